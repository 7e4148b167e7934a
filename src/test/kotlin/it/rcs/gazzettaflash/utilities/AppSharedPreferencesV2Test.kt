/*
 * Checks the one-time move of preferences from the default preference file (v1) into the app's
 * named preference file (v2). Each test seeds v1, and sometimes v2, runs the migration and then
 * compares the complete contents of both files, so any extra, missing or retyped key fails. The
 * tests show three things: moved keys leave v1, keys that are not moved stay there, and once the
 * flag is in v2 a later run moves nothing.
 */
package it.rcs.gazzettaflash.utilities

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import it.rcs.gazzettaflash.utilities.AppSharedPreferences.Companion as Keys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AppSharedPreferencesV2Test {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    @Suppress("DEPRECATION") // v1 kept everything in the application's default preferences
    private val v1 = PreferenceManager.getDefaultSharedPreferences(context)
    private val v2 = context.getSharedPreferences(Keys.APP_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * The flag entry that the migration leaves in v2. Every expected v2 map includes it, because
     * the assertions compare whole maps.
     */
    private val done = Keys.APP_PREF_APP_V2_MIGRATION to true

    /**
     * Each call builds a new instance, so whatever stops a second run has to persist outside the
     * object.
     */
    private fun migrate() = AppSharedPreferencesV2().migrateSharedPreferences(context)

    @Test
    fun movesTheUserKeysWithTheirTypesAndLeavesTheDownloadedData() = with(Keys) {
        // commit = true writes synchronously, so the seeded values are stored before migrate()
        // reads them.
        v1.edit(commit = true) {
            putString(APP_PREF_USER_EMAIL, "a@b.c")
            putBoolean(APP_PREF_USER_AUTHENTICATED, true)
            putInt(APP_RATING_VALUE, 4)
            putLong(APP_RATING_LAST_SHOW, 123L)
            putFloat(APP_PERSISTED_ZOOM_FACTOR, 1.5f)
            putStringSet(APP_PREF_TOPICS, setOf("calcio", "f1"))
            putString(APP_PREF_MASTER, "{}")
        }
        migrate()
        // Map equality also checks boxed types: 4 read back as a Long, or 1.5f read back as a
        // Double, would not match.
        assertEquals(mapOf(APP_PREF_USER_EMAIL to "a@b.c", APP_PREF_USER_AUTHENTICATED to true, APP_RATING_VALUE to 4,
            APP_RATING_LAST_SHOW to 123L, APP_PERSISTED_ZOOM_FACTOR to 1.5f, APP_PREF_TOPICS to setOf("calcio", "f1"), done), v2.all)
        // APP_PREF_MASTER is not among the moved keys, so it is the only entry left in v1.
        assertEquals(mapOf(APP_PREF_MASTER to "{}"), v1.all)
    }

    @Test
    fun aValueAlreadyInTheAppPreferencesStays() = with(Keys) {
        v1.edit(commit = true) { putString(APP_PREF_USER_EMAIL, "old@b.c"); putBoolean(APP_PREF_FIRST_BOOT, false) }
        v2.edit(commit = true) { putString(APP_PREF_USER_EMAIL, "new@b.c") }
        migrate()
        assertEquals(mapOf(APP_PREF_USER_EMAIL to "new@b.c", APP_PREF_FIRST_BOOT to false, done), v2.all)
        assertEquals(mapOf(APP_PREF_USER_EMAIL to "old@b.c"), v1.all)
    }

    @Test
    fun aSecondRunChangesNothing() = with(Keys) {
        v1.edit(commit = true) { putString(APP_PREF_USER_EMAIL, "a@b.c") }
        migrate()
        // This key is added after the flag is set, so the second run leaves it in v1.
        v1.edit(commit = true) { putString(APP_PREF_USER_ID, "42") }
        migrate()
        assertEquals(mapOf(APP_PREF_USER_EMAIL to "a@b.c", done), v2.all)
        assertEquals(mapOf(APP_PREF_USER_ID to "42"), v1.all)
    }
}
