/*
 * Feeds a RecyclerView of newsstand supplements using the edition row layout, marking each as
 * downloaded or updating its download progress through partial updates. Rows, downloaded entries
 * and publication statuses are all matched on contentPackageId. checkDownloads and
 * updateDownloadStatus find the row index and post a Boolean or PublicationStatus payload, which
 * the payload overload hands to NSSupplementsViewHolder.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import it.rcs.gazzettaflash.databinding.ListItemNewsstandEditionBinding
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel

class NSSupplementsAdapter(
    var list: List<NewsstandSupplementsResponse.Supplements?>,
    var downloaded: List<NewsstandDownloaded>,
    private val onClickItem: (NewsstandSupplementsResponse.Supplements) -> Unit
) : RecyclerView.Adapter<NSSupplementsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NSSupplementsViewHolder {
        val binding = ListItemNewsstandEditionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NSSupplementsViewHolder(binding, onClickItem)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: NSSupplementsViewHolder, position: Int) {
        // Null supplements are not bound, so a recycled holder keeps its old content.
        list[position]?.let {
            holder.bind(it)
            // The mark is on when any downloaded entry shares this supplement's contentPackageId.
            holder.setDownloaded(downloaded.any { item -> it.contentPackageId == item.contentPackageId })
        }
    }

    override fun onBindViewHolder(holder: NSSupplementsViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base call runs the two-argument bind first, so the downloaded mark is recomputed on
        // every payload update.
        super.onBindViewHolder(holder, position, payloads)

        val item = list[position]

        item?.let {
            if (payloads.isEmpty()) {
                holder.bind(it)
            } else {
                // Only the last queued payload counts; any other payload type falls back to a full
                // bind.
                when (val payload = payloads.last()) {
                    is Boolean -> holder.setDownloaded(payload)
                    is NewsstandBaseViewModel.PublicationStatus -> {
                        // Skips the status if the holder's position now holds a different
                        // supplement than the one notified.
                        if (list[holder.adapterPosition]?.contentPackageId == payload.contentPackage) {
                            holder.updateDownloadStatus(payload)
                        }
                    }
                    else -> holder.bind(it)
                }
            }
        }
    }

    fun checkDownloads() {
        downloaded.forEach { item ->
            val index = list.indexOfFirst { item.contentPackageId == it?.contentPackageId }
            // The payload is true when the supplement is listed, which turns its mark on;
            // supplements not in downloaded get no call here.
            notifyItemChanged(index, index != -1)
        }
    }

    fun updateDownloadStatus(publicationStatus: NewsstandBaseViewModel.PublicationStatus) {
        // The first row wins if two supplements share a contentPackageId.
        val index = list.indexOfFirst { publicationStatus.contentPackage == it?.contentPackageId }

        notifyItemChanged(index, publicationStatus)
    }

}
