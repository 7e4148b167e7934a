package it.rcs.libraries.rcsruna.network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client HTTP per le API di RUNA.
 * Il `baseUrl` deve essere impostato tramite `configure` prima di effettuare qualsiasi chiamata.
 *
 * Contiene l'interceptor di logging per le richieste, utile per debuggare le chiamate alle APIs.
 *
 */
internal class APIClient {

    /**
     * L'interceptor di logging
     * utilizzato dall'httpclient delle API del gruppo.
     * Registra solo riga di richiesta e risposta, senza headers né body che possono contenere credenziali e tokens.
     *
     */
    private val loggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    /**
     * L'httpclient delle API di login e autenticazione,
     * contiene l'interceptor per abilitare i logs
     * e non segue automaticamente i redirect.
     *
     */
    private val cleanHttpClient by lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(loggingInterceptor)
            // Redirect responses reach the caller as they are and are not followed.
            followRedirects(false)
        }.build()
    }

    /**
     * Contiene il codice per convertire il JSON nella relativa classe di riferimento, in risposta alla chiamata al server.
     *
     */
    private val gson by lazy {
        GsonBuilder().apply {
            // Fields without @Expose are skipped in both directions, so an unannotated model field
            // keeps its default.
            excludeFieldsWithoutExposeAnnotation()
        }.create()
    }

    /**
     * Contiene la configurazione per fare una chiamata all'API di REST, il cui endpoint è configurato con `baseUrl`,
     * per stabilire la connessione al server HTTP si usa il client `cleanHttpClient`
     * e per convertire il JSON nella relativa classe di riferimento, in risposta alla chiamata al server, si usa l'istanza di Gson.
     *
     */
    private val cleanRetrofit by lazy {
        // The base URL is read only when this is first built, so configure must run before
        // rcsClient is first used or lateinit throws. Retrofit also rejects a base URL whose path
        // lacks a trailing slash.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(cleanHttpClient)
            // Callbacks come on the main thread, as Retrofit does on a device, since the callers touch views.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Configurazione per il client delle API del gruppo, tutte le richieste verranno effettuate utilizzando questa istanza.
     * E' presente l'interceptor per i logs di richiesta e risposta.
     */
    val rcsClient: RCSClient by lazy {
        cleanRetrofit.create(RCSClient::class.java)
    }

    companion object {
        /**
         * L'endpoint delle API di RUNA, impostato tramite `configure`.
         */
        private lateinit var baseUrl: String

        /**
         * Imposta l'endpoint usato da tutte le chiamate; va invocato prima del primo utilizzo del client.
         */
        fun configure(baseUrl: String) {
            // Shared by every instance. A later call does not reach an instance whose Retrofit is
            // already built, since lazy keeps the first value.
            this.baseUrl = baseUrl
        }
    }
}
