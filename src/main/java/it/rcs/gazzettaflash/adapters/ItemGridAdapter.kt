/*
 * Shows ElementsItem entries as grid cells, each with an icon and a name, and passes a tapped item
 * to the onClickItem lambda. ItemGroupAdapter creates this adapter for "items_grid" rows and
 * supplies a two-column GridLayoutManager.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.databinding.ListItemGridBinding
import it.rcs.gazzettaflash.utilities.setIcon
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class ItemGridAdapter(
    private val dataSet: List<ElementsItem?> = mutableListOf(),
    private val onClickItem: (item: ElementsItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class GridViewHolder(
        private val binding: ListItemGridBinding,
        private val onClickItem: (item: ElementsItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ElementsItem?) {
            setItem(item)
        }

        /**
         * A null entry binds nothing. No icon, text or click listener is set on that cell.
         */
        private fun setItem(item: ElementsItem?) {
            item?.run {
                setIcon(itemView.context, binding.menuItemIcon, item)
                // A null name leaves the text view unchanged rather than clearing it.
                this.name?.let {
                    binding.menuItemText.text = it
                }
                binding.root.setOnCustomClickListener {
                    onClickItem.invoke(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ListItemGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GridViewHolder(binding, onClickItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GridViewHolder).bind(dataSet[position])
    }

    override fun getItemCount() = dataSet.size
}
