/*
 * Feeds a spinner of NewsstandToken entries. getView fills the collapsed layout with the
 * description. getDropDownView fills the open list and marks the row whose token equals selected.
 * Both reuse convertView when one is given and inflate a layout otherwise, so every property they
 * touch is set again on each call. Because selected is a var, a new value appears in rows drawn
 * after the change.
 */
package it.rcs.gazzettaflash.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.NewsstandStructureResponse

class LocalEditionAdapter(
    context: Context,
    val list: MutableList<NewsstandStructureResponse.NewsstandToken>,
    var selected: String?
) : ArrayAdapter<NewsstandStructureResponse.NewsstandToken>(
    context, // context
    R.layout.spinner_collapsed_item_local_edition, // collapsed layout
    list // items
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cv: View? = convertView

        if (cv == null) {
            cv = LayoutInflater.from(context).inflate(
                R.layout.spinner_collapsed_item_local_edition,
                parent,
                false
            )
        }

        val textView = cv!!.findViewById<TextView>(R.id.spinner_item_text)
        textView.text = list[position].description

        return cv
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cv: View? = convertView

        if (cv == null) {
            cv = LayoutInflater.from(context).inflate(
                R.layout.spinner_item_local_edition,
                parent,
                false
            )
        }

        val textView = cv!!.findViewById<TextView>(R.id.spinner_item_text)
        textView.text = list[position].description

        // The background is set on every call, pink_50 for the selected token and white_50
        // otherwise, so a reused view does not keep an old highlight.
        cv.setBackgroundColor(if (list[position]?.token == selected) context.resources.getColor(R.color.pink_50) else context.resources.getColor(R.color.white_50))

        (cv.findViewById<View>(R.id.divider_item_spinner) as View).visibility = View.VISIBLE

        // The divider is first reset to visible and then hidden for the last row. The check uses
        // equals, so any row equal to the last element also loses its divider.
        if (list.last() == list[position])
            (cv.findViewById<View>(R.id.divider_item_spinner) as View).visibility = View.GONE

        // On the selected row the divider is hidden as well, and the description is rebuilt as
        // bold text in black_900.
        if(list[position]?.token == selected){
            (cv.findViewById<View>(R.id.divider_item_spinner) as View).visibility = View.GONE
            val mSelectedSuns = SpannableStringBuilder()

            val color = ContextCompat.getColor(cv.context, R.color.black_900)
            val foregroundColorSpanRed = ForegroundColorSpan(color)

            // The builder is still empty here, so start and boldStart are both 0. Both spans
            // therefore cover the whole description: a 6-character description gets spans over
            // 0..6.
            var start = mSelectedSuns.length
            val boldStart = mSelectedSuns.length
            mSelectedSuns.append(list[position].description!!)
            mSelectedSuns.setSpan(
                StyleSpan(Typeface.BOLD),
                boldStart,
                mSelectedSuns.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            mSelectedSuns.setSpan(
                foregroundColorSpanRed,
                start - 0,
                mSelectedSuns.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // This replaces the plain text set earlier, only for the selected row.
            textView.text = mSelectedSuns
        }
        return cv
    }
}
