/*
 * Shows inbox messages as a list and turns a swipe-dismiss into a delete callback. The activity or
 * fragment owns the message list and the listener, and the adapter edits that list in place. Each
 * row shows the message body and, when a date is present, how long ago it was sent. A row click
 * and a dismiss both go to the same listener.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.InboxMessage
import it.rcs.gazzettaflash.databinding.ListItemNotificationBinding
import it.rcs.gazzettaflash.interfaces.InboxNotificationListener
import it.rcs.gazzettaflash.interfaces.ItemTouchHelperAdapter
import it.rcs.gazzettaflash.utilities.prettyPrintElapsedFromNow
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import java.text.SimpleDateFormat
import java.util.Locale

class InboxNotificationAdapter(
    private val dataSet: MutableList<InboxMessage>,
    private val onClickNotification: InboxNotificationListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    inner class NotificationViewHolder(
        val binding: ListItemNotificationBinding,
        private val onClickNotification: InboxNotificationListener
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: InboxMessage) {
            binding.inboxTitle.text = item.body
            // Recycled holders keep the previous row's text, so the date is cleared first and
            // stays empty when item.date is null.
            binding.inboxDate.text = ""
            item.date?.let { date ->
                val elapsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(date)?.let {
                    it.prettyPrintElapsedFromNow(itemView.context)
                }
                binding.inboxDate.text = itemView.context.getString(
                    R.string.notification_item_separator,
                    elapsed ?: ""
                )
            }
            itemView.setOnCustomClickListener {
                onClickNotification.onClickNotification(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ListItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding, onClickNotification)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NotificationViewHolder).bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size

    /**
     * The list is the same mutable object passed to the constructor, so clearing and refilling it
     * also changes the caller's list.
     */
    fun updateProducts(items: List<InboxMessage>) {
        dataSet.apply {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun onItemDismiss(position: Int) {
        // The listener is told first, while dataSet[position] still refers to the dismissed
        // message. Removing it before this call would pass the next message.
        onClickNotification.onDeleteNotification(dataSet[position])
        dataSet.removeAt(position)
        notifyItemRemoved(position)
    }
}
