/*
 * Shows downloaded newsstand publications followed by a delete-all control. Each view type has its
 * own holder. The position equal to list.lastIndex gets the button holder, and every other
 * position gets a publication holder. Publication rows load a thumbnail with Glide, show a preview
 * badge, format the publish time in Italian, and send opens and deletions back through the
 * constructor callbacks. The delete-all row calls onClickDeleteAll.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import it.rcs.gazzettaflash.databinding.ListItemArchiveDeleteAllBinding
import it.rcs.gazzettaflash.databinding.ListItemNewsstandArchiveBinding
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.ThumbnailSaver
import java.text.SimpleDateFormat
import java.util.Locale

class NSArchiveAdapter(
    private var list: MutableList<NewsstandDownloaded>
,private val onClickItem: (NewsstandDownloaded) -> Unit
,private val onDeleteItem: (NewsstandDownloaded, Int) -> Unit
,private val onClickDeleteAll: () -> Unit): RecyclerView.Adapter<ViewHolder>() {

    /**
     * These are view type codes: FULLSIZE is the delete-all row and GRID is a publication row.
     */
    companion object {
        const val FULLSIZE = 0
        const val GRID = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        if(viewType==FULLSIZE)
            return NSArchiveButtonViewHolder(
                ListItemArchiveDeleteAllBinding.inflate(layoutInflater, parent, false),
                onClickDeleteAll
            )
        else
            return NSArchiveViewHolder(
                    ListItemNewsstandArchiveBinding.inflate(layoutInflater, parent, false),
                    onClickItem,
                    onDeleteItem
                )

    }

    /**
     * For a list of size 4, positions 0 to 2 are GRID and position 3 is FULLSIZE. For a list of
     * size 1, the only position is FULLSIZE.
     */
    override fun getItemViewType(position: Int) =
    if(position ==list.lastIndex) FULLSIZE else GRID

    override fun getItemCount(): Int =
        list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder is NSArchiveViewHolder) {
            list?.get(position)?.let {
                holder.bind(it)
            }
        }
        if (holder is NSArchiveButtonViewHolder)
            // The delete-all button is visible only when the list holds more than one entry; size
            // 1 hides it.
            holder.bind(list.size>1)

    }

    class NSArchiveViewHolder(
        private val binding: ListItemNewsstandArchiveBinding,
        private val onClickItem: (NewsstandDownloaded) -> Unit,
        private val onDeleteItem: (NewsstandDownloaded, Int) -> Unit
    ) : ViewHolder(binding.root) {

        fun bind(publication: NewsstandDownloaded) {

            // Binding happens only when both ids are present. Otherwise the views keep whatever an
            // earlier bind put in them.
            if (publication.publicationId != null && publication.contentPackageId != null) {
                Glide
                    .with(itemView.context)
                    .load(
                        ThumbnailSaver.getBitmapFromImagePath(
                            publication.contentPackageId,
                            publication.publicationId
                        )
                    )
                    .into(binding.imageItemNsArchive)

                // The badge shows when the publication token equals the master response's preview
                // token and is hidden otherwise. If either token is null, visibility is left as it
                // was.
                publication.token?.let { it ->
                    sharedPreferences.masterResponse?.digitalEdition?.previewToken?.let { previewToken ->
                        if (previewToken == it) {
                            binding.nsArchivePromoSpotPreview.visibility = View.VISIBLE
                        } else {
                            binding.nsArchivePromoSpotPreview.visibility = View.GONE
                        }
                    }
                }

                binding.root.setOnClickListener {
                    onClickItem(publication)
                }
                binding.itemListNsArchiveDelete.setOnClickListener {
                    // adapterPosition is read when the click happens rather than at bind time, so
                    // the callback gets the row's current position.
                    onDeleteItem(publication, adapterPosition)
                }
                // The input pattern requires the timestamp, in the form yyyy-MM-dd'T'HH:mm:ss, to
                // be wrapped in literal double-quote characters. The output spells out the full
                // Italian weekday and month names, followed by the day number and the year.
                publication.publishTime?.let { publishTime ->
                    var formatBad = SimpleDateFormat(
                        "'\"'yyyy-MM-dd'T'HH:mm:ss'\"'",
                        Locale("it", "IT")
                    )
                    var formatGood = SimpleDateFormat(
                        "EEEE dd MMMM yyyy",
                        Locale("it", "IT")
                    )

                    var date = formatBad.parse(publishTime)

                    binding.dateItemNsArchive.text = formatGood.format(date)
                }

            }

        }


    }
    class NSArchiveButtonViewHolder(
        private val binding: ListItemArchiveDeleteAllBinding,
        private val onClickItem: () -> Unit
    ) : ViewHolder(binding.root) {


        /**
         * The click listener is attached even when the button is hidden; it simply cannot be
         * tapped while View.GONE.
         */
        fun bind(isVisible: Boolean) {
            binding.buttonDeleteAllNewsstandArchive.visibility = if(isVisible) View.VISIBLE else View.GONE
            binding.buttonDeleteAllNewsstandArchive.setOnClickListener {
                onClickItem()
            }
        }


    }
}
