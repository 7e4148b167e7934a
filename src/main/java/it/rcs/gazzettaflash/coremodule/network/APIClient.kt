package it.rcs.gazzettaflash.coremodule.network

import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.coremodule.BuildConfig
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.Url

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.Executor

/**
 * Client HTTP per i servizi di configurazione e contenuti dell'app (master, structure, adv, edicola...).
 * Ogni chiamata passa l'URL completo, letto dal master o da `BuildConfig.MASTER`:
 * il `BASE_URL` serve solo a Retrofit.
 *
 * Le istanze sono leggere: client HTTP, Gson e Retrofit sono condivisi da tutte.
 */
class APIClient {

    /**
     * Configurazione per il client delle API dell'app, tutte le richieste verranno effettuate utilizzando questa istanza.
     */
    val rcsClient: RCSClient
        get() = client

    companion object {

        /**
         * L'interceptor di logging: solo riga di richiesta e risposta, senza headers né body
         * (l'header Authorization porta i token).
         */
        private val loggingInterceptor by lazy {
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }
        }

        private val httpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    // The debug overrides saved by OverrideSettingsActivity go with every call as headers, when set.
                    // (sharedPreferences can be read once the App has started.)
                    val request = chain.request().newBuilder()
                    val prefs = App.appSharedPreferences?.let { sharedPreferences }
                    prefs?.feOverrideValue?.takeIf { it.isNotEmpty() }?.let { request.header(Url.FE_OVERRIDE, it) }
                    prefs?.serviceOverrideValue?.takeIf { it.isNotEmpty() }?.let { request.header(Url.SERVICE_OVERRIDE, it) }
                    chain.proceed(request.build())
                }
                .addInterceptor(loggingInterceptor)
                .build()
        }

        /**
         * Only the fields marked @Expose are read and written, as every model of coremodule declares them.
         */
        val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
        }

        /**
         * Callbacks of enqueued calls are delivered on the main thread, where the callers touch views and LiveData.
         */
        private val mainThreadExecutor = Executor { command ->
            Handler(Looper.getMainLooper()).post(command)
        }

        private val retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .client(httpClient)
                .callbackExecutor(mainThreadExecutor)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

        private val client: RCSClient by lazy {
            retrofit.create(RCSClient::class.java)
        }
    }
}
