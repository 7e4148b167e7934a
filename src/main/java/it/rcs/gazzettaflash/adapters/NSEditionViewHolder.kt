/*
 * Draws one newsstand package row: thumbnail, click handling, preview badge and an Italian date,
 * plus a downloaded mark and progress bar that the adapter drives through payloads. bind fills the
 * static content, while setDownloaded and updateDownloadStatus only toggle the progress layout and
 * indicator, so they can run after bind without reloading the image.
 */
package it.rcs.gazzettaflash.adapters

import android.view.View

import com.bumptech.glide.Glide

import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.databinding.ListItemNewsstandEditionBinding
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

class NSEditionViewHolder(
    val binding: ListItemNewsstandEditionBinding,
    private val onClickItem: (NewsstandPackagesResponse.ContentPackages) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NewsstandPackagesResponse.ContentPackages) {
        Glide.with(itemView.context).load(item.thumbnail).into(binding.imageItemNsEdition)
        binding.root.setOnClickListener { onClickItem(item) }

        // The badge changes only when both tokens exist; otherwise a recycled row keeps its
        // earlier visibility.
        item.token?.let { token ->
            sharedPreferences.masterResponse?.digitalEdition?.previewToken?.let { previewToken ->
                if (previewToken == token) {
                    binding.nsEditionPromoSpotPreview.visibility = View.VISIBLE
                } else {
                    binding.nsEditionPromoSpotPreview.visibility = View.GONE
                }
            }
        }

        item.publishTime?.let { date ->
            // publish time arrives wrapped in double quotes
            val dParser = SimpleDateFormat("'\"'yyyy-MM-dd'T'HH:mm:ss'\"'", Locale("it", "IT"))
            val outputSdf = SimpleDateFormat("EEEE dd MMMM yyyy", Locale("it", "IT"))
            // Input lacking the surrounding quotes makes parse throw ParseException; output is
            // weekday, two-digit day, month name and year in Italian.
            val dmi = dParser.parse(date)
            val d = outputSdf.format(dmi)
            binding.dateItemNsEdition.text = d
        }
    }

    fun setDownloaded(isDownloaded: Boolean) {
        // Any explicit downloaded state ends a progress display.
        binding.progressLayoutNsEdition.visibility = View.GONE
        binding.itemListNsEditionDownloaded.visibility = if (isDownloaded) View.VISIBLE else View.GONE
    }

    fun updateDownloadStatus(publicationStatus: NewsstandBaseViewModel.PublicationStatus) {
        // An error hides progress but leaves the mark as it was; only success sets it.
        if (publicationStatus.downloaded == true || publicationStatus.error != null) {
            binding.progressLayoutNsEdition.visibility = View.GONE
            if (publicationStatus.error == null) {
                setDownloaded(true)
            }
        } else {
            // A null progress changes nothing; progress 42 fills the bar to 42 and shows "42%".
            publicationStatus.progress?.let {
                binding.progressLayoutNsEdition.visibility = View.VISIBLE
                binding.progressNsEdition.progress = it
                binding.percentNsEdition.text = "$it%"
            }
        }
    }

}
