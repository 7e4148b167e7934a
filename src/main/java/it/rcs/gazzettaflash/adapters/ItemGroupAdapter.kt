/*
 * Builds a menu list where each row is an ElementsItem whose type decides how the row looks and
 * acts. "items_grid" rows hold a nested grid, "items_group" rows hold an expandable nested list,
 * and the other types are plain tappable entries. At most one group row counts as selected,
 * tracked by lastItemSelected. Row clicks update that index and item.isExpanded, then ask for a
 * rebind. The rebind then expands or collapses each row in setExpandStatus.
 */
package it.rcs.gazzettaflash.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.databinding.ListItemGroupHeaderBinding
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.getElementsItemOverrides
import it.rcs.gazzettaflash.utilities.setIcon
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.sortListForGridLayoutWithSpan

class ItemGroupAdapter(
    private val dataSet: MutableList<ElementsItem> = mutableListOf(),
    private val onClickItem: (item: ElementsItem) -> Unit
) : RecyclerView.Adapter<ItemGroupAdapter.GroupViewHolder>() {

    /**
     * Adapter position of the last row opened by a header tap. The value -1 means no row has been
     * tapped yet.
     */
    private var lastItemSelected: Int = -1

    inner class GroupViewHolder(private val binding: ListItemGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ElementsItem) {
            // Overrides run first, and the type-specific setup and setName run afterwards.
            setOverrides(item)
            setElementsItem(item)
        }

        private fun setOverrides(item: ElementsItem) {
            getElementsItemOverrides(item) { _, visibilityOverride, nameOverride ->
                binding.menuItemContainer.isVisible = visibilityOverride
                nameOverride?.let { binding.menuItemText.text = it }
            }
        }

        private fun setElementsItem(item: ElementsItem?) {
            item?.run {
                // Each branch sets the nested grid's visibility itself, because recycled holders
                // may still show a grid from an earlier row.
                when (type) {
                    "placeholder" -> {
                        binding.listGridItem.isVisible = false
                        setRightIcons(View.GONE, View.GONE)
                        // The font change is posted, so it is applied after this bind returns
                        // rather than during it.
                        binding.menuItemText.post {
                            binding.menuItemText.typeface =
                                ResourcesCompat.getFont(
                                    itemView.context,
                                    R.font.roboto_condensed_bold
                                )
                        }
                        setUpListeners(item)
                    }
                    "items_grid" -> {
                        binding.menuItemText.post {
                            binding.menuItemText.typeface =
                                ResourcesCompat.getFont(
                                    itemView.context,
                                    R.font.roboto_condensed_bold
                                )
                        }
                        // When elements is null, this whole block is skipped, and the grid's
                        // visibility and expansion state stay as they were.
                        elements?.let {
                            binding.listGridItem.isVisible = it.isNotEmpty()
                            // A grid row opens exactly when it has children. For example, 4
                            // elements give an expanded, visible grid, and 0 elements give a
                            // collapsed one.
                            isExpanded = it.isNotEmpty()
                            binding.layoutGroup.setExpanded(isExpanded, false)
                            if (it.isNotEmpty()) {
                                setGridList(itemView, binding.listGridItem, item)
                            }
                        }
                        setUpListeners(item)

                    }
                    "items_group" -> {
                        binding.listGridItem.isVisible = false
                        setRightIcons(View.VISIBLE, View.GONE)
                        setGroupItemList(itemView, binding.listGroupItem, item)
                        binding.menuItemText.post {
                            binding.menuItemText.typeface =
                                ResourcesCompat.getFont(
                                    itemView.context,
                                    R.font.roboto_condensed_regular
                                )
                        }
                        setUpListeners(item)
                    }
                    else -> {
                        binding.listGridItem.isVisible = false
                        binding.menuItemContainer.setOnCustomClickListener {
                            onClickItem.invoke(item)
                        }
                        // "menu" shows the detail arrow unless showIndicator is explicitly false,
                        // so null shows it. Other unknown types show it only when the value is
                        // true.
                        when (item.type) {
                            "menu" -> setRightIcons(
                                View.GONE,
                                if (showIndicator != false) View.VISIBLE else View.GONE
                            )
                            "login" -> setRightIcons(View.GONE, View.GONE)
                            "settings" -> setRightIcons(View.GONE, View.GONE)
                            else -> setRightIcons(
                                View.GONE,
                                if (showIndicator == true) View.VISIBLE else View.GONE
                            )
                        }
                    }
                }
                setIcon(itemView.context, binding.menuItemIcon, item)
                setName(item)
                setNameColor(item)
                setDivider(item)
                // Grid rows are left out here, so the expansion set from their element count is
                // not overwritten by the selection logic.
                if (this.type != "items_grid") setExpandStatus(
                    item,
                    lastItemSelected,
                    adapterPosition
                )
            }
        }

        private fun setName(item: ElementsItem) {
            // For the "profile" entry of a signed-in user, the stored email replaces the
            // configured name.
            binding.menuItemText.text =
                if (sharedPreferences.isUserAuthenticated && item.id == "profile")
                    sharedPreferences.userEmail else item.name ?: ""
        }

        private fun setNameColor(item: ElementsItem) {
            // The tint string goes to Color.parseColor, which throws IllegalArgumentException on
            // text it cannot parse. A null tint falls back to colorOnPrimary.
            item.tintColor?.let {
                binding.menuItemText.setTextColor(Color.parseColor(it))
            } ?: binding.menuItemText.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.colorOnPrimary
                )
            )
        }

        private fun setDivider(item: ElementsItem?) {
            // The divider is hidden only when showSeparator is explicitly false, so both null and
            // true show it.
            binding.menuDividerLine.isVisible = item?.showSeparator != false
        }

        private fun setUpListeners(item: ElementsItem) {
            // Refreshes the previously selected row and, on a new selection, this one too
            binding.menuItemContainer.setOnCustomClickListener {
                // The rebind happens later, in layout, so the old row is redrawn after
                // lastItemSelected has moved on. It then fails the position check and collapses.
                if (lastItemSelected != -1) notifyItemChanged(lastItemSelected)
                // Tapping the same row again rebinds it through the line above. Because
                // item.isExpanded is flipped here, setExpandStatus collapses it. A third tap
                // expands it again.
                val isItemSelected = lastItemSelected == adapterPosition
                // A new row always opens (true), and the row that is already selected toggles. For
                // example, tapping row 3 after row 1 sets row 3's flag to true and
                // lastItemSelected to 3.
                item.isExpanded = !isItemSelected || !item.isExpanded
                lastItemSelected = adapterPosition
                if (!isItemSelected) {
                    binding.menuItemContainer.post { notifyItemChanged(adapterPosition) }
                }
            }
            // The detail button opens the item itself, separate from the expand or collapse action
            // of the header.
            binding.detailButtonState.setOnCustomClickListener {
                onClickItem.invoke(item)
            }
        }

        /**
         * Takes View visibility constants: expand goes to the arrow button, and detail goes to the
         * detail button.
         */
        private fun setRightIcons(expand: Int, detail: Int) {
            if (expand == View.GONE && detail == View.GONE) {
                binding.detailButtonState.visibility = View.GONE
            } else {
                binding.detailButtonState.visibility = detail
            }
            binding.expandButtonState.visibility = expand
        }

        private fun setExpandStatus(item: ElementsItem, lastItemSelected: Int, position: Int) {
            // A row opens only if it is the selected position and its flag is still true. Every
            // other row collapses, even if its flag was true.
            if (lastItemSelected == position && item.isExpanded) {
                setExpand(item, true, 180f, View.VISIBLE)
            } else {
                setExpand(item, false, 0f, View.GONE)
            }
        }

        private fun setExpand(
            item: ElementsItem,
            isExpanded: Boolean,
            rotation: Float,
            visibility: Int
        ) {
            // The flag is written back so the model matches what is shown. A row collapsed because
            // another was selected loses its flag and needs a new tap to reopen.
            item.isExpanded = isExpanded
            // A 180 degree rotation flips the expand arrow to point the other way while the row is
            // open.
            binding.expandButtonState.rotation = rotation
            binding.listGroupItem.visibility = visibility
            binding.submenuDividerLine.isVisible = isExpanded
            // Posted so the group layout expands or collapses after the visibility changes above
            // are applied.
            binding.layoutGroup.post { if (isExpanded) binding.layoutGroup.expand() else binding.layoutGroup.collapse() }
            binding.menuItemText.post {
                binding.menuItemText.typeface =
                    ResourcesCompat.getFont(
                        itemView.context,
                        if (isExpanded) R.font.roboto_condensed_bold else R.font.roboto_condensed_regular
                    )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding =
            ListItemGroupHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(dataSet[position])
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    private fun setGroupItemList(itemView: View, listItem: RecyclerView, item: ElementsItem) {
        // A new manager and child adapter are created on each bind, so a recycled row never keeps
        // the previous item's children.
        val manager = LinearLayoutManager(itemView.context)
        val itemGroupChildAdapter =
            ItemGroupChildAdapter(item.elements.orEmpty(), onClickItem)
        manager.orientation = RecyclerView.VERTICAL
        listItem.adapter = itemGroupChildAdapter
        listItem.layoutManager = manager
        // Nested scrolling is turned off, so scroll gestures on the inner list go to the outer
        // menu list.
        listItem.isNestedScrollingEnabled = false
    }

    private fun setGridList(itemView: View, listItem: RecyclerView, item: ElementsItem) {
        // Empty or missing children leave the grid's previous adapter in place, though the caller
        // only reaches this with a non-empty list.
        if (item.elements.isNullOrEmpty()) return
        item.elements?.run {
            // Two columns, with the child order coming from sortListForGridLayoutWithSpan and not
            // straight from item.elements.
            val manager = GridLayoutManager(itemView.context, 2)
            val itemViewChildAdapter = ItemGridAdapter(sortListForGridLayoutWithSpan(item), onClickItem)
            manager.orientation = RecyclerView.VERTICAL
            listItem.adapter = itemViewChildAdapter
            listItem.layoutManager = manager
            listItem.isNestedScrollingEnabled = false
            listItem.setHasFixedSize(true)
            // This makes the whole row view visible, not only the nested grid.
            itemView.visibility = View.VISIBLE
        }
    }
}
