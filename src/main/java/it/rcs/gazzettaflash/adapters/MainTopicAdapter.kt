/*
 * Lists Topic rows, each with a title, an optional description and a switch tied to the first
 * entry of the topic's topics list. When the user flips the switch, that entry's isChecked is
 * updated and the entry is passed to TopicsManager.topicToggle. While the app's notifications are
 * off, rows are dimmed and their switches are disabled. The adapter also implements
 * TopicListInterface and forwards onUpdateView to the callback it was given.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.databinding.ListItemTopicMainBinding
import it.rcs.gazzettaflash.interfaces.TopicListInterface
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.models.Topic
import it.rcs.gazzettaflash.models.TopicItemLocal

class MainTopicAdapter(
    private val dataSet: List<Topic> = listOf(), private val callback: TopicListInterface
) : RecyclerView.Adapter<MainTopicAdapter.TopicSingleViewHolder>(), TopicListInterface {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicSingleViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ListItemTopicMainBinding.inflate(layoutInflater, parent, false)

        return TopicSingleViewHolder(binding)

    }

    override fun onBindViewHolder(
        holder: TopicSingleViewHolder, position: Int
    ) {

        holder.bind(dataSet[position])

    }

    override fun getItemCount(): Int = dataSet.size

    inner class TopicSingleViewHolder(
        private val binding: ListItemTopicMainBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Topic) {
            setTopic(item)
        }


        private fun setTopic(item: Topic) {

            // The notification setting is read on each bind, so rebound rows follow the current
            // system state: half alpha and a disabled switch when notifications are off.
            val manager = NotificationManagerCompat.from(itemView.context)

            val notificationsOn = manager.areNotificationsEnabled()


            binding.root.alpha = if (notificationsOn) 1f else .5f
            binding.topicSwitchState.isEnabled = notificationsOn

            binding.topicTitle.text = item.name?:""

            // Only a null description is hidden; an empty string stays visible.
            binding.topicDescription.visibility = when (item.description) {
                null -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }

            binding.topicDescription.text = item.description
            // The switch is on only if a first sub-topic exists and is checked. A missing or empty
            // topics list leaves it off.
            binding.topicSwitchState.isChecked = item.topics?.firstOrNull()?.isChecked == true


            // The isPressed check limits handling to user touches. Without it, setting isChecked
            // while a reused holder is rebound would run the listener still attached from the
            // previous item. A first sub-topic must exist, and its identifier is required.
            binding.topicSwitchState.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed && item.topics?.firstOrNull() != null) {
                    item.topics?.firstOrNull()?.isChecked = isChecked
                    TopicsManager.get().topicToggle(
                        TopicItemLocal(item.topics?.firstOrNull()?.deskName, item.topics?.firstOrNull()?.name,
                            item.topics?.firstOrNull()?.identifier!!
                        ), isChecked,false
                    )
                }
            }

        }

    }


    /**
     * The adapter only relays this event to the callback.
     */
    override fun onUpdateView() {
        callback.onUpdateView()
    }

}
