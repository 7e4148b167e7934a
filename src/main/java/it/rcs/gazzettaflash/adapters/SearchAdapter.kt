/*
 * Displays search results in a list that can end with an extra loader row when needsLazyLoad is
 * true. Binding that loader row invokes onNewPageLoadNeeded, so scrolling to the end asks the
 * caller for the next page. Result rows combine an uppercased, HTML-stripped header and the title
 * into one styled string, and show a publication time or date. updateDataSet replaces the list and
 * the flag without any notify call, so the caller has to refresh the adapter afterwards.
 */
package it.rcs.gazzettaflash.adapters

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.SearchItem
import it.rcs.gazzettaflash.databinding.ListItemSearchLoaderBinding
import it.rcs.gazzettaflash.databinding.ListItemSearchResultBinding
import it.rcs.gazzettaflash.utilities.CustomTypefaceSpan
import it.rcs.gazzettaflash.utilities.monthFromInt

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.text.padStart

class SearchAdapter(
    private var dataSet: List<SearchItem>,
    private val onClickItem: (SearchItem) -> Unit,
    private val onNewPageLoadNeeded: () -> Unit,
    private var needsLazyLoad: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val TYPE_SEARCH_ITEM = 0
        private const val TYPE_SEARCH_LOADER = 1
    }

    class SearchItemViewHolder(
        private val binding: ListItemSearchResultBinding,
        onClickItem: (SearchItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by the click listener, which is registered once in init, so a click
         * always reports the item currently bound to this recycled view; before the first bind a
         * click does nothing.
         */
        private var currentItem: SearchItem? = null

        init {
            itemView.setOnClickListener {
                currentItem?.let { safeCurrentItem ->
                    onClickItem(safeCurrentItem)
                }
            }
        }

        fun bind(item: SearchItem) {
            currentItem = item
            with(binding) {
                searchItemPublicationDate.text =
                    getStringFromPublicationDate(item.publicationDate)
                searchItemTitle.text =
                    getFormattedSearchItemTitle(item.header, item.title)
            }
        }

        private fun getFormattedSearchItemTitle(
            header: String?,
            title: String
        ): SpannableString {
            // With no header, the whole title gets the news-title appearance and the bold
            // typeface.
            if (header.isNullOrEmpty()) {
                val boldTypeface = Typeface.create(
                    ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_bold),
                    Typeface.BOLD
                )
                return SpannableString(title).apply {
                    // The spans are added only when the title has characters.
                    if (length > 0) {
                        setSpan(
                            TextAppearanceSpan(
                                itemView.context,
                                R.style.Search_TextView_NewsTitle
                            ), 0, title.length, 0
                        )
                        setSpan(
                            CustomTypefaceSpan(boldTypeface),
                            0, title.length, 0
                        )
                    }
                }
            }
            // The header may hold HTML, so it is reduced to plain text and uppercased before
            // joining. For example, header "Serie A" and title "Inter" give "SERIE A - Inter". The
            // header part including " - " spans 0 to 10 (7 + 3), and the title spans 10 to 15.
            val headerClean =
                HtmlCompat.fromHtml(header, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    .uppercase()
            val formattedTitle = "$headerClean - $title"
            val spannable = SpannableString(formattedTitle)
            val regularTypeface = Typeface.create(
                ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_regular),
                Typeface.NORMAL
            )
            val boldTypeface = Typeface.create(
                ResourcesCompat.getFont(itemView.context, R.font.roboto_condensed_bold),
                Typeface.BOLD
            )
            // The same appearance is applied to both parts, but the header range gets the regular
            // typeface and the title range the bold one. The +3 is the length of the " - "
            // separator.
            if (spannable.isNotEmpty()) {
                // ...from index 0 to sum of header and " - " ...
                spannable.setSpan(
                    TextAppearanceSpan(
                        itemView.context,
                        R.style.Search_TextView_NewsTitle
                    ),
                    0,
                    headerClean.length + 3,
                    0
                )
                // ...set regular font to header character
                spannable.setSpan(
                    CustomTypefaceSpan(regularTypeface),
                    0,
                    headerClean.length + 3,
                    0
                )
                // ...set news title style from  index of header and " - " sum to end of spannable...
                spannable.setSpan(
                    TextAppearanceSpan(
                        itemView.context,
                        R.style.Search_TextView_NewsTitle
                    ),
                    headerClean.length + 3,
                    formattedTitle.length,
                    0
                )
                // ...set bold font to news title
                spannable.setSpan(
                    CustomTypefaceSpan(boldTypeface),
                    headerClean.length + 3,
                    formattedTitle.length,
                    0
                )
            }
            return spannable
        }

        /**
         * Parses "dd/MM/yyyy HH:mm" with the Italian locale. A date on today's calendar day
         * becomes the hour without padding and two-digit minutes, for example "9:05". Any other
         * date becomes the day of the month followed by monthFromInt of the zero-based Calendar
         * month, for example day 3 with month index 4. A null parse result gives an empty string.
         */
        private fun getStringFromPublicationDate(publicationDate: String): String {
            val publicationDateFormat = "dd/MM/yyyy HH:mm"

            val sdf = SimpleDateFormat(publicationDateFormat, Locale.ITALIAN)
            val now = Calendar.getInstance()

            // get date from item String
            return sdf.parse(publicationDate)?.let {
                val date = Calendar.getInstance(Locale.ITALIAN)
                date.time = it

                // Day, month and year are compared separately, and the date counts as today only
                // when all three differences are zero, so the same day of the month in another
                // month does not match.
                val dayDelta = date.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH)
                val monthDelta = date.get(Calendar.MONTH) - now.get(Calendar.MONTH)
                val yearDelta = date.get(Calendar.YEAR) - now.get(Calendar.YEAR)

                val isSameDay = (dayDelta == 0 && monthDelta == 0 && yearDelta == 0)
                if (isSameDay) {
                    "${date.get(Calendar.HOUR_OF_DAY)}:${
                        date.get(Calendar.MINUTE).toString().padStart(2, '0')
                    }"
                } else {
                    "${date.get(Calendar.DAY_OF_MONTH)} ${monthFromInt(date.get(Calendar.MONTH))}"
                }
            } ?: ""
        }

    }

    class SearchLoaderViewHolder(
        private val binding: ListItemSearchLoaderBinding
    ) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Both values feed getItemCount and getItemViewType, so changing needsLazyLoad adds or removes
     * the trailing loader row.
     */
    fun updateDataSet(dataSet: List<SearchItem>, needsLazyLoad: Boolean) {
        this.dataSet = dataSet
        this.needsLazyLoad = needsLazyLoad
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_SEARCH_ITEM) {
            val binding = ListItemSearchResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            SearchItemViewHolder(
                binding,
                onClickItem
            )
        } else {
            val binding = ListItemSearchLoaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            SearchLoaderViewHolder(
                binding
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_SEARCH_ITEM -> (holder as? SearchItemViewHolder)?.bind(dataSet[position])
            // The callback runs every time the loader row is bound, not only the first time it
            // appears.
            TYPE_SEARCH_LOADER -> onNewPageLoadNeeded()
        }
    }

    /**
     * With lazy loading, one slot is added for the loader. For example, 20 results give 21 rows,
     * and position 20 is the loader.
     */
    override fun getItemCount() = if (needsLazyLoad)
        dataSet.size + 1
    else dataSet.size

    override fun getItemViewType(position: Int): Int {
        // Only the position just past the last result is the loader, and only while needsLazyLoad
        // is true; every other position is a search item indexed directly into dataSet.
        return if (needsLazyLoad && position == dataSet.size)
            TYPE_SEARCH_LOADER
        else TYPE_SEARCH_ITEM
    }

}
