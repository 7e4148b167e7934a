/*
 * Exercises RunaManager's getUserData against LocalServer and its two calls made without a
 * session. Each callback appends to events, and awaitSingle returns the one that fired. A success
 * reaches the first callback as a parsed GetUserDataResponse, a refusal reaches the second as the
 * raw ResponseBody, and a connection failure reaches the third.
 */
package it.rcs.gazzettaflash.manager

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import it.rcs.libraries.rcsruna.models.GetUserDataResponse
import it.rcs.libraries.rcsruna.models.LoginResponse
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import testsupport.LocalServer
import testsupport.awaitSingle
import java.util.concurrent.CopyOnWriteArrayList

/** RUNA's base url is hard-wired, but the user data url comes in RUNA's answers, so it can name a local server. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RunaManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * initRCSRuna runs once per test instance, before any call.
     */
    private val runa = RunaManager.get().apply { initRCSRuna() }
    private val events = CopyOnWriteArrayList<Any?>()

    private fun userData(url: String): Any? {
        runa.getUserData(context, url, "sid-1", { events += it }, { events += it }, { events += "failure" })
        return awaitSingle(events)
    }

    @Test
    fun userDataReachesOnSuccess() = LocalServer(200, """{"status":200,"user":{"idUser":7,"email":"a@b.c"}}""").use { server ->
        val user = (userData(server.url("/user")) as GetUserDataResponse).user!!
        assertEquals(listOf<Any?>(7, "a@b.c"), listOf(user.idUser, user.email))
        // The logged request is the method, path and then the body. Only the part before the body
        // is compared, so this checks that a POST was sent.
        assertEquals("POST /user", server.requests.single().substringBefore(" {"))
    }

    @Test
    fun aRefusalReachesOnErrorWithTheBody() = LocalServer(401, """{"error":"expired"}""").use { server ->
        assertEquals("""{"error":"expired"}""", (userData(server.url("/user")) as ResponseBody).string())
    }

    @Test
    fun anUnreachableServerReachesOnFailure() {
        assertEquals("failure", userData(LocalServer.unreachableUrl("/user")))
    }

    @Test
    fun withoutASessionLogoutSucceedsAndTheUserDataUpdateFailsWithoutCallingRuna() {
        runa.logout(context, "", { events += "logged out $it" }, { events += "logout failed" })
        runa.updateLocalUserData(context, null, LoginResponse(sessionId = null), { events += it }, { events += it }, { events += "failure $it" })
        // Checked with no waiting, so both callbacks must already have run inside the calls. The
        // logout succeeds with null, and the update fails with null.
        assertEquals(listOf("logged out null", "failure null"), events)
    }
}
