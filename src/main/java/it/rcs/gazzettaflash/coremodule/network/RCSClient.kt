package it.rcs.gazzettaflash.coremodule.network

import it.rcs.gazzettaflash.coremodule.models.FirebaseTopicListResponse
import it.rcs.gazzettaflash.coremodule.models.PassionListResponse
import it.rcs.gazzettaflash.coremodule.models.SearchRequest

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Defines the APIs of the app's configuration and content services.
 * Every endpoint is a full url taken from the master (`urls.app_services`).
 *
 * The calls made through CoreModuleManager return the raw body, which the manager parses itself,
 * so that an unreadable body is told apart from a network failure.
 */
interface RCSClient {

    /**
     * Downloads a json document (master, structure, adv, version control, catalog, digital edition wall,
     * newsstand structure, tokens map, comments availability, inbox).
     *
     * @param url The url of the endpoint.
     */
    @GET
    fun getJson(@Url url: String): Call<ResponseBody>

    /**
     * Downloads a newsstand document for an edition token (content packages, today, supplements).
     *
     * @param url          The url of the endpoint.
     * @param token        The token of the edition.
     * @param previewToken The token of the free preview edition, if any; left out of the query when null.
     */
    @GET
    fun getNewsstand(
        @Url url: String,
        @Query("token") token: String,
        @Query("preview_token") previewToken: String? = null,
    ): Call<ResponseBody>

    /**
     * Downloads the publications of a content package.
     *
     * @param url              The url of the endpoint.
     * @param contentPackageId The identifier of the content package.
     */
    @GET
    fun getNewsstandPublications(
        @Url url: String,
        @Query("contentPackageId") contentPackageId: String,
    ): Call<ResponseBody>

    /**
     * Downloads the comments of an article.
     *
     * @param url  The url of the endpoint.
     * @param uuid The identifier of the article.
     */
    @GET
    fun getComments(
        @Url url: String,
        @Query("uuid") uuid: String?,
    ): Call<ResponseBody>

    /**
     * Searches the site's articles.
     *
     * @param url     The url of the endpoint.
     * @param request The body of the HTTP request.
     */
    @POST
    fun search(
        @Url url: String,
        @Body request: SearchRequest,
    ): Call<ResponseBody>

    /**
     * Reads the entitlements of the signed in Google account for a publication.
     *
     * @param url           The url of the endpoint.
     * @param authorization The OAuth token, as "Bearer <token>".
     * @param clientId      The id token of the Google account.
     */
    @GET
    fun getGoogleEntitlements(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("clientId") clientId: String,
    ): Call<ResponseBody>

    /**
     * Returns the list of the notification topics the user can choose.
     *
     * @param url The url of the endpoint.
     */
    @GET
    suspend fun notificationTopicsList(@Url url: String): Response<PassionListResponse>

    /**
     * Returns the topics the device is subscribed to.
     *
     * @param service The url of the endpoint, with the device token already in place.
     */
    @GET
    suspend fun topicSubscriptions(@Url service: String): Response<FirebaseTopicListResponse>
}
