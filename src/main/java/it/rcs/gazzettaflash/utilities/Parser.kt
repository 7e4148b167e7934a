/*
 * Builds JSON messages in a common shape: a "type" string plus, for most, a "payload" object or
 * array. Parser holds key names for error, token and link fields. The topic getters rebuild their
 * JSON from sharedPreferences on every access, so each read reflects what is currently stored.
 */
package it.rcs.gazzettaflash.utilities

import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.sharedPreferences

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object Parser {
    const val ERROR = "error"
    const val ERROR_CODE = "errorCode"
    const val ERROR_DESCRIPTION = "errorDescription"
    const val TOKEN = "token"
    const val LINK = "link"
}

internal fun getNielsenAppSdkJSON(): JSONObject {
    var ret = JSONObject()
        .put("appid", "YOUR_NIELSEN_APP_ID")
        .put("SFCODE", "it")
    // put returns the same object, so the reassignment only adds the debug key when the build flag
    // is on.
    if (BuildConfig.NIELSEN_DEBUG_MODE) ret = ret.put("nol_devDebug", "DEBUG")

    return ret
}

internal fun getNielsenStaticDataJSON(): JSONObject {
    return JSONObject()
        .put("type", "static")
        .put("assetid", "Home")
        .put("section", "home_GazzettadelloSportDigitalEdition_Android")
}

@Throws(JSONException::class)
internal fun getRequestLoginStatusJSON(
    runaId: String,
    sessionId: String? = null,
    email: String? = null,
    logged: Boolean
): JSONObject {
    return JSONObject().apply {
        put(
            "type",
            "REQUEST_LOGIN_STATUS"
        )
        // org.json drops a key whose value is null, so a null sessionId or email leaves that field
        // out of the payload.
        put(
            "payload", JSONObject()
                .put("logged", logged)
                .put("rcslogin", runaId)
                .put("rcsdomainsession", sessionId)
                .put("email", email)
        )
    }
}

internal fun getTextZoomJSON(factor: Int): JSONObject {
    return JSONObject().apply {
        put(
            "type",
            "text-zoom"
        )
        put("payload", JSONObject().apply {
            put("factor", factor)
        })
    }

}

@get:Throws(JSONException::class)
internal val subscribedPushTopicsJSON: JSONObject get() {
    return JSONObject().apply {
        put("type", "SUBSCRIBE_NOTIFICATION_TOPIC")
        val array = JSONArray()
        sharedPreferences.topics?.forEach { array.put(it.identifier) }
        put("payload", array)
    }
}

@get:Throws(JSONException::class)
internal val subscribedPushTopicsMyGazzettaJSON: JSONObject get() {
    return JSONObject().apply {
        put("type", "subscribed-push-topics-mygazzetta")
        val array = JSONArray()
        // Each stored passion becomes one topic object. Null fields are omitted by org.json, so a
        // null passion still yields {"mc":{},"logo":{},"notify":[]}.
        sharedPreferences.passionsLocal?.items?.forEach { passion ->
            val topic = JSONObject()
            topic.put("section", passion?.deskName)
            val teamIdContainer = JSONObject()
            teamIdContainer.put("teamId", passion?.matchCenter?.teamId)
            topic.put("mc", teamIdContainer)
            val logoContainer = JSONObject()
            logoContainer.put("type", passion?.logo?.type)
            logoContainer.put("path", passion?.logo?.path)
            topic.put("logo", logoContainer)
            val triggers = JSONArray()
            passion?.notifies?.forEach { notify ->
                triggers.put(JSONObject().put(notify.identifier, true))
            }
            topic.put("notify", triggers)
            array.put(topic)
        }
        val topics = JSONObject()
        topics.put("topics", array)
        // Unlike the other topics message, the array is wrapped under payload.topics.
        put("payload", topics)
    }
}

/**
 * A message with a type but no payload.
 */
internal val advPositionsRefreshJSON: JSONObject get() {
    return JSONObject().apply {
        put("type", "refresh_adv_positions")
    }
}
