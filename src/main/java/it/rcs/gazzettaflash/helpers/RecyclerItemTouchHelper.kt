/*
 * ItemTouchHelper drives this callback through a swipe. Each drawing and selection hook asks
 * foregroundOf for the row's foreground child and passes it to the default UI util, using the base
 * behaviour only when no such child exists. Once a swipe completes, onSwiped hands the row and its
 * position to the listener, which decides what to remove.
 */
package it.rcs.gazzettaflash.helpers

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.R

/**
 * Swipe-to-delete for list rows. When a row has a view_foreground child, only that child follows
 * the finger, so the view_background under it (the delete label) is uncovered; other rows move
 * as a whole. Dragging is not handled.
 */
class RecyclerItemTouchHelper(
    dragDirs: Int,
    swipeDirs: Int,
    private val listener: RecyclerItemTouchHelperListener
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Returning false means a drag never reorders rows, even when dragDirs is non-zero.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the adapter changed since the last
        // layout, so the listener must check it before removing an item.
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    /**
     * viewHolder is null when the selection ends and the state returns to idle; that case goes to
     * super.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        val foreground = viewHolder?.let { foregroundOf(it) }
        if (foreground != null) {
            getDefaultUIUtil().onSelected(foreground)
        } else {
            super.onSelectedChanged(viewHolder, actionState)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        foregroundOf(viewHolder)?.let { getDefaultUIUtil().clearView(it) }
            ?: super.clearView(recyclerView, viewHolder)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // dX moves only the foreground: a 120px swipe to the left shifts it by -120 while the
        // row's background stays in place.
        foregroundOf(viewHolder)?.let {
            getDefaultUIUtil().onDraw(c, recyclerView, it, dX, dY, actionState, isCurrentlyActive)
        } ?: super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Rows without a foreground get nothing drawn on top here.
        viewHolder?.let { holder ->
            foregroundOf(holder)?.let {
                getDefaultUIUtil().onDrawOver(c, recyclerView, it, dX, dY, actionState, isCurrentlyActive)
            }
        }
    }

    /**
     * The child is looked up on every call; it is null when the row's layout has no
     * view_foreground.
     */
    private fun foregroundOf(viewHolder: RecyclerView.ViewHolder): View? =
        viewHolder.itemView.findViewById(R.id.view_foreground)

    interface RecyclerItemTouchHelperListener {
        /**
         * position is the row's adapter position when the swipe ended.
         */
        fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int)
    }
}
