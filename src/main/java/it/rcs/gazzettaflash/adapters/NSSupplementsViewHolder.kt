/*
 * Shows one newsstand supplement in a list row: bind loads the thumbnail with Glide, routes row
 * clicks to the supplied callback, toggles the preview badge and writes the publication date in
 * Italian. setDownloaded and updateDownloadStatus touch only the progress and downloaded views, so
 * they can be called for partial updates without rebinding the whole row.
 */
package it.rcs.gazzettaflash.adapters

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import it.rcs.gazzettaflash.databinding.ListItemNewsstandEditionBinding
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel.PublicationStatus

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NSSupplementsViewHolder(val binding: ListItemNewsstandEditionBinding, private val onClickItem: (NewsstandSupplementsResponse.Supplements) -> Unit): RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(item: NewsstandSupplementsResponse.Supplements) {
        binding.run {
            Glide.with(itemView.context).load(item.thumbnail).into(imageItemNsEdition)
            root.setOnClickListener {
                onClickItem(item)
            }
            // The badge is shown only when the item's token equals the preview token from the
            // stored master response; if that preview token is null, the badge keeps whatever
            // visibility the recycled view already had.
            item.token?.let { token ->
                if (sharedPreferences.masterResponse?.digitalEdition?.previewToken != null) {
                    if (sharedPreferences.masterResponse?.digitalEdition?.previewToken!! == token) {
                        nsEditionPromoSpotPreview.visibility = View.VISIBLE
                    } else{
                        nsEditionPromoSpotPreview.visibility = View.GONE
                    }
                }
            }
            item.publicationDate?.let {
                // The input must be a zone-less timestamp wrapped in literal double quotes; the
                // output gives the weekday, day, full month name and year in Italian.
                val sdfInitial = SimpleDateFormat("'\"'yyyy-MM-dd'T'HH:mm:ss'\"'", Locale("it", "IT"))
                val sdfOut: SimpleDateFormat = SimpleDateFormat("EEEE dd MMMM yyyy", Locale("it", "IT"))
                val date: Date = sdfInitial.parse(it)
                dateItemNsEdition.text = sdfOut.format(date)
            }
        }
    }

    fun setDownloaded(isDownloaded: Boolean) {
        binding.progressLayoutNsEdition.visibility = View.GONE
        binding.itemListNsEditionDownloaded.visibility = if (isDownloaded) View.VISIBLE else View.GONE
    }

    fun updateDownloadStatus(publicationStatus: PublicationStatus) {
        // A finished download takes priority over any progress value carried by the same status.
        if (publicationStatus.downloaded == true) {
            binding.progressLayoutNsEdition.visibility = View.GONE
            setDownloaded(true)
            return
        }
        // If the status is neither downloaded nor carries a progress, nothing changes; a progress
        // of 42 shows the bar at 42 and the text "42%".
        publicationStatus.progress?.let { progress ->
            binding.progressLayoutNsEdition.visibility = View.VISIBLE
            binding.progressNsEdition.progress = progress
            binding.percentNsEdition.text = "$progress%"
        }
    }
}
