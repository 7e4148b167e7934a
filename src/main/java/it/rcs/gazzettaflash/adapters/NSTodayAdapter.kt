/*
 * Lists today's newsstand packages and marks each one whose id matches the contentPackageId of a
 * downloaded record. After the first bind, changes reach rows as payloads. checkDownloads posts
 * true to each downloaded row, and updateDownloadStatus posts a PublicationStatus to the row
 * holding the matching package. The payload overload then updates only the progress or downloaded
 * views through the holder. Null entries still take a row but are never bound.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.databinding.ListItemNewsstandTodayBinding
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel.PublicationStatus

class NSTodayAdapter(val list: List<NewsstandPackagesResponse.ContentPackages?>, var downloaded: List<NewsstandDownloaded>, private val onClickItem: (NewsstandPackagesResponse.ContentPackages) -> Unit, private val mapTitle: (String) -> String):
    RecyclerView.Adapter<NSTodayViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NSTodayViewHolder {
        val binding: ListItemNewsstandTodayBinding = ListItemNewsstandTodayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NSTodayViewHolder(binding, onClickItem, mapTitle)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: NSTodayViewHolder, position: Int) {
        // A null entry skips both the bind and the downloaded check, so its row keeps the views it
        // was recycled with.
        list[position]?.let {
            holder.bind(it)
            holder.setDownloaded(downloaded.any { contents -> it.id == contents.contentPackageId })
        }
    }

    override fun onBindViewHolder(holder: NSTodayViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base implementation calls the two-argument overload, so every payload bind first
        // does a full bind and downloaded check before the payload is applied.
        super.onBindViewHolder(holder, position, payloads)

        list[position]?.let {

            if (payloads.isEmpty()) { // No payloads. do a full bind.
                holder.bind(it)
                return
            }

            // Only the newest payload is examined. Older payloads merged into the same update are
            // ignored.
            val payload = payloads.last()
            if (payload is Boolean) {
                holder.setDownloaded(payload)
                return
            }

            if (payload is PublicationStatus) {
                val status = payload
                // The id is read again at the holder's current position, and the status is applied
                // only if that row still holds the package it names.
                if (list[holder.adapterPosition]?.id == status.contentPackage) {
                    holder.updateDownloadStatus(status)
                }
                return
            }

            holder.bind(it) // No identified case. do a full bind.
        }
    }

    fun checkDownloads() {
        downloaded.forEach {
            // Each downloaded record is matched to its row by package id, and that row gets a true
            // payload, which the payload overload turns into setDownloaded(true).
            val position = list.indexOfFirst { contents -> it.contentPackageId == contents?.id }
            notifyItemChanged(position, true)
        }
    }

    fun updateDownloadStatus(publicationStatus: PublicationStatus) {
        notifyItemChanged(list.indexOfFirst { publicationStatus.contentPackage == it?.id }, publicationStatus)
    }
}
