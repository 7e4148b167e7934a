/*
 * Tests how the RCSRuna4Ext client configuration builds URLs and keys, and how newsletters,
 * newsletter statuses, user preferences, user moderation fields and topic preferences are parsed.
 * Before each test the client is configured from a "runa4ext_config.json" asset. The user() helper
 * wraps key/value pairs into UserPreferences and then RUNA4ExtUser, so the tests exercise only key
 * lookup and moderation rules. Several tests check which malformed entries throw JSONException and
 * which are skipped.
 */
package it.rcs.libraries.rcsruna4ext

import android.app.Application
import org.robolectric.annotation.Config
import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import it.rcs.libraries.rcsruna4ext.entities.error.RUNA4ExtError
import it.rcs.libraries.rcsruna4ext.entities.newsletters.*
import it.rcs.libraries.rcsruna4ext.entities.preferences.MyGazzettaPreferences
import it.rcs.libraries.rcsruna4ext.entities.preferences.MyGazzettaPreferences.MyGazzettaImageType
import it.rcs.libraries.rcsruna4ext.entities.preferences.MyGazzettaPreferences.NotificationPreference
import it.rcs.libraries.rcsruna4ext.entities.preferences.UserPreferences
import it.rcs.libraries.rcsruna4ext.entities.user.RUNA4ExtUser
import it.rcs.libraries.rcsruna4ext.entities.user.RUNA4ExtUser.ModerationStatus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.contextWithAssets

@RunWith(AndroidJUnit4::class)
// The libraries are tested on their own, without the app's Application and its start-up.
@Config(application = Application::class)
class Runa4ExtTest {

    @Before
    fun configure() {
        // The host has no trailing slash and most paths start with "/". set_preferences is an
        // absolute URL with an upper-case scheme.
        val config = JSONObject().put("runa4ext_host", "https://ext.test").put("application_id", "app").put("provider_id", "prov")
            .put("services", JSONObject().put("get_token", "/token").put("get_preferences_cached", "/prefs")
                .put("set_preferences", "HTTPS://other.test/set").put("get_user_newsletters", "/nl").put("set_user_newsletter_list", "/nl/set"))
            .put("application", JSONObject().put("prefix", "app").put("moderated_tag", "ok").put("moderating_tag", "wait")
                .put("rejected_tag", "ko").put("avatar_key", "avatar").put("nickname_key", "nick")
                .put("my_gazzetta_key", "topics").put("avatar_host", "https://img.test"))
        RCSRuna4Ext.configure(contextWithAssets(mapOf("runa4ext_config.json" to config.toString())))
    }

    private fun newsletter(id: String, type: String? = null) = JSONObject().put("newsletterId", id)
        .put("newsletterTitle", "Title $id").put("newsletterDescription", "About $id").apply { type?.let { put("newsletterType", it) } }

    private fun user(vararg prefs: Pair<String, String>) = RUNA4ExtUser(UserPreferences(JSONObject().put("preferences",
        JSONArray(prefs.map { (key, value) -> JSONObject().put("preferenceKey", key).put("preferenceValue", value) }))))

    @Test
    fun configurationJoinsHostAndPathsUnlessAbsoluteAndBuildsModerationKeys() {
        val configuration = RCSRuna4Ext.client().configuration
        assertEquals("https://ext.test/token", configuration.getTokenEndpoint)
        // The absolute URL is kept unchanged, upper-case scheme included.
        assertEquals("HTTPS://other.test/set", configuration.setPreferencesEndpoint)
        // Moderation keys are built as prefix_key_tag, so "app", "avatar" and "ko" give
        // "app_avatar_ko".
        assertEquals("app_avatar_ko", configuration.rejectedAvatarKey)
        assertEquals("app_nick_wait", configuration.moderatingNickNameKey)
    }

    @Test
    fun newslettersReadTheirTypeAndRejectIncompleteEntries() {
        // Newsletters accepts an object holding a "newsletters" array as well as a bare array. A
        // missing type gives NORMAL, and every newsletter starts disabled.
        val list = Newsletters(JSONObject().put("newsletters", JSONArray().put(newsletter("n1", "PREMIUM")).put(newsletter("n2")))).newsletters
        assertEquals(listOf(NewsletterType.PREMIUM, NewsletterType.NORMAL), list.map { it.newsletterType })
        assertEquals(listOf(false, false), list.map { it.isNewsletterEnabled })
        // A newsletter without a title throws instead of being skipped.
        assertThrows(JSONException::class.java) { Newsletters(JSONArray().put(newsletter("n3").apply { remove("newsletterTitle") })) }
    }

    @Test
    fun newsletterSurvivesAParcel() {
        // "premium" in lower case also gives PREMIUM. The enabled flag is mutable and set here, so
        // the parcel has to carry it.
        val original = Newsletters(JSONArray().put(newsletter("n1", "premium"))).newsletters.single().apply { isNewsletterEnabled = true }
        val parcel = Parcel.obtain().apply { original.writeToParcel(this, 0); setDataPosition(0) }
        val copy = Newsletter.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        assertEquals(listOf<Any>("n1", "Title n1", "About n1", NewsletterType.PREMIUM, true),
            listOf(copy.newsletterId, copy.newsletterTitle, copy.newsletterDescription, copy.newsletterType, copy.isNewsletterEnabled))
    }

    @Test
    fun newsletterStatusesCountAnyNonZeroAsSubscribedAndTheFirstDuplicateWins() {
        fun status(id: String, subscribed: Int) = JSONObject().put("idNewsletter", id).put("subscribed", subscribed)
        // n1 appears twice, with 1 and then 0, and stays enabled because the first entry wins. A
        // value of 2 also counts as subscribed.
        val statuses = NewsletterStatuses(JSONArray().put(status("n1", 1)).put(status("n2", 0)).put(status("n3", 2)).put(status("n1", 0)))
        // An id that is not in the list is reported as not enabled.
        assertEquals(listOf(true, false, true, false), listOf("n1", "n2", "n3", "unknown").map { statuses.isNewsLetterEnabled(it) })
        // An entry without "subscribed" throws.
        assertThrows(JSONException::class.java) { NewsletterStatuses(JSONArray().put(JSONObject().put("idNewsletter", "n1"))) }
    }

    @Test
    fun userPreferencesSkipEntriesWithoutValueAndKeepTheLastDuplicate() {
        val prefs = UserPreferences(JSONObject().put("preferences", JSONArray()
            .put(JSONObject().put("preferenceKey", "a").put("preferenceValue", "1"))
            .put(JSONObject().put("preferenceKey", "b"))
            .put(JSONObject().put("preferenceKey", "a").put("preferenceValue", "2"))))
        // The later "a" replaces the earlier one, and "b" has no value so it is not stored.
        assertEquals("2", prefs.get("a"))
        assertNull(prefs.get("b"))
        // A body without "preferences" throws.
        assertThrows(JSONException::class.java) { UserPreferences(JSONObject()) }
    }

    @Test
    fun avatarAndNicknamePreferTheModeratedValueThenModeratingThenRejected() {
        val approved = user("app_avatar_ok" to "me.png", "app_avatar_wait" to "new.png", "app_nick_wait" to "neo")
        // The moderated avatar wins over the moderating one, and its file name is joined to
        // avatar_host.
        assertEquals(RUNA4ExtUser.Avatar("https://img.test/me.png", ModerationStatus.APPROVED), approved.avatar)
        // Only a moderating nickname is present, so it is returned with MODERATING.
        assertEquals(RUNA4ExtUser.Nickname("neo", ModerationStatus.MODERATING), approved.nickname)
        val rejected = user("app_avatar_ko" to "bad.png", "app_nick_ko" to "bad")
        // A rejected value is not exposed: the value is null and only the status says REJECTED.
        assertEquals(RUNA4ExtUser.Avatar(null, ModerationStatus.REJECTED), rejected.avatar)
        assertEquals(RUNA4ExtUser.Nickname(null, ModerationStatus.REJECTED), rejected.nickname)
        val empty = user()
        // With no keys at all, both statuses are NOT_PROVIDED and there are no topic preferences.
        assertEquals(listOf(ModerationStatus.NOT_PROVIDED, ModerationStatus.NOT_PROVIDED, null),
            listOf(empty.avatar.moderationStatus, empty.nickname.moderationStatus, empty.myGazzettaPreferences))
        // A "topics" value that is not a JSON array makes the user constructor throw.
        assertThrows(JSONException::class.java) { user("topics" to "{not an array}") }
    }

    @Test
    fun topicPreferencesDropIncompleteTopicsAndSurviveSerialization() {
        // The first topic has a team logo, match center and two notify flags. The second has only
        // an icon and hottopic. The third has no section.
        val json = """[{"section":"s1","teamLogo":"logo.png","iconClass":"ic","teamId":"t1","mc":true,"notify":[{"a":true,"b":false}]},
            {"section":"s2","iconClass":"ic2","hottopic":true},{"iconClass":"no-section","notify":[{"x":true}]}]"""
        val prefs = user("topics" to json).myGazzettaPreferences!!.preferences
        // The topic without "section" is dropped.
        assertEquals(listOf("s1", "s2"), prefs.map { it.section })
        // A team logo gives LOGO with the logo as image; otherwise the icon class is used with
        // ICON.
        assertEquals(listOf(MyGazzettaImageType.LOGO, MyGazzettaImageType.ICON), prefs.map { it.imageType })
        assertEquals(listOf("logo.png", "ic2"), prefs.map { it.image })
        assertEquals(listOf(NotificationPreference("a", true), NotificationPreference("b", false)), prefs[0].notificationSettings)
        // A missing "mc" gives null, while a missing "hottopic" gives false.
        assertEquals(listOf(true, null), prefs.map { it.isMatchCenter })
        assertEquals(listOf(false, true), prefs.map { it.isHotTopic })
        // convertToString and the String constructor are inverses for these topics.
        assertEquals(prefs, MyGazzettaPreferences(MyGazzettaPreferences.convertToString(prefs)).preferences)
        assertEquals("", MyGazzettaPreferences.convertToString(emptyList()))
        // A notify value that is not a boolean throws.
        assertThrows(JSONException::class.java) { MyGazzettaPreferences("""[{"section":"s","iconClass":"i","notify":[{"a":"maybe"}]}]""") }
    }

    @Test
    fun errorKeepsTheGenericValuesUnlessBothFieldsParse() {
        assertEquals(RUNA4ExtError(401, "denied"), RUNA4ExtError(JSONObject().put("code", 401).put("message", "denied")))
        // With only the code present, both fields keep their generic defaults, -999 and "A generic
        // error occurred".
        assertEquals(RUNA4ExtError(-999, "A generic error occurred"), RUNA4ExtError(JSONObject().put("code", 401)))
    }
}
