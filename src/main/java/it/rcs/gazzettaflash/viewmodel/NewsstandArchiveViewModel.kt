/*
 * Backs the archive screen for downloaded newsstand editions and keeps the locally stored download
 * list in sharedPreferences in step with the replica reader SDK. Construction immediately purges
 * downloads older than the chosen retention period. Opening an edition first checks entitlement,
 * then, when online, asks the server for a newer package version before the reader opens it.
 * Deletions are confirmed through SDK callbacks, local records change only on success, and callers
 * learn the outcome through an optional Boolean callback.
 */
package it.rcs.gazzettaflash.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderKit
import com.ixtazo.twipe_sdk.exposed.listener.DeleteAllPublicationsCallback
import com.ixtazo.twipe_sdk.exposed.listener.DeletePublicationCallback
import com.ixtazo.twipe_sdk.exposed.reader.ActivityReplicaReader
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.models.ArchiveSettingsItem
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.delete
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class NewsstandArchiveViewModel : NewsstandBaseViewModel() {

    /**
     * Runs before the property initializers below, so deleteExpired must not touch _isMenuOpen.
     */
    init { deleteExpired() }

    private val _isMenuOpen = MutableLiveData(false)
    val isMenuOpen: LiveData<Boolean> = _isMenuOpen

    fun clickSettings() {
        // Starts at false, so clicks alternate false, true, false; a null value would stay null.
        // Setting value must happen on the main thread.
        _isMenuOpen.value = _isMenuOpen.value?.not()
    }

    fun getArchive(): ArrayList<NewsstandDownloaded> {
        val archiveFilters = sharedPreferences.masterResponse?.digitalEdition?.archiveFilters
        // Hides downloads whose token appears in the master response archive filters, e.g. tokens
        // A, B, C with filters [B] leave A and C; with no filters the stored list is returned as
        // is.
        return if (archiveFilters != null) sharedPreferences.nsDownloaded.filterTo(ArrayList()) { newsstandDownloaded ->
            !(archiveFilters.contains(newsstandDownloaded.token))
        } else sharedPreferences.nsDownloaded
    }

    fun deletePublication(
        contentPackageId: Int,
        publicationId: Int,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        // Deletion is asynchronous, and the outcome arrives through one of the two overrides
        // below.
        ReplicaReaderKit.getInstance().deletePublication(contentPackageId, publicationId, object :
            DeletePublicationCallback {
            override fun publicationDeleted(deletedPackageId: Int, deletedPublicationId: Int) {
                // Matches on the IDs passed to this method rather than those the callback reports,
                // and every stored entry with both IDs equal is deleted.
                sharedPreferences.nsDownloaded.forEach { saved ->
                    if (saved.publicationId == publicationId && saved.contentPackageId == contentPackageId)
                        saved.delete()
                }
                onComplete?.invoke(true)
            }

            // Local records stay untouched when the SDK fails.
            override fun publicationDeleteFailed(deletedPackageId: Int, deletedPublicationId: Int, throwable: Throwable) {
                onComplete?.invoke(false)
            }
        })
    }

    fun showPublication(context : Context, downloadedPublication: NewsstandDownloaded,
                        onNotEntitled: (() -> Unit)? = null
    ) {
        // Either an in-app entitlement for "DE" or the stored subscription flag is enough;
        // otherwise onNotEntitled runs and nothing opens.
        if (!InAppManager.get().isUserEntitledForPriceType("DE")
            && !sharedPreferences.isUserSubscribedDE)
        { onNotEntitled?.invoke(); return }

        // Online, the reader opens only after the update check finishes; offline, it opens the
        // stored version at once. Both branches throw if either ID is null.
        isConnectionAvailable { isConnected ->
            val reader = ActivityReplicaReader(context)
            if (isConnected) updatePublication(downloadedPublication){
                reader.openPublication(
                    downloadedPublication.contentPackageId!!,
                    downloadedPublication.publicationId!!)
            } else reader.openPublication(
                downloadedPublication.contentPackageId!!,
                downloadedPublication.publicationId!!)
        }
    }

    // Replaces the saved package with a newer version when the server has one, then runs [open]
    fun updatePublication(saved: NewsstandDownloaded, open : (() -> Unit)? = null) {
        with(appServices?.nsContentPackage) {
            // Without the content package service or a saved token, nothing is requested and open
            // is invoked directly.
            if (this != null && saved.token != null) {
                // The token is set on the service before packages are requested for that same
                // token.
                setRegionToken(saved.token)
                CoreModuleManager.get().getNewsstandPackages(
                    this, saved.token
                ){ dataPackageResponse ->
                    dataPackageResponse?.content?.find {
                        // Null entries are skipped, and only a strictly higher version counts:
                        // saved version 3 against server 3 opens the current copy, against server
                        // 4 triggers an update.
                        it != null && it.id == saved.contentPackageId && saved.version < it.version
                    }?.also { updatePackage ->
                        NewsstandDownloaded(
                            updatePackage.id,
                            updatePackage.description,
                            updatePackage.thumbnail,
                            updatePackage.name,
                            updatePackage.format,
                            updatePackage.expiration,
                            updatePackage.status,
                            updatePackage.url,
                            updatePackage.publishTime,
                            updatePackage.type,
                            updatePackage.token,
                            updatePackage.version,
                            saved.publicationId,
                            saved.position,
                            saved.shelfDate,
                            saved.promospotDate
                        ).updateAndOpen {
                            open?.invoke()
                        }
                    } ?: kotlin.run {
                        // Reached when the response is null or holds no newer version.
                        open?.invoke()
                    }
                }
            } else open?.invoke()
        }
    }

    fun deleteAllPublications( onComplete: ((Boolean) -> Unit)? = null) {
        ReplicaReaderKit.getInstance().deleteAllPublications(object : DeleteAllPublicationsCallback {

            override fun allPublicationsDeleted() {
                // The local list is emptied only after the SDK confirms that every publication was
                // removed.
                sharedPreferences.nsDownloaded = arrayListOf()
                onComplete?.invoke(true)
            }
            override fun allPublicationsDeleteFailed(throwable: Throwable) {
                onComplete?.invoke(false)
            }
        })
    }

    fun getArchiveSettingList(): List<ArchiveSettingsItem> {
        // Flags the item whose days equal the stored value, or none when no value is stored, and
        // returns ArchiveSettingsItem.list itself with its items changed.
        return sharedPreferences.validArchiveDays.let { selectedItem ->
            ArchiveSettingsItem.list.also { archiveItem ->
                archiveItem.forEach { it.selected = selectedItem != null && it.days == selectedItem }
            }
        }
    }

    fun setArchiveDays(days : Int) {
        // Expiry uses this value only when a view model is next created, because deleteExpired
        // runs only from init.
        sharedPreferences.validArchiveDays = days
    }

    // Removes downloads older than the configured number of archive days
    private fun deleteExpired() {
        sharedPreferences.nsDownloaded.also { archive ->
            sharedPreferences.validArchiveDays?.also { archiveDays ->
                val todayDate = LocalDate.now(ZoneId.systemDefault())
                archive.forEach { saved ->
                    saved.downloadDate?.also { downloadDay ->
                        if(ChronoUnit.DAYS.between(downloadDay, todayDate) > archiveDays) {
                            val contentPackageId = saved.contentPackageId
                            val publicationId = saved.publicationId
                            if (contentPackageId != null && publicationId != null)
                                // No completion callback is passed, and entries missing either ID
                                // stay in the archive.
                                deletePublication(contentPackageId, publicationId)
                        }
                    }
                }
            }
        }
    }
}
