/*
 * Lists message-center messages in a RecyclerView and passes clicks and swipe dismissals to a
 * NotificationListener. onCreateViewHolder builds a NotificationViewHolder for each row,
 * onBindViewHolder fills it from dataSet by position, and the holder dims read messages. dataSet
 * is the caller's own list, kept by reference, so updateProducts, removeItem and onItemDismiss
 * change that list in place.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.urbanairship.messagecenter.Message
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.ListItemNotificationBinding
import it.rcs.gazzettaflash.interfaces.ItemTouchHelperAdapter
import it.rcs.gazzettaflash.interfaces.NotificationListener
import it.rcs.gazzettaflash.utilities.getPrettyDataTime
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class NotificationAdapter(
    private val dataSet: MutableList<Message>,
    private val onClickNotification: NotificationListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ListItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding, onClickNotification)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NotificationViewHolder).bind(dataSet[position])
    }

    override fun getItemCount(): Int = dataSet.size

    /**
     * Replaces every row with items and redraws the whole list; an empty items list leaves no
     * rows.
     */
    fun updateProducts(items: List<Message>) {
        dataSet.clear()
        dataSet.addAll(items)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        dataSet.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The listener gets the message while it is still at position, because after removeAt that
     * index holds the next message or is out of range.
     */
    override fun onItemDismiss(position: Int) {
        onClickNotification.onDeleteNotification(dataSet[position])
        dataSet.removeAt(position)
        notifyDataSetChanged()
    }

    inner class NotificationViewHolder(
        val binding: ListItemNotificationBinding,
        private val onClickNotification: NotificationListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Message) {
            binding.inboxTitle.text = item.title
            binding.inboxDate.text =
                itemView.context.getString(
                    R.string.notification_item_separator,
                    item.sentDate.getPrettyDataTime(itemView.context)
                )
            setAlphaView(binding.inboxTitle, item.isRead)
            setAlphaView(binding.inboxDate, item.isRead)
            // A click marks the message read and dims the row at once, without a rebind, before
            // the listener is told.
            itemView.setOnCustomClickListener {
                item.markRead()
                setAlphaView(binding.inboxTitle, true)
                setAlphaView(binding.inboxDate, true)
                onClickNotification.onClickNotification(item)
            }
        }

        // Read notifications are shown dimmed
        private fun setAlphaView(view: View?, isRead: Boolean) {
            view?.alpha = if (isRead) .5f else 1f
        }
    }

}
