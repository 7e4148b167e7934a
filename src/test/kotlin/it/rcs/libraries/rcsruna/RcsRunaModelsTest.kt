/*
 * Tests the models of this library in two ways: parsing JSON bodies through their jsonToObject
 * companions, and round trips through a Parcel. The parse tests show that malformed, mistyped or
 * null input gives null rather than an exception, and that error codes map to ErrorCode values,
 * including those in nested lists. Every parcel test goes through roundTrip, which writes, rewinds
 * and reads with the model's CREATOR, then compares the copy with the original by equality.
 */
package it.rcs.libraries.rcsruna

import android.app.Application
import org.robolectric.annotation.Config
import android.os.Parcel
import android.os.Parcelable
import androidx.test.ext.junit.runners.AndroidJUnit4
import it.rcs.libraries.rcsruna.models.*
import it.rcs.libraries.rcsruna.utilities.ErrorCode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
// The libraries are tested on their own, without the app's Application and its start-up.
@Config(application = Application::class)
class RcsRunaModelsTest {

    /** Writes [value], reads it back with [creator] and checks that the reader used up every byte. */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        // obtain() takes a Parcel from the pool, and the finally block returns it even when the
        // assertion fails.
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so without rewinding the reader would start
            // past the data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel).also { assertEquals("unread bytes", 0, parcel.dataAvail()) }
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun signinErrorBodyMapsToTheKnownErrorCodes() {
        val response = SigninResponse.jsonToObject(
            """{"status":409,"error":{"errorCode":"6.1","errorDescription":"already there"}}""")
        assertEquals(409, response?.status)
        assertEquals(ErrorCode.EMAIL_ALREADY_REGISTERED, response?.error?.errorCode)
        // Truncated JSON, a string where a number is expected, and null input all give null.
        assertNull(SigninResponse.jsonToObject("""{"status":"""))
        assertNull(SigninResponse.jsonToObject("""{"status":"conflict"}"""))
        assertNull(SigninResponse.jsonToObject(null))
    }

    @Test
    fun loginErrorBodyKeepsTheNestedErrorList() {
        val response = LoginResponse.jsonToObject("""{"sessionId":"s1","user":{"idUser":7},
            "error":{"errorCode":"5","errorList":[{"errorCode":"5.2"},{"errorCode":"5.23.1"}]},
            "links":{"refreshToken":{"href":"https://runa.test/refresh"}}}""")
        assertEquals("s1", response?.sessionId)
        assertEquals(7, response?.user?.idUser)
        // Codes in the nested errorList are mapped one by one: "5.2" and "5.23.1".
        assertEquals(listOf(ErrorCode.TOKEN_NOT_VALID, ErrorCode.USER_ALREADY_DELETED),
            response?.error?.errorList?.map { it.errorCode })
        assertEquals("https://runa.test/refresh", response?.links?.refreshToken?.href)
        assertNull(LoginResponse.jsonToObject("not json"))
        // An "error" that is an array instead of an object makes the whole parse return null.
        assertNull(StatusResponse.jsonToObject("""{"error":[1]}"""))
    }

    @Test
    fun signinRequestSurvivesAParcelAndRebuildsItsRequestBodies() {
        // The named privacy and doubleOptin arguments are used to build activationOptions and
        // userSignin, which are checked after the copy.
        val request = SigninRequest("app", "prov", UserTracking("push"), "a@b.test", "secret", "F",
            privacyOthers = true, privacyRcs = false, privacyTracking = true, doubleOptin = DoubleOptin(true, "2030-01-01"))
        val copy = roundTrip(request, SigninRequest.CREATOR)
        assertEquals(request, copy)
        assertEquals(DoubleOptin(true, "2030-01-01"), copy.activationOptions.doubleOptin)
        assertEquals(Privacy(true, false, true), copy.userSignin.privacy)
        // A null nested value must also round-trip with no bytes left over.
        assertEquals(request.copy(userTracking = null), roundTrip(request.copy(userTracking = null), SigninRequest.CREATOR))
    }

    @Test
    fun userSurvivesAParcelWithNestedPrivacyDetailsAndAddress() {
        // Nulls appear at several depths to cover the nested writers.
        val user = User(null, "a@b.test", Privacy(true, false, null), UserDetails(Address("MI", null), "M"), null)
        assertEquals(user, roundTrip(user, User.CREATOR))
        val sparse = User(birthDate = "2000-01-01", userDetails = UserDetails(gender = "F"))
        assertEquals(sparse, roundTrip(sparse, User.CREATOR))
    }

    @Test
    fun subscribeAndUpdateRequestSurvivesAParcelIncludingAFalseFlag() {
        val request = SubscribeAndUpdateUserRequest(ActivationOptions(DoubleOptin(false, "soon")), false, "app", null,
            UserTracking(null), "session", User(email = "a@b.test", privacy = Privacy(rcs = true)))
        assertEquals(request, roundTrip(request, SubscribeAndUpdateUserRequest.CREATOR))
        // A request built with all defaults must also round-trip.
        assertEquals(SubscribeAndUpdateUserRequest(), roundTrip(SubscribeAndUpdateUserRequest(), SubscribeAndUpdateUserRequest.CREATOR))
    }

    @Test
    fun responsesSurviveAParcelWithNestedErrorsAndLinks() {
        // An error that nests errors, one of them built with its defaults.
        val error = ErrorResponse("5", "outer", listOf(ErrorResponse("5.2", "inner", emptyList()), ErrorResponse("5.1")))
        assertEquals(error, roundTrip(error, ErrorResponse.CREATOR))
        val login = LoginResponse(200, null, UserResponse(0), error,
            LinkUserLogged(getUserData = LinkObject("https://runa.test/user"), validate = LinkObject(desc = "v")))
        assertEquals(login, roundTrip(login, LoginResponse.CREATOR))
        val signin = SigninResponse(null, UserResponse(null), null, LinkUserLogged())
        assertEquals(signin, roundTrip(signin, SigninResponse.CREATOR))
    }
}
