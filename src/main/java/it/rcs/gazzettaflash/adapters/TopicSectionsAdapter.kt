/*
 * Shows one header row per TopicSection with a nested list of its topics, and lastItemSelected
 * keeps at most one expandable section open. A header tap is handled only while notifications are
 * allowed; it rebinds the old and new selection with notifyItemChanged, and setExpandStatus then
 * decides to expand or collapse. Each nested TopicAdapter receives this adapter as its
 * TopicListInterface, which forwards onUpdateView to the caller's callback. It also receives a
 * toggle listener that sets isUpdatingCounter and rebinds the parent, so the active counter is
 * recomputed without collapsing the section.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import it.rcs.gazzettaflash.databinding.ListItemTopicSectionHeaderBinding
import it.rcs.gazzettaflash.interfaces.TopicItemToggleListener
import it.rcs.gazzettaflash.interfaces.TopicListInterface
import it.rcs.gazzettaflash.models.TopicSection
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

/**
 * @dataSet lista delle TopicSection da mostrare, vuota di default
 * @callback fornirà l'oggetto CALLER del Fragment attuale per le operazioni che devono essere gestite fuori dall'oggetto
 */
class TopicSectionsAdapter(private val dataSet : List<TopicSection> = ArrayList(),
                           private val callback : TopicListInterface):

    RecyclerView.Adapter<TopicSectionsAdapter.TopicSectionHeaderViewHolder>(), TopicListInterface
{
    // Adapter position of the section tapped last, or -1 before any tap. It survives rebinds and
    // decides which expandable section opens.
    private var lastItemSelected : Int = -1
    // A nested topic toggle sets this so the next setExpandStatus keeps the selected section open
    // and passes false to expand. Every bind clears it in setExpandStatus.
    private var isUpdatingCounter = false


    inner class TopicSectionHeaderViewHolder(private val binding: ListItemTopicSectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TopicSection) {
            setTopicSection(item)
        }

        private fun setTopicSection(item: TopicSection) {
            val areNotificationsEnabled = NotificationManagerCompat.from(itemView.context).areNotificationsEnabled()

            // When the app's notifications are off, sections are dimmed to half opacity and lose
            // their click handler.
            binding.root.alpha = if (areNotificationsEnabled) 1f else 0.5f

            if (areNotificationsEnabled) {
                binding.layoutTitle.setOnCustomClickListener {
                    // Tap trace: with section 2 open, tapping 5 rebinds 2, which now sees
                    // lastItemSelected 5 and collapses, then posts a rebind of 5, which expands.
                    // Tapping 2 again while it is open rebinds only 2, which collapses because
                    // isExpanded is already true.
                    if ( lastItemSelected != -1)
                        notifyItemChanged(lastItemSelected)

                    val isTheSameElement = lastItemSelected == adapterPosition
                    lastItemSelected = this.adapterPosition

                    if (!isTheSameElement)
                        binding.topicGroupContainer.post {
                            notifyItemChanged(this.adapterPosition)
                        }
                }
            }
            else
                binding.layoutTitle.setOnCustomClickListener(null)

            binding.topicTitle.text = item.name ?: ""
            setExpandStatus(item, lastItemSelected, adapterPosition)
            setTopicsActiveCounter(item)
            // popolo i topic della sezione
            setList(itemView, binding.listTopic, item, adapterPosition)
        }

        private fun setExpandStatus(item: TopicSection, itemExpanded: Int, currentPosition: Int) {
            binding.topicSectionButtonContainer.visibility = if (item.isExpandable) View.VISIBLE else View.GONE

            if (item.isExpandable)
                // The selected section opens when it is closed, or stays open when the rebind
                // comes from a counter update. Any other expandable section collapses, and
                // non-expandable sections are always shown open.
                if (itemExpanded == currentPosition && (!item.isExpanded || isUpdatingCounter)) {
                    setExpand(item, true, 180f)
                    isUpdatingCounter = false
                }
                else
                    setExpand(item, false, 0f)
            else
                setExpand(item, true, 180f)
            isUpdatingCounter = false
        }

        private fun setExpand(item: TopicSection, expand: Boolean, rotation: Float) {
            item.isExpanded= expand
            binding.topicButtonState.rotation = rotation
            if (expand)
                binding.layoutExpandableList.expand(item.isExpandable && !isUpdatingCounter)
            else
                binding.layoutExpandableList.collapse()
        }

        private fun setTopicsActiveCounter(item: TopicSection) {
            var topicsActive = 0
            // conto tutti quelli abilitati
            item.topicList?.let { list ->
                // faccio la somma per ogni i-esimo topicItem
                for (i in list) {
                    // Worked example: one entry with 3 topics of which 2 are checked, plus one
                    // entry with a single checked topic, gives 2 + 1 for the group + 1 = 4. A null
                    // topics list counts 0.
                    val singleComputed = i.topics?.count { topic -> topic?.isChecked == true } ?: 0
                    topicsActive += singleComputed
                    if (i.topics != null) {
                        // se ha più di 1 topic diventa un gruppo: se almeno uno è attivo sommo 1 per il gruppo
                        if ((i.topics?.size ?: 0) > 1) {
                            if (singleComputed > 0)
                                topicsActive++
                        }
                    }
                }
            }
            binding.textTopicCounter.visibility = if (item.isExpandable && topicsActive > 0) View.VISIBLE else View.GONE
            if (binding.textTopicCounter.visibility == View.VISIBLE)
                binding.textTopicCounter.text = "$topicsActive"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicSectionHeaderViewHolder {
        val binding  = ListItemTopicSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicSectionHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicSectionHeaderViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onUpdateView() {
        callback.onUpdateView()
    }

    private fun setList(itemView: View, listTopic: RecyclerView, item: TopicSection, adapterPosition: Int) {
        // The nested adapter is created once per bound section; later binds of the same section
        // keep the list built for it.
        if (listTopic.adapter == null || listTopic.tag !== item) {
            listTopic.tag = item
            val topicAdapter = TopicAdapter(item.topicList ?: listOf(), this, adapterPosition, object: TopicItemToggleListener {
                override fun onTopicToggled(parentPosition: Int) {
                    isUpdatingCounter = true
                    // Rebinds the parent header so setTopicsActiveCounter recounts, while
                    // isUpdatingCounter keeps the header expanded.
                    notifyItemChanged(parentPosition)
                }
            })
            listTopic.layoutManager = LinearLayoutManager(itemView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            listTopic.isNestedScrollingEnabled = false
            (listTopic.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            listTopic.adapter = topicAdapter
        }
    }
}
