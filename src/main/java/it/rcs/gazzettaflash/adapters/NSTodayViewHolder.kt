/*
 * Shows one of today's newsstand packages in a list row. bind loads the thumbnail, turns the token
 * into the title through mapTitle, toggles the preview badge, formats the publish time and routes
 * clicks to onClickItem. setDownloaded and updateDownloadStatus change only the progress and
 * downloaded views, and NSTodayAdapter calls them for payload updates.
 */
package it.rcs.gazzettaflash.adapters

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.databinding.ListItemNewsstandTodayBinding
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel.PublicationStatus

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NSTodayViewHolder(val binding: ListItemNewsstandTodayBinding, private val onClickItem: (NewsstandPackagesResponse.ContentPackages) -> Unit, private val mapTitle: (String) -> String): RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(item: NewsstandPackagesResponse.ContentPackages) {
        binding.run {
            Glide.with(itemView.context).load(item.thumbnail).into(imageItemNsToday)
            // Without a token, both title and badge are left as they were. The badge appears only
            // when the token equals the stored preview token, and keeps its old visibility when
            // that preview token is null.
            item.token?.let { token ->
                titleItemNsToday.text = mapTitle(token)
                if (sharedPreferences.masterResponse?.digitalEdition?.previewToken != null) {
                    if (sharedPreferences.masterResponse?.digitalEdition?.previewToken!! == token) {
                        nsTodayPromoSpotPreview?.visibility = View.VISIBLE
                    } else{
                        nsTodayPromoSpotPreview?.visibility = View.GONE
                    }
                }
            }
            item.publishTime?.let {
                // Tablets get the full weekday and month names and other devices the abbreviated
                // forms, both in Italian.
                val sdfOut: SimpleDateFormat = if (itemView.context.resources.getBoolean(R.bool.device_is_tablet))
                    SimpleDateFormat("EEEE dd MMMM yyyy", Locale("it", "IT"))
                else
                    SimpleDateFormat("EEE dd MMM yyyy", Locale("it", "IT"))

                // The publish time must be a zone-less timestamp wrapped in literal double quotes
                // to match this pattern.
                val sdfInitial = SimpleDateFormat("'\"'yyyy-MM-dd'T'HH:mm:ss'\"'", Locale("it", "IT"))
                var date: Date = sdfInitial.parse(it)
                dateItemNsToday.text = sdfOut.format(date)
            }
            root.setOnClickListener {
                onClickItem(item)
            }
        }
    }

    fun setDownloaded(isDownloaded: Boolean) {
        binding.progressLayoutNsToday.visibility = View.GONE
        binding.itemListNsTodayDownloaded.visibility = if (isDownloaded) View.VISIBLE else View.GONE
    }

    fun updateDownloadStatus(publicationStatus: PublicationStatus) {
        // Downloaded or failed: both conditions should clean ProgressBar
        if (publicationStatus.downloaded == true || publicationStatus.error != null) {
            binding.progressLayoutNsToday.visibility = View.GONE
            // An error hides the progress but leaves the downloaded mark as it was; only a finish
            // without error sets it.
            if (publicationStatus.error == null)
                setDownloaded(true)

        } else {
            // While the download is neither finished nor failed, a progress of 42 shows the bar at
            // 42 and the text "42%"; a null progress changes nothing.
            publicationStatus.progress?.let { progress ->
                binding.progressLayoutNsToday.visibility = View.VISIBLE
                binding.progressNsToday.progress = progress
                binding.percentNsToday.text = "$progress%"
            }
        }
    }
}
