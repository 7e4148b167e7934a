/*
 * Shows a flat list of ElementsItem rows and reports the tapped item through onClickItem.
 * onCreateViewHolder inflates ListItemGroupExpandBinding and builds a GroupExpandViewHolder that
 * shares the same callback. onBindViewHolder then hands that holder the item at the position, and
 * the holder sets the title, the detail indicator and the click listener.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.databinding.ListItemGroupExpandBinding
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class ItemGroupChildAdapter(
    private val dataSet: List<ElementsItem> = listOf(),
    private val onClickItem: (ElementsItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ListItemGroupExpandBinding.inflate(layoutInflater, parent, false)

        return GroupExpandViewHolder(binding, onClickItem)

    }

    /**
     * The cast always succeeds because onCreateViewHolder creates no other holder type.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {

        (holder as GroupExpandViewHolder).bind(dataSet[position])

    }

    override fun getItemCount(): Int = dataSet.size

    inner class GroupExpandViewHolder(
        private val binding: ListItemGroupExpandBinding,
        private val onClickItem: (ElementsItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ElementsItem) {
            setItem(item)
        }

        private fun setItem(item: ElementsItem?) {
            item?.let {
                // The title is written only when name is non-null.
                it.name?.let { name ->
                    binding.itemTitle.text = name
                }
                // The detail indicator shows only when type is exactly "menu" and elements is
                // non-null and non-empty. A "menu" item with an empty list gets View.GONE.
                item.elements.let { elements ->
                    binding.detailButtonState.visibility = if (item?.type == "menu" && elements?.isNotEmpty() == true) View.VISIBLE else View.GONE
                }
                // The listener is set again on every bind, so a reused row reports the item it
                // currently shows.
                binding.root.setOnCustomClickListener {
                    onClickItem(item)
                }
            }
        }


    }


}
