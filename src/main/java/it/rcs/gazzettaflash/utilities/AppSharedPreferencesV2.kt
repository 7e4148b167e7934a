package it.rcs.gazzettaflash.utilities

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.core.content.edit

/**
 * Migrazione delle preferences dalla v1 alla v2 dell'app.
 * La v1 le teneva nel file di default dell'applicazione; la v2 in [AppSharedPreferences.APP_SHARED_PREFERENCES].
 * Si spostano una sola volta, all'avvio, i dati dell'utente e le sue scelte; i dati scaricati
 * (master, structure, adv) e lo stato degli abbonamenti vengono ricalcolati e restano fuori.
 */
class AppSharedPreferencesV2 {

    fun migrateSharedPreferences(context: Context) {
        val appSharedPreferences = AppSharedPreferences(context)
        if (appSharedPreferences.isMigrationFromV2Done()) return

        val v1 = context.getSharedPreferences(context.packageName + V1_SUFFIX, Context.MODE_PRIVATE)
        val v2 = context.getSharedPreferences(AppSharedPreferences.APP_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        // A value already in v2 is newer than the one left in v1, so it stays.
        val moving = v1.all.filterKeys { it in MIGRATED_KEYS && !v2.contains(it) }

        v2.edit(commit = true) {
            moving.forEach { (key, value) -> putValue(key, value) }
        }
        v1.edit(commit = true) {
            moving.keys.forEach { remove(it) }
        }
        Log.d(TAG, "Moved ${moving.size} preferences from v1")
        appSharedPreferences.setMigrationFromV2Done(true)
    }

    /**
     * Writes the value with its own type; v1 holds only the types SharedPreferences stores.
     */
    private fun SharedPreferences.Editor.putValue(key: String, value: Any?) {
        when (value) {
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
        }
    }

    companion object {
        private const val TAG = "AppSharedPreferencesV2"

        /**
         * The name of the default preferences file is the package followed by this.
         */
        private const val V1_SUFFIX = "_preferences"

        /**
         * The user's login and profile, consents and choices.
         */
        private val MIGRATED_KEYS = with(AppSharedPreferences) {
            setOf(
                APP_PREF_USER_AUTHENTICATED, APP_PREF_USER_EMAIL, APP_PREF_USER_PASSWORD, APP_PREF_USER_LOGIN_TYPE,
                APP_PREF_USER_SESSION_ID, APP_PREF_USER_ID, APP_PREF_USER_ACCESS_TOKEN, APP_PREF_USER_BIRTHDAY,
                APP_PREF_USER_GENDER, APP_PREF_USER_PROVINCE, APP_PREF_USER_COUNTRY, APP_PREF_USER_TRACKING_ID,
                APP_PREF_FIRST_LOGIN, APP_PREF_FIRST_BOOT, APP_PREF_USER_TUTORIAL_SHOWN, APP_PREF_NOTIFICATIONS_STATUS,
                APP_PREF_PRIVACY_CONSENT_SHOWN, APP_PREF_PUSH_CONSENT_SHOWN, APP_PREF_FIREBASE_TOKEN, APP_PREF_TOPICS,
                APP_PREF_PASSIONS, APP_PREF_RETENTION, APP_PREF_RATING, APP_RATING_VALUE, APP_RATING_LAST_SHOW,
                APP_RATING_DATE_INIT, APP_PERSISTED_ZOOM_FACTOR, APP_FIRST_PAGE
            )
        }
    }
}
