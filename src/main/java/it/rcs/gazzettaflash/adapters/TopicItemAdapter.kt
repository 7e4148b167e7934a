/*
 * Binds each TopicItem to a row showing its name and an on/off switch, and turns switch changes
 * into calls on TopicsManager. A user toggle updates the item's isChecked and sends a
 * TopicItemLocal with the new status. After 300 ms it tells the SubtopicItemToggleListener.
 * enableDefaultTopic and disableTopic drive the same toggle path from code and rebind the row with
 * notifyItemChanged, so they depend on bind having stored the holder's topicItem first.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.databinding.ListItemTopicGroupExpandBinding
import it.rcs.gazzettaflash.interfaces.SubtopicItemToggleListener
import it.rcs.gazzettaflash.interfaces.TopicListInterface
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.models.TopicItem
import it.rcs.gazzettaflash.models.TopicItemLocal

class TopicItemAdapter(
    private val dataSet : List<TopicItem?>?,
    private val subtopicToggleListener: SubtopicItemToggleListener?,
    private val callback : TopicListInterface? = null
) : RecyclerView.Adapter<TopicItemAdapter.TopicGroupExpandViewHolder>() {

    inner class TopicGroupExpandViewHolder(private val binding: ListItemTopicGroupExpandBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the last item passed to bind. It is null until the first bind, and while it is
         * null enableDefaultTopic and disableTopic skip the toggle.
         */
        private var topicItem : TopicItem? = null

        fun bind(item: TopicItem) {
            topicItem = item
            setTopic(item)
        }

        private fun setTopic(item: TopicItem) {
            binding.topicTitle.text = item.name ?: ""
            binding.topicSwitchState.isChecked = item.isChecked == true
            binding.topicSwitchState.setOnCheckedChangeListener { btn, status ->
                if (btn.isPressed) {
                    toggleTopic(item, status)
                }
            }
        }

        private fun toggleTopic(topic:TopicItem, status: Boolean) {
            topic.isChecked = status
            TopicsManager.get().topicToggle(TopicItemLocal(topic.deskName, topic.name, identifier = topic.identifier!!), status, false)
            // dare tempo di animare lo switch
            binding.topicSwitchState.postDelayed({
                subtopicToggleListener?.onSubtopicToggled()
            }, 300)
        }

        internal fun enableDefaultTopic() {
            topicItem?.let { topic ->
                if (topic.isDefaultEnabled == true && topic.isChecked == false) {
                    topic.isChecked = true
                    binding.topicSwitchState.post {
                        notifyItemChanged(adapterPosition)
                        toggleTopic(topic, true)
                    }
                }
            }
        }

        internal fun disableTopic() {
            topicItem?.let { topic ->
                topic.isChecked = false
                toggleTopic(topic, false)
            }
            // This is posted even when no topic is bound, so the row is redrawn either way.
            binding.topicSwitchState.post {
                notifyItemChanged(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicItemAdapter.TopicGroupExpandViewHolder {
        val binding =
            ListItemTopicGroupExpandBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicGroupExpandViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicItemAdapter.TopicGroupExpandViewHolder, position: Int) {
        holder.bind(dataSet?.get(position)!!)
    }

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }
}
