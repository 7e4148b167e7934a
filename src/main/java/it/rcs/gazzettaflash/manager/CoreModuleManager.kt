package it.rcs.gazzettaflash.manager

import android.util.Log

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import it.rcs.gazzettaflash.coremodule.BuildConfig
import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.coremodule.models.CatalogResponse
import it.rcs.gazzettaflash.coremodule.models.CommentResponse
import it.rcs.gazzettaflash.coremodule.models.CommentsAvailabilityResponse
import it.rcs.gazzettaflash.coremodule.models.DigitalEditionWallResponse
import it.rcs.gazzettaflash.coremodule.models.InboxMessage
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandPublicationsResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandStructureResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandTodayResponse
import it.rcs.gazzettaflash.coremodule.models.SearchRequest
import it.rcs.gazzettaflash.coremodule.models.SearchResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.coremodule.models.TokensMapResponse
import it.rcs.gazzettaflash.coremodule.models.VersionResponse
import it.rcs.gazzettaflash.coremodule.network.APIClient
import it.rcs.gazzettaflash.utilities.appServices

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import java.io.IOException

/**
 * Client of the app's configuration and content services. The master comes from `BuildConfig.MASTER`,
 * every other url from the master's `urls.app_services`, passed in by the callers.
 *
 * Callbacks run on the main thread. A non-2xx status or a body that is not the expected json
 * reaches the error callback, a request that could not be made (no network, timeout) the failure one.
 * Callers with a single callback receive null in both cases.
 */
class CoreModuleManager private constructor() {

    private val client get() = APIClient().rcsClient

    /**
     * Downloads the master, the app's root configuration.
     */
    fun getMaster(onSuccess: (MasterResponse?) -> Unit, onFailure: (Throwable) -> Unit) {
        // The system property app.server (a local server's base URL, set by runs and tests) replaces the master's host.
        val master = System.getProperty("app.server")?.let { BuildConfig.MASTER.replaceFirst(Regex("^https?://[^/]+"), it) }
        client.getJson(master ?: BuildConfig.MASTER).enqueueParsed<MasterResponse>(onSuccess, onFailure, onFailure)
    }

    /**
     * Downloads the structure: tabs, sections and menu. An empty body gives null.
     */
    fun getStructure(url: String, onSuccess: (StructureResponse?) -> Unit, onFailure: (Throwable) -> Unit) {
        client.getJson(url).enqueueParsed<StructureResponse>(onSuccess, onFailure, onFailure)
    }

    /**
     * Downloads the advertising configuration.
     */
    fun getAdv(url: String, onSuccess: (AdvResponse?) -> Unit, onFailure: (Throwable) -> Unit) {
        client.getJson(url).enqueueParsed<AdvResponse>(onSuccess, onFailure, onFailure)
    }

    /**
     * Downloads the minimum supported version. An empty body is an error, since there is nothing to compare.
     */
    fun getVersionControl(url: String, onSuccess: (VersionResponse?) -> Unit, onError: () -> Unit, onFailure: () -> Unit) {
        client.getJson(url).enqueueParsed<VersionResponse>(
            { response -> if (response != null) onSuccess(response) else onError() },
            { onError() },
            { onFailure() })
    }

    /**
     * Downloads the showcase catalog and hands over its subscriptions.
     */
    fun getCatalogAll(url: String, callback: (List<Subscription>?) -> Unit) {
        client.getJson(url).enqueueParsed<CatalogResponse>(
            { response -> callback(response?.catalog?.subscriptions) },
            { callback(null) },
            { callback(null) })
    }

    /**
     * Downloads the digital edition wall.
     */
    fun getDEWall(url: String, callback: (DigitalEditionWallResponse?) -> Unit) {
        client.getJson(url).enqueueParsed<DigitalEditionWallResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Downloads the tabs of the newsstand.
     */
    fun getNewsstandStructure(url: String, callback: (NewsstandStructureResponse?) -> Unit) {
        client.getJson(url).enqueueParsed<NewsstandStructureResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Downloads the content packages (issues) of an edition.
     */
    fun getNewsstandPackages(url: String, token: String, previewToken: String? = null,
                             callback: (NewsstandPackagesResponse?) -> Unit) {
        client.getNewsstand(url, token, previewToken)
            .enqueueParsed<NewsstandPackagesResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Downloads the publications of a content package.
     */
    fun getNewsstandPublications(url: String, contentPackageId: String, callback: (NewsstandPublicationsResponse?) -> Unit) {
        client.getNewsstandPublications(url, contentPackageId)
            .enqueueParsed<NewsstandPublicationsResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Downloads today's issue of an edition with its extra editions.
     */
    fun getNewsstandToday(url: String, token: String, previewToken: String? = null,
                          callback: (NewsstandTodayResponse?) -> Unit) {
        client.getNewsstand(url, token, previewToken)
            .enqueueParsed<NewsstandTodayResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Downloads the supplements of an edition.
     */
    fun getNewsstandSupplements(url: String, token: String, callback: (NewsstandSupplementsResponse?) -> Unit) {
        client.getNewsstand(url, token)
            .enqueueParsed<NewsstandSupplementsResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Downloads the names of the editions, by token.
     */
    fun getTokensMap(url: String, callback: (TokensMapResponse?) -> Unit) {
        client.getJson(url).enqueueParsed<TokensMapResponse>(callback, { callback(null) }, { callback(null) })
    }

    /**
     * Searches the articles; a request that cannot be made reaches onOffline.
     */
    fun search(searchUrl: String, request: SearchRequest, onSuccess: (SearchResponse?) -> Unit,
               onError: () -> Unit, onOffline: () -> Unit) {
        client.search(searchUrl, request).enqueueParsed<SearchResponse>(onSuccess, { onError() }, { onOffline() })
    }

    /**
     * Tells whether the comments are enabled.
     */
    fun getCommentsAvailability(url: String, onSuccess: (CommentsAvailabilityResponse?) -> Unit,
                                onError: () -> Unit, onFailure: () -> Unit) {
        client.getJson(url).enqueueParsed<CommentsAvailabilityResponse>(onSuccess, { onError() }, { onFailure() })
    }

    /**
     * Counts the comments of an article, replies included, from the master's `get_comments` service.
     */
    fun getComments(uuid: String?, onSuccess: (String) -> Unit, onError: () -> Unit, onFailure: () -> Unit) {
        val url = appServices?.comments
        if (url.isNullOrEmpty()) {
            onError()
            return
        }
        client.getComments(url, uuid).enqueueParsed<CommentResponse>(
            { response -> onSuccess((response?.let { countReplies(it) } ?: 0).toString()) },
            { onError() },
            { onFailure() })
    }

    /**
     * Downloads the messages of the inbox.
     */
    fun getInbox(url: String, onSuccess: (List<InboxMessage?>?) -> Unit, onError: () -> Unit) {
        client.getJson(url).enqueueParsed<List<InboxMessage?>>(onSuccess, { onError() }, { onError() })
    }

    /**
     * Reads the Google entitlements of a publication and hands over the raw json.
     */
    fun getGoogleEntitlements(token: String, publicationId: String, clientId: String,
                              entitlementsCallback: (String?) -> Unit, onFailure: (Throwable) -> Unit) {
        val url = GOOGLE_PUBLICATIONS_URL.toHttpUrl().newBuilder()
            .addPathSegment(publicationId)
            .addPathSegment("entitlements")
            .build()
            .toString()
        client.getGoogleEntitlements(url, token, clientId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                Log.d(TAG, response.toString())
                if (!response.isSuccessful) {
                    response.errorBody()?.close()
                    onFailure(HttpException(response))
                    return
                }
                val body = try {
                    response.body()?.string()
                } catch (e: IOException) {
                    onFailure(e)
                    return
                }
                entitlementsCallback(body)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                onFailure(t)
            }
        })
    }

    /**
     * The comments under a node, counting each reply once.
     */
    private fun countReplies(comment: CommentResponse): Int =
        comment.children.orEmpty().sumOf { 1 + countReplies(it) }

    /**
     * Enqueues the call and parses the body as [T]. An empty body gives null.
     * A non-2xx status or an unparsable body goes to onError, a failed request or an interrupted read to onFailure.
     */
    private inline fun <reified T> Call<ResponseBody>.enqueueParsed(
        crossinline onSuccess: (T?) -> Unit,
        crossinline onError: (Throwable) -> Unit,
        crossinline onFailure: (Throwable) -> Unit,
    ) {
        val type = object : TypeToken<T>() {}.type
        enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                Log.d(TAG, response.toString())
                if (!response.isSuccessful) {
                    response.errorBody()?.close()
                    onError(HttpException(response))
                    return
                }
                val json = try {
                    response.body()?.string()
                } catch (e: IOException) {
                    onFailure(e)
                    return
                }
                val parsed = try {
                    json?.let { APIClient.gson.fromJson<T>(it, type) }
                } catch (e: JsonParseException) {
                    Log.e(TAG, "Unparsable body from ${call.request().url}", e)
                    onError(e)
                    return
                }
                onSuccess(parsed)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e(TAG, "${call.request().url}: ${t.message}")
                onFailure(t)
            }
        })
    }

    companion object {
        private const val TAG = "CoreModuleManager"

        /**
         * The publications of the Google subscriptions service; the entitlements hang below each publication id.
         */
        private const val GOOGLE_PUBLICATIONS_URL = "https://subscribewithgoogle.googleapis.com/v1/publications/"

        @Volatile
        private var INSTANCE: CoreModuleManager? = null

        fun get(): CoreModuleManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: CoreModuleManager().also { INSTANCE = it }
            }
    }
}
