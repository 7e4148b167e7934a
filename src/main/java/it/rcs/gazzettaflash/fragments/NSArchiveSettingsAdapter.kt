/*
 * Shows archive options as rows, each with a title and a check mark that is visible only when the
 * row is selected. Tapping a row refreshes the check mark on every row through change payloads,
 * then passes the tapped item's days to the callback. Full binds take the check state from the
 * item's own selected flag, while payload binds only switch the check mark.
 */
package it.rcs.gazzettaflash.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.databinding.ListItemArchiveSettingsBinding
import it.rcs.gazzettaflash.models.ArchiveSettingsItem

class NSArchiveSettingsAdapter(
    val list: List<ArchiveSettingsItem>,
    val onClickItem: (Int) -> Unit
) : RecyclerView.Adapter<NSArchiveSettingsAdapter.ArchiveSettingsViewHolder>() {

    inner class ArchiveSettingsViewHolder(val binding : ListItemArchiveSettingsBinding,
                                          val onClickItem: (Int) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ArchiveSettingsItem) {
            setCheck(item.selected)

            binding.itemTextArchiveSettings.text = item.title

            binding.root.setOnClickListener {
                // Runs before the callback, so the check marks follow the tapped days without
                // waiting on the caller.
                setSelected(item.days)
                onClickItem(item.days)
            }
        }

        fun setCheck(selected : Boolean) {
            binding.itemCheckArchiveSettings.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveSettingsViewHolder {
        val binding =  ListItemArchiveSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ArchiveSettingsViewHolder(binding, onClickItem)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ArchiveSettingsViewHolder, position: Int) {
        holder.bind(list[position])
    }

    // Each row gets a Boolean payload telling whether it matches the chosen days
    fun setSelected(days: Int) {
        // Example: with rows of 7, 30 and 90 days and days = 30, rows 0 and 2 get false and row 1
        // gets true.
        list.forEachIndexed { index, item ->
            notifyItemChanged(index, item.days == days)
        }
    }

    override fun onBindViewHolder(holder: ArchiveSettingsViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = list[position]
        // With no payload the row is fully bound, so its check follows item.selected.
        if (payloads.isEmpty()) {
            holder.bind(item)
        } else {
            // With a payload only the check mark changes, and the title and click listener from
            // the last full bind stay in place.
            val selected = payloads.first() as Boolean
            holder.setCheck(selected)
        }
    }
}
