/*
 * Renders topics as switch rows. A topic with exactly one subtopic becomes a single row whose
 * switch toggles that subtopic through TopicsManager. Any other topic, including one whose
 * subtopics are null, becomes a group header whose switch expands a nested list driven by a
 * TopicItemAdapter. Both row kinds report changes to topicToggleListener with
 * parentAdapterPosition. Row state lives in the Topic objects (isExpanded, each subtopic's
 * isChecked), so a rebind reads it back. Rows are dimmed and their switches disabled while app
 * notifications are off. userExpandedTopic is the only adapter-level state: a user's expand sets
 * it, and the next bind of that group consumes it.
 */
package it.rcs.gazzettaflash.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.ListItemTopicGroupHeaderBinding
import it.rcs.gazzettaflash.databinding.ListItemTopicSingleBinding
import it.rcs.gazzettaflash.interfaces.SubtopicItemToggleListener
import it.rcs.gazzettaflash.interfaces.TopicItemToggleListener
import it.rcs.gazzettaflash.interfaces.TopicListInterface
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.models.Topic
import it.rcs.gazzettaflash.models.TopicItemLocal
import it.rcs.gazzettaflash.models.TopicLogo
import it.rcs.gazzettaflash.models.TopicLogoType

class TopicAdapter(
    private val dataSet: List<Topic?> = ArrayList(),
    private val callback: TopicListInterface? = null,
    private val parentAdapterPosition: Int,
    private val topicToggleListener: TopicItemToggleListener? = null
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), TopicListInterface {

    companion object {
        private const val TAG = "TopicAdapter"
        private const val TYPE_TOPIC_SINGLE = 0
        private const val TYPE_TOPIC_GROUP_HEADER = 1
    }

    // Group the user has just expanded by hand; its next bind enables its default topics
    private var userExpandedTopic: Topic? = null

    /**
     * Unknown view types fall back to the single-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_TOPIC_SINGLE -> {
                val binding = ListItemTopicSingleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return TopicSingleViewHolder(binding)
            }
            TYPE_TOPIC_GROUP_HEADER -> {
                val binding = ListItemTopicGroupHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return TopicGroupHeaderViewHolder(binding)
            }
            else -> {
                val binding = ListItemTopicSingleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return TopicSingleViewHolder(binding)
            }
        }
    }

    /**
     * This uses the same size != 1 test as getItemViewType, so the cast matches the holder type
     * created for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataSet[position]
        val hasSubtopics = item?.topics?.size != 1
        when {
            hasSubtopics -> {
                (holder as TopicGroupHeaderViewHolder).bind(item!!)
            }
            else -> {
                (holder as TopicSingleViewHolder).bind(item!!)
            }
        }
    }

    override fun getItemCount(): Int = dataSet.size

    /**
     * Example: topics = [a] gives TYPE_TOPIC_SINGLE. topics = [a, b], topics = [] and topics =
     * null all give TYPE_TOPIC_GROUP_HEADER, since null != 1 is true.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataSet[position]
        var viewType = TYPE_TOPIC_SINGLE
        if (item?.topics?.size != 1) {
            viewType = TYPE_TOPIC_GROUP_HEADER
        }
        return viewType
    }

    /**
     * Single Parent Topic
     */
    inner class TopicSingleViewHolder(private val binding: ListItemTopicSingleBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Topic) {
            setTopic(item)
        }

        /**
         * Notification permission is re-read on every bind, so a change shows once the row is
         * rebound.
         */
        private fun setTopic(item: Topic) {
            // Check if notifications are enabled
            val areNotificationsEnabled = NotificationManagerCompat.from(itemView.context).areNotificationsEnabled()

            // Change alpha based on notification state
            binding.root.alpha = if (areNotificationsEnabled) 1.0f else 0.5f

            // Disable switch if notifications are off
            binding.topicSwitchState.isEnabled = areNotificationsEnabled

            binding.topicTitle.text = item.name ?: ""
            // Shows the only subtopic's state; a null subtopic or a null isChecked shows as
            // unchecked.
            binding.topicSwitchState.isChecked = item.topics?.firstOrNull()?.isChecked == true
            // The previous bind's listener is still attached when isChecked is set above. The
            // isPressed check keeps that programmatic change from writing to the old item.
            binding.topicSwitchState.setOnCheckedChangeListener { view, isChecked ->
                if (view.isPressed) {
                    // The model is updated first so a later rebind shows the new state.
                    // TopicsManager then receives the subtopic's desk name, name and identifier;
                    // identifier must be non-null here.
                    item.topics?.firstOrNull()?.isChecked = isChecked
                    TopicsManager.get().topicToggle(TopicItemLocal(item.topics?.firstOrNull()?.deskName, item.topics?.firstOrNull()?.name, item.topics?.firstOrNull()?.identifier!!), isChecked, false)

                    // The parent is notified 300 ms later, using this adapter's position in its
                    // parent rather than the row's position.
                    binding.topicSwitchState.postDelayed({
                        topicToggleListener?.onTopicToggled(parentAdapterPosition)
                    }, 300)
                }
            }
        }
    }

    /**
     * Group Parent Topic
     */
    inner class TopicGroupHeaderViewHolder(private val binding: ListItemTopicGroupHeaderBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * This belongs to the holder, not the topic. It is true only during the first setTopic on
         * this holder.
         */
        private var firstLoading = true

        fun bind(item: Topic) {
            setTopic(item)
        }

        private fun setTopic(item: Topic) {
            // Check if notifications are enabled
            val areNotificationsEnabled = NotificationManagerCompat.from(itemView.context).areNotificationsEnabled()

            // Change alpha based on notification state
            binding.root.alpha = if (areNotificationsEnabled) 1.0f else 0.5f

            // Disable switch if notifications are off
            binding.topicGroupSwitchState.isEnabled = areNotificationsEnabled
            binding.topicTitle.text = item.name ?: ""
            // Example: isExpanded false with one subtopic checked gives expand = true, so the card
            // opens and its switch shows on.
            val expand = item.isExpanded || item.topics?.any { it?.isChecked == true } ?: false
            setLogoImage(item.logo)
            setExpand(expand)
            // This must run before the default-topic step, because enableDefaultTopics looks up
            // holders in listTopic's adapter.
            setList(itemView, binding.listTopic, item)

            // Controlla se tutti i topic di default sono disattivati all'avvio
            if (expand) {
                // Set default topics to enabled if they are disabled
                // This runs in both cases:
                // 1. When all default topics are disabled at startup
                // 2. When the user manually expands the card
                if (userExpandedTopic === item || checkDefaultTopicsAreAllDisabled(item)) {
                    // Clearing the marker means only the first bind after a manual expand enables
                    // defaults.
                    if (userExpandedTopic === item) userExpandedTopic = null
                    // Delayed by the expand animation duration plus 100 ms
                    binding.layoutExpandableList.postDelayed({
                        // Only nested rows that have holders when the delay ends are affected.
                        enableDefaultTopics(item)
                    }, binding.layoutExpandableList.duration.toLong() + 100)
                }
            }

            // The listener is removed before isChecked is restored from the model. Otherwise a
            // recycled holder's old listener would rewrite isExpanded or disable subtopics on
            // whatever topic it was last bound to.
            binding.topicGroupSwitchState.setOnCheckedChangeListener(null)
            binding.topicGroupSwitchState.isChecked = expand

            // An uncheck clears the subtopic rows whether or not the user pressed the switch. Only
            // a pressed check marks the group for enabling its defaults.
            binding.topicGroupSwitchState.setOnCheckedChangeListener { view, isChecked ->
                // Aggiorna lo stato interno
                item.isExpanded = isChecked

                // On disable, all subtopics are disabled
                if (isChecked.not()) {
                    disableAllTopics(item)
                }

                // Aggiorna la riga solo se il toggle è dell'utente
                if (view.isPressed) {
                    // Chain: notifyItemChanged rebinds this row, expand is then true and
                    // userExpandedTopic === item, so enableDefaultTopics runs after the expand
                    // delay.
                    if (isChecked) userExpandedTopic = item

                    // Evita di aggiornare l'intero adapter facendo notifyItemChanged solo su questa posizione
                    binding.topicGroupSwitchState.postDelayed({
                        // adapterPosition is read when the delayed action runs, not when the
                        // switch was toggled.
                        notifyItemChanged(adapterPosition)
                    }, 300)
                }
            }

            firstLoading = false
        }

        /**
         * Returns false when topics is null. Returns true when no subtopic is default-enabled,
         * because all over an empty list is true. Example: defaults with isChecked [false, false]
         * give true; [false, true] gives false; a default with isChecked null also gives false.
         */
        private fun checkDefaultTopicsAreAllDisabled(item: Topic): Boolean {
            val defaultItems = item.topics?.filter { it?.isDefaultEnabled == true } ?: return false
            return defaultItems.all { it?.isChecked == false }
        }

        private fun setLogoImage(logo: TopicLogo?) {
            // A null logo or a non-LOGO type hides the image. When it is shown, visibility was
            // derived from a non-null logo, so logo!! is not null there.
            binding.imageTopicLogo.isVisible = logo?.type == TopicLogoType.LOGO
            if (binding.imageTopicLogo.isVisible) {
                Glide.with(binding.imageTopicLogo).load(logo!!.logoPath).transition(DrawableTransitionOptions.withCrossFade()).into(binding.imageTopicLogo)
            }
        }

        /**
         * The title's font weight mirrors the expanded state alongside the list's expand or
         * collapse.
         */
        private fun setExpand(isExpanded: Boolean) {
            if (isExpanded) {
                binding.topicTitle.typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_medium)
                binding.layoutExpandableList.expand()
            } else {
                binding.topicTitle.typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_regular)
                binding.layoutExpandableList.collapse()
            }
        }

        // Helper method to enable all default topics
        private fun enableDefaultTopics(item: Topic) {
            // Subtopic indices are used as nested adapter positions. Rows without a current holder
            // are skipped, and an error on one row is logged without stopping the loop.
            item.topics?.forEachIndexed { index, _ ->
                try {
                    val viewHolder = binding.listTopic.findViewHolderForAdapterPosition(index)
                    if (viewHolder is TopicItemAdapter.TopicGroupExpandViewHolder) {
                        viewHolder.enableDefaultTopic()
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Error in enableDefaultTopics", e)
                }
            }
        }

        /**
         * Disables every visible subtopic row of the group
         */
        private fun disableAllTopics(item: Topic) {
            // This uses the same per-index holder lookup and per-row error handling as
            // enableDefaultTopics.
            item.topics?.forEachIndexed { index, _ ->
                try {
                    val viewHolder = binding.listTopic.findViewHolderForAdapterPosition(index)
                    if (viewHolder is TopicItemAdapter.TopicGroupExpandViewHolder) {
                        viewHolder.disableTopic()
                    }
                } catch (e: Throwable) {
                    Log.e(TAG, "Error in disableAllTopics", e)
                }
            }
        }
    }

    /**
     * Common
     */
    private fun setList(itemView: View, listTopic: RecyclerView, item: Topic) {
        // The nested adapter is created once per bound topic; later binds of the same topic only
        // refresh the existing one.
        if (listTopic.adapter == null || listTopic.tag !== item) {
            // The tag holds the bound topic by identity, so a recycled holder that receives a
            // different Topic gets a fresh nested adapter.
            listTopic.tag = item
            val topicItemAdapter = TopicItemAdapter(
                item.topics,
                object : SubtopicItemToggleListener {
                    override fun onSubtopicToggled() {
                        // Subtopic toggles are reported with this adapter's parentAdapterPosition,
                        // the same value single rows report.
                        topicToggleListener?.onTopicToggled(parentAdapterPosition)
                    }
                },
                this)
            listTopic.layoutManager = LinearLayoutManager(itemView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            listTopic.isNestedScrollingEnabled = false
            (listTopic.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The adapter is set after the layout manager and animator settings, so the nested
            // list starts with them.
            listTopic.adapter = topicItemAdapter
        } else {
            // For the same topic, the whole nested list is refreshed from the shared subtopic
            // list.
            listTopic.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * This adapter is passed to each nested TopicItemAdapter as its TopicListInterface; this
     * method forwards onUpdateView to callback, if one was given.
     */
    override fun onUpdateView() {
        callback?.onUpdateView()
    }
}
