/*
 * Holds newsstand state for screens as LiveData: the content packages, a publication list with its
 * loading state, and the status of the latest download. getPackage applies the region token to the
 * ReplicaReaderConfigurator before it fetches packages. getPublication checks entitlement before
 * it fetches anything. Downloads go through updateAndOpen, which compares the version of a
 * matching local record, deletes and re-downloads an older one, and sends every download callback
 * to the three on… handlers. Those handlers update publicationStatus and the shared twStatus
 * string.
 */
package it.rcs.gazzettaflash.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixtazo.twipe_sdk.exposed.ReplicaReaderConfigurator
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderKit
import com.ixtazo.twipe_sdk.exposed.config.ReplicaApiConfiguration
import com.ixtazo.twipe_sdk.exposed.listener.DeletePublicationCallback
import com.ixtazo.twipe_sdk.exposed.model.DownloadType
import com.ixtazo.twipe_sdk.exposed.model.ReplicaReaderException

import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandPublicationsResponse
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.delete
import it.rcs.gazzettaflash.utilities.download
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId

open class NewsstandBaseViewModel : ViewModel() {

    /**
     * twStatus lives in the companion, so every instance of this class and its subclasses shares
     * it. It is null after a successful download and holds a summary string after a failure.
     */
    companion object {
        const val PUBLICATION_TYPE_MAIN = "Main"
        const val PUBLICATION_TYPE_SUPPLEMENTS = "Supplement"
        var twStatus: String? = null
    }

    /**
     * Each getPackage response replaces the whole list, and entries may be null. A null response
     * or null content sets the value to null.
     */
    private val _packages = MutableLiveData<List<NewsstandPackagesResponse.ContentPackages?>>()
    var packages: LiveData<List<NewsstandPackagesResponse.ContentPackages?>> = _packages

    /**
     * Starts as NOT_LOADING. getPublication sets LOADING, then LOADED when the response arrives,
     * or null when the user is not entitled.
     */
    private val _loadingPublication: MutableLiveData<Loading> = MutableLiveData(Loading.NOT_LOADING)
    val loadingPublication: LiveData<Loading> = _loadingPublication

    private val _publications: MutableLiveData<List<NewsstandPublicationsResponse.NewsstandPublications?>> = MutableLiveData()
    val publications: LiveData<List<NewsstandPublicationsResponse.NewsstandPublications?>> = _publications

    data class PublicationStatus(
        val contentPackage: Int? = null,
        val publicationId: Int? = null,
        val progress: Int? = null,
        val error: ReplicaReaderException? = null,
        val downloaded: Boolean? = null
    )

    enum class Loading(){
        LOADING,
        LOADED,
        NOT_LOADING
    }

    /**
     * Starts as an empty PublicationStatus rather than null, so the ?.copy in the download
     * handlers has a value to copy. Each handler overwrites both ids, so the status describes
     * whichever publication reported last.
     */
    private val _publicationStatus: MutableLiveData<PublicationStatus?> = MutableLiveData(PublicationStatus())
    val publicationStatus: LiveData<PublicationStatus?> = _publicationStatus

    /**
     * Nothing happens if nsContentPackage or token is null. setRegionToken runs before the fetch,
     * so the reader configuration holds the same token used for the package request.
     */
    fun getPackage(token: String?, previewToken: String? = null) {
        appServices?.nsContentPackage?.let { contentPackage ->
            token?.let {
                setRegionToken(token)
                CoreModuleManager.get().getNewsstandPackages(contentPackage, token, previewToken) {
                    _packages.value = it?.content
                }
            }
        }
    }

    /**
     * The access token joins the session id and runaId with a pipe and uses "nologin" when there
     * is no session; for example, a null session and runaId "42" give "nologin|42". The built
     * configuration is handed to the singleton configurator.
     */
    fun setRegionToken(token: String) {
        val config = ReplicaApiConfiguration.Builder()
            .apiUrl("https://rcs-gds-production-api.twipecloud.net/")
            .accessToken("${runaSessionId ?: "nologin"}|$runaId")
            .regionToken(token)
            .subscriptionType("RCS")
            .brand("rcs")
            .brandProduct("gds")
            .build()
        ReplicaReaderConfigurator.getInstance()
            .setReplicaApiConfiguration(config)
    }

    /**
     * Entitlement is checked synchronously first. When the user is entitled, the publication list
     * and LOADED are set together in the response callback. Otherwise no fetch is made, the
     * loading state becomes null and onNotEntitled runs.
     */
    fun getPublication(contentPackageid: String, onNotEntitled: (() -> Unit)? = null) {
        startLoading()
        val user = InAppManager.get().isUserEntitledForPriceType("DE")

        if (user) {
            appServices?.nsPublication?.let {
                CoreModuleManager.get().getNewsstandPublications(it, contentPackageid) { response ->
                    _publications.value = response?.publication
                    _loadingPublication.value = Loading.LOADED
                }
            }
        }
          else {
            _loadingPublication.value = null
            onNotEntitled?.invoke()
            Log.d("newsstandError", "user not entitled")
        }
    }

    /**
     * Runs the same entitlement check as getPublication, for callers that need the answer without
     * starting a fetch.
     */
    fun checkIsEntitled(): Boolean {
       return InAppManager.get().isUserEntitledForPriceType("DE")
    }

    fun startLoading() {
        _loadingPublication.value = Loading.LOADING
    }

    fun stopLoading(){
        _loadingPublication.value = Loading.NOT_LOADING
    }

    /**
     * Runs the updateAndOpen extension on the given record.
     */
    fun downloadPublication(response: NewsstandDownloaded, open: (() -> Unit)? = null) {
        response.updateAndOpen(open)
    }

    // An older local copy is deleted and downloaded again; a missing one is downloaded.
    fun NewsstandDownloaded.updateAndOpen(open: (() -> Unit)? = null) {
        // A stored record matches only when both publicationId and contentPackageId are equal. For
        // example, stored version 2 with incoming version 3 deletes and re-downloads, while stored
        // 3 with incoming 3 just opens.
        sharedPreferences.nsDownloaded.firstOrNull { this.publicationId == it.publicationId && this.contentPackageId == it.contentPackageId }?.let { item1 ->
            if ( item1.version < version) {
                // This throws if either id is null. If the delete fails, the record stays, nothing
                // is downloaded, open is not called and the failure is reported as a download failure.
                ReplicaReaderKit.getInstance().deletePublication(contentPackageId!!, publicationId!!, object :
                    DeletePublicationCallback {
                    override fun publicationDeleted(
                        contentPackageId: Int,
                        publicationId: Int
                    ) {
                        // The stale stored record is removed before the new download starts. open
                        // is called as soon as the download starts, not when it finishes.
                        item1.delete()
                        downloadLocal(this@updateAndOpen)
                        open?.invoke()
                    }

                    override fun publicationDeleteFailed(
                        contentPackageId: Int,
                        publicationId: Int,
                        error: Throwable
                    ) {
                        // An error that is not a ReplicaReaderException is wrapped with only its
                        // message kept, so the handler always receives a ReplicaReaderException.
                        onPublicationDownloadFailed(contentPackageId, publicationId,
                            error as? ReplicaReaderException ?: ReplicaReaderException(error.message, null))
                    }

                })

            } else {
                open?.invoke()
            }
            // Unit makes the let block non-null. Without it, a null open in the else branch would
            // make the block null and trigger the run branch's download as well.
            Unit
        } ?: run {
            // With no local record, the publication is downloaded in the foreground and open is
            // called right away without waiting.
            downloadLocal(this)
            open?.invoke()
        }
    }

    /**
     * The three callbacks feed the handlers below. Progress is multiplied by 100 and truncated, so
     * 0.456 becomes 45.
     */
    fun downloadLocal(publication: NewsstandDownloaded) {
        publication.download(
            DownloadType.FOREGROUND,
            { contentPackageId, publicationId ->
                onPublicationDownloaded(contentPackageId, publicationId)

            },
            { contentPackageId, publicationId, progress ->
                onPublicationDownloadProgressChange(contentPackageId, publicationId, (progress * 100).toInt())
            },
            { contentPackageId, publicationId, error ->
                onPublicationDownloadFailed(contentPackageId, publicationId, error)
            }
        )
    }

    fun onPublicationDownloadProgressChange(contentPackageId: Int?, publicationId: Int?, progress: Int) {
        // Progress arrives as a percentage (the reported fraction times 100). ?.copy keeps the
        // other fields of the last status, which starts as an empty PublicationStatus and is never
        // set to null here.
        _publicationStatus.value = _publicationStatus.value?.copy(contentPackage = contentPackageId, publicationId = publicationId, progress = progress, error = null, downloaded = null)
    }

    fun onPublicationDownloaded(contentPackageId: Int?, publicationId: Int?) {
        // The last progress value is kept, downloaded is set to true and any error is cleared.
        // twStatus is reset so no failure summary remains.
        _publicationStatus.value = _publicationStatus.value?.copy(contentPackage = contentPackageId, publicationId = publicationId, downloaded = true, error = null)
        twStatus = null
    }

    fun onPublicationDownloadFailed(contentPackageId: Int?, publicationId: Int?, error: ReplicaReaderException?) {
        // Progress is kept and downloaded is cleared. twStatus records the failure; for example,
        // package 5, publication 9 and no error give "C:5|P:9|E:NA|T:" followed by the epoch
        // milliseconds.
        _publicationStatus.value = _publicationStatus.value?.copy(contentPackage = contentPackageId, publicationId = publicationId, error = error, downloaded = null)
        twStatus = "C:${contentPackageId}|P:${publicationId}|E:" + (error?.errorCode ?: "NA") + "|T:" + System.currentTimeMillis()
    }
}
