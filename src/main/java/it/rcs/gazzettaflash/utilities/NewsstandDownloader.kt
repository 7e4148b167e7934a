/*
 * Downloads a newsstand publication through the replica reader kit and keeps a local record of
 * what has been downloaded. download registers a one-off listener and then starts the download. On
 * success it calls the caller back, stores the thumbnail and saves the record. save and delete
 * rewrite the stored list in shared preferences. saveThumbnail loads the cover image with Glide
 * and writes it to a file named after the publication's ids.
 */
package it.rcs.gazzettaflash.utilities

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderKit
import com.ixtazo.twipe_sdk.exposed.listener.ReplicaDownloadListener
import com.ixtazo.twipe_sdk.exposed.model.DownloadType
import com.ixtazo.twipe_sdk.exposed.model.ReplicaReaderException

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.sharedPreferences

fun NewsstandDownloaded.download(
    downloadType: DownloadType,
    onPublicationDownloaded: (contentPackageId: Int, publicationId: Int) -> Unit,
    onPublicationDownloadProgressChange: (
        contentPackageId: Int,
        publicationId: Int,
        progress: Float
    ) -> Unit,
    onPublicationDownloadFailed: (contentPackageId: Int, publicationId: Int, exception: ReplicaReaderException) -> Unit
) {
    ReplicaReaderKit.getInstance().apply {
        addDownloadListener(object : ReplicaDownloadListener {
            override fun onPublicationDownloaded(contentPackageId: Int, publicationId: Int) {
                // The kit reports events for every download, so events for other publications are
                // ignored here.
                if (contentPackageId != this@download.contentPackageId ||
                    publicationId != this@download.publicationId
                ) return
                // Removing the listener once the download finishes stops it from piling up or
                // firing again on later downloads.
                removeDownloadListener(this)
                onPublicationDownloaded(contentPackageId, publicationId)
                // The caller's callback runs first. The thumbnail is then stored in the background
                // while save runs straight away, so the record can be stored before its thumbnail
                // file exists.
                saveThumbnail()
                save()
            }

            override fun onPublicationDownloadProgressChanged(
                contentPackageId: Int,
                publicationId: Int,
                progress: Float
            ) {
                // Progress is passed on with whatever ids the kit reports, so the caller gets the
                // ids and can tell which publication each update belongs to.
                onPublicationDownloadProgressChange(contentPackageId, publicationId, progress)
            }

            override fun onPublicationDownloadFailed(
                contentPackageId: Int,
                publicationId: Int,
                exception: ReplicaReaderException
            ) {
                if (contentPackageId != this@download.contentPackageId ||
                    publicationId != this@download.publicationId
                ) return
                removeDownloadListener(this)
                onPublicationDownloadFailed(contentPackageId, publicationId, exception)
            }

            override fun onPublicationPageDownloaded(
                contentPackageId: Int,
                publicationId: Int,
                publicationPage: Int,
                pagesToDownload: Int
            ) {
            }
        })
        // The listener is added before the download starts, so it is in place for the first event.
        // A null contentPackageId or publicationId throws here, and the listener has already been
        // added by then.
        downloadPublication(contentPackageId!!, publicationId!!, downloadType)
    }
}

fun NewsstandDownloaded.save() {
    val downloaded = sharedPreferences.nsDownloaded
        .apply {
            // Dropping any entry with the same id pair before adding keeps one entry per
            // publication. A re-download replaces its old record instead of duplicating it.
            removeAll {
                it.publicationId == publicationId && it.contentPackageId == contentPackageId
            }
            add(this@save)
        }
    // Assigning the list back is what writes the change into preferences.
    sharedPreferences.nsDownloaded = downloaded
}

fun NewsstandDownloaded.delete() {
    val downloaded = sharedPreferences.nsDownloaded
        .apply {
            // Unlike save, this removes by equality with the whole object rather than by matching
            // ids.
            remove(this@delete)
        }
    sharedPreferences.nsDownloaded = downloaded
}

fun NewsstandDownloaded.saveThumbnail() {
    // Without both ids there is no file name to use, so nothing is loaded.
    if (contentPackageId != null && publicationId != null) {
        // For example, package 12 and publication 345 give "thumbnail_12_345".
        val fileName = "thumbnail_${contentPackageId}_${publicationId}"
        // Loads the thumbnail and stores it locally under the publication-specific file name
        Glide.with(App.instance.applicationContext)
            .load(this.thumbnail)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    with(ThumbnailSaver) { (resource as BitmapDrawable).bitmap.save(fileName) }
                }

                // Load failures and cleared loads are ignored, so a missing thumbnail never
                // affects the download result.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {}
            })
    }
}
