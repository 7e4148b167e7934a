/*
 * Draws a tinted list divider between RecyclerView items and reserves space for it. The
 * constructor reads the theme's listDivider drawable, tints it and checks the orientation. The
 * library's default onDraw and getItemOffsets delegate to the deprecated overloads here, which
 * pick the vertical or horizontal path. Both the offsets and the drawn bounds use the drawable's
 * intrinsic size plus dividerSizeInPx.
 */
package it.rcs.gazzettaflash.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView.VERTICAL

import kotlin.math.roundToInt

open class DividerItemDecorationCustom(
    context: Context?,
    orientation: Int,
    colorResource: Int,
    dividerSizeInPx: Int,
) : RecyclerView.ItemDecoration() {

  private var mDivider: Drawable? = null
  private var mOrientation = 0
  private var dividerSize = 0

  init {
    // Without a context mDivider stays null, so nothing is drawn and no offsets are set.
    if (context != null) {
      val array: TypedArray? = context.obtainStyledAttributes(ATTRS)
      if (array != null) {
        mDivider = array.getDrawable(0)
        // SRC_OVER puts the colorResource color over the drawable's pixels.
        mDivider?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, colorResource),
                BlendModeCompat.SRC_OVER,
            ),
        )
        dividerSize = dividerSizeInPx
        array.recycle()
      }
    }
    // Runs even without a context; any value other than HORIZONTAL or VERTICAL throws
    // IllegalArgumentException.
    orientation(orientation)
  }

  private fun orientation(orientation: Int) {
    require(orientation == HORIZONTAL || orientation == VERTICAL) { "invalid orientation" }
    mOrientation = orientation
  }

  @Deprecated("Deprecated in Java")
  override fun onDraw(c: Canvas, parent: RecyclerView) {
    if (mOrientation == VERTICAL) {
      drawVertical(c, parent)
    } else {
      drawHorizontal(c, parent)
    }
  }

  private fun drawVertical(c: Canvas, parent: RecyclerView) {
    val left: Int = parent.paddingLeft
    val right: Int = parent.width - parent.paddingRight
    val childCount: Int = parent.childCount
    for (i in 0 until childCount) {
      val child: View = parent.getChildAt(i)
      val params = child.layoutParams as RecyclerView.LayoutParams
      // The divider starts under the child's bottom margin and follows its translation, so it
      // moves with animated items. Example: bottom 200, margin 8, translationY 0, intrinsic height
      // 2 and dividerSize 4 give bounds from 208 to 214.
      val top = child.bottom + params.bottomMargin + child.translationY.roundToInt()
      mDivider?.apply {
        setBounds(left, top, right, top + intrinsicHeight + dividerSize)
        draw(c)
      }
    }
  }

  private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
    val top: Int = parent.paddingTop
    val bottom: Int = parent.height - parent.paddingBottom
    val childCount: Int = parent.childCount
    for (i in 0 until childCount) {
      val child: View = parent.getChildAt(i)
      val params = child.layoutParams as RecyclerView.LayoutParams
      val left: Int = child.right + params.rightMargin + child.translationX.roundToInt()
      mDivider?.apply {
        setBounds(left, top, left + intrinsicWidth + dividerSize, bottom)
        draw(c)
      }
    }
  }

  @Deprecated("Deprecated in Java")
  override fun getItemOffsets(
      outRect: Rect,
      itemPosition: Int,
      parent: RecyclerView,
  ) {
    // Every item but the last gets space after it; with 5 items, positions 0 to 3 are offset. The
    // adapter must be set, or !! throws.
    if (itemPosition != parent.adapter!!.itemCount - 1)
        if (mOrientation == VERTICAL) {
          mDivider?.let { divider -> outRect.set(0, 0, 0, divider.intrinsicHeight + dividerSize) }
        } else {
          mDivider?.apply {
            outRect.set(0, 0, intrinsicWidth + dividerSize, 0)
          }
        }
  }

  override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
  ) {
    // The default implementation calls the deprecated overload above with the view's layout
    // position.
    super.getItemOffsets(outRect, view, parent, state)
    if (!isDecorated(view, parent)) {
      outRect.setEmpty()
    }
  }

  /**
   * Returns true for every view, so the offsets from super are kept.
   */
  private fun isDecorated(view: View, parent: RecyclerView): Boolean {
    // Every item gets the divider.
    return true
  }

  companion object {
    private val ATTRS = intArrayOf(android.R.attr.listDivider)
  }
}
