/*
 * Feeds a RecyclerView of newsstand edition packages and marks each as downloaded or shows its
 * download progress through partial updates. A full bind draws the package and sets the mark from
 * the downloaded list. checkDownloads and updateDownloadStatus post Boolean or PublicationStatus
 * payloads that the payload overload routes to NSEditionViewHolder.
 */
package it.rcs.gazzettaflash.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.databinding.ListItemNewsstandEditionBinding
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel

class NSEditionAdapter(
    var list: List<NewsstandPackagesResponse.ContentPackages?>,
    var downloaded: List<NewsstandDownloaded>,
    private val onClickItem: (NewsstandPackagesResponse.ContentPackages) -> Unit
) : RecyclerView.Adapter<NSEditionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NSEditionViewHolder {
        val binding = ListItemNewsstandEditionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NSEditionViewHolder(binding, onClickItem)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: NSEditionViewHolder, position: Int) {
        // A null entry is skipped, so a recycled holder keeps whatever it last showed.
        list[position]?.let {
            holder.bind(it)
            holder.setDownloaded(downloaded.any { item -> it.id == item.contentPackageId })
        }
    }

    override fun onBindViewHolder(holder: NSEditionViewHolder, position: Int, payloads: MutableList<Any>) {
        // The base implementation calls the two-argument onBindViewHolder, so every payload update
        // first runs a full bind.
        super.onBindViewHolder(holder, position, payloads)

        val item = list[position]

        item?.let {
            if (payloads.isEmpty()) {
                holder.bind(it)
            } else {
                // Only the newest queued payload is applied.
                when (val payload = payloads.last()) {
                    is Boolean -> holder.setDownloaded(payload)
                    is NewsstandBaseViewModel.PublicationStatus -> {
                        // Rechecks the package id at the holder's current position so progress for
                        // one package never lands on a row now showing another.
                        if (list[holder.adapterPosition]?.id == payload.contentPackage)
                            holder.updateDownloadStatus(payload)
                    }
                    else -> holder.bind(it)
                }
            }
        }
    }

    fun checkDownloads() {
        downloaded.forEach { item ->
            val index = list.indexOfFirst { item.contentPackageId == it?.id }
            // The payload is true whenever the package is listed, which turns the mark on;
            // packages not in downloaded get no call here.
            notifyItemChanged(index, index != -1)
        }
    }

    fun updateDownloadStatus(publicationStatus: NewsstandBaseViewModel.PublicationStatus) {
        // The first row whose id equals contentPackage wins if ids repeat.
        val index = list.indexOfFirst { publicationStatus.contentPackage == it?.id }

        notifyItemChanged(index, publicationStatus)
    }

}
