/*
 * The login service of the stub server: the account calls of the app's login library (hello, login by email or by a
 * social provider's token, register, resetPassword, account activation, getUserData, subscribeAndUpdateUserData,
 * refreshToken, logout). Accounts, sessions and activation tokens live in memory, seeded from login/users.json; every
 * link in an answer points back at the server. Errors carry the library's codes (5.1 wrong credentials or unknown
 * email, 5.11 account not active, 5.2 session or token not valid, 5.3 privacy consents needed, 5.23.1 session closed
 * by the service, 6.1 email already registered) both as error.errorCode and as error.errorList[0].errorCode.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class LoginService(private val server: StubServer) {

    /** An account: [privacy] holds the consents "others", "rcs", "tracking"; [consentNeeded] makes login answer 5.3. */
    class Account(val id: Int, val email: String, @Volatile var password: String?, @Volatile var privacy: JsonObject,
                  @Volatile var active: Boolean, @Volatile var consentNeeded: Boolean = false,
                  val userType: String = "F", val registrationDate: Long = System.currentTimeMillis())

    /** A session: an expired one can still be refreshed once; a closed one answers 5.23.1 (the app must log out). */
    class Session(val id: String, val account: Account) {
        @Volatile var alive = true
        @Volatile var expired = false
        @Volatile var closed = false
        /** The application the session was opened for. */
        @Volatile var applicationId = ""
    }

    val accounts = ConcurrentHashMap<String, Account>()
    val sessions = ConcurrentHashMap<String, Session>()
    /** Activation tokens (as sent in the confirmation mail) → email. */
    val activationTokens = ConcurrentHashMap<String, String>()
    /** Social tokens: "<oauthProviderId>:<shortLifeToken>" → email of the account they belong to. */
    val socialTokens = ConcurrentHashMap<String, String>()
    /** The emails a password reset mail went to, oldest first. */
    val resetMails: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    private val ids = AtomicInteger(1000)

    init {
        File(server.dataDir, "login/users.json").takeIf { it.isFile }?.let { file ->
            JsonParser.parseString(file.readText()).asJsonArray.forEach { e -> val o = e.asJsonObject
                addUser(o["email"].asString, o["password"].asString, o["active"]?.asBoolean ?: true,
                    o["privacy"]?.asJsonObject, o["consentNeeded"]?.asBoolean ?: false)
            }
        }
        server.route(PREFIX) { r -> if (r.method == "GET" || r.method == "POST") answer(r) else null }
        server.route(ACTIVATION) { r -> if (r.method == "POST") activate(body(r)) else null }
    }

    /** Adds (or replaces) an account; gives it. */
    @JvmOverloads
    fun addUser(email: String, password: String?, active: Boolean = true, privacy: JsonObject? = null,
                consentNeeded: Boolean = false): Account =
        Account(ids.incrementAndGet(), email, password, privacy ?: privacy(true, true, true), active, consentNeeded)
            .also { accounts[email.lowercase()] = it }

    fun user(email: String): Account? = accounts[email.lowercase()]

    /** The sessions of [email]'s account still open on the server. */
    fun openSessions(email: String): List<Session> = sessions.values.filter { it.alive && it.account.email.equals(email, true) }

    fun isAlive(sessionId: String?): Boolean = sessions[sessionId]?.let { it.alive && !it.expired && !it.closed } == true

    /** The session expires: hello2 then answers 5.2 with a refresh link; [refreshable] false makes the refresh fail too. */
    @JvmOverloads
    fun expireSession(sessionId: String, refreshable: Boolean = true) {
        sessions[sessionId]?.apply { expired = true; alive = refreshable }
    }

    /** The service closes the session (e.g. the account was removed): hello2 answers 5.23.1. */
    fun closeSession(sessionId: String) {
        sessions[sessionId]?.closed = true
    }

    private fun answer(r: StubServer.Request): StubServer.Reply? {
        val parts = r.path.removePrefix(PREFIX).split('/')
        if (parts.size != 2) return null
        val (provider, call) = parts
        if (r.method == "GET") return if (call == HELLO) hello(provider) else null
        val body = body(r)
        return when (call) {
            HELLO -> hello2(provider, body)
            "login.json" -> login(provider, body)
            "register.json" -> register(body)
            "resetPassword.json" -> resetPassword(body)
            "isMailPresent.json" -> ok { addProperty("present", user(body.str("email")) != null) }
            "getUserData.json" -> withSession(body) { ok { add("user", userData(it.account)) } }
            "subscribeAndUpdateUserData.json" -> withSession(body) { s -> subscribe(s.account, body) }
            "refreshToken.json" -> refresh(body)
            "logoutUser.json" -> withSession(body, allowExpired = true) { it.alive = false; ok {} }
            else -> null
        }
    }

    private fun hello(provider: String) = ok {
        add("links", links(provider, "login", "register", "resetPassword", "isMailPresent"))
    }

    private fun hello2(provider: String, body: JsonObject): StubServer.Reply {
        val s = sessions[body.str("sessionId")]
        return when {
            s == null || !s.alive -> error(401, "5.2", "session not valid") { add("links", links(provider, "refreshToken")) }
            s.closed -> error(401, "5.23.1", "session closed")
            s.expired -> error(401, "5.2", "session expired") { add("links", links(provider, "refreshToken")) }
            else -> loggedIn(provider, s, 200, if (s.account.consentNeeded) "5.3" else null)
        }
    }

    private fun login(provider: String, body: JsonObject): StubServer.Reply {
        val std = body["stdAuth"]?.takeIf { it.isJsonObject }?.asJsonObject
        val social = body["socialLogin"]?.takeIf { it.isJsonObject }?.asJsonObject
        val account = when {
            std != null -> user(std.str("username"))?.takeIf { it.password != null && it.password == std.str("password") }
            social != null -> socialTokens[social.str("oauthProviderId") + ":" + social.str("shortLifeToken")]?.let(::user)
            else -> return error(400, "5.0", "missing credentials")
        } ?: return error(401, "5.1", "wrong credentials")
        if (!account.active) return error(401, "5.11", "account not active")
        return loggedIn(provider, newSession(account).apply { applicationId = body.str("applicationId") }, 200, if (account.consentNeeded) "5.3" else null)
    }

    /** A logged-in answer (login, hello2): the session, the user, the logged-in links; with [code] an error too. */
    private fun loggedIn(provider: String, s: Session, status: Int, code: String?) = reply(status, JsonObject().apply {
        addProperty("status", if (code == null) 0 else 1)
        addProperty("sessionId", s.id)
        addProperty("applicationId", s.applicationId)
        add("user", JsonObject().apply { addProperty("idUser", s.account.id) })
        add("links", links(provider, "logoutUser", "getUserData", "subscribeAndUpdateUserData", "refreshToken"))
        if (code != null) add("error", errorObject(code, "privacy consents needed"))
    })

    private fun register(body: JsonObject): StubServer.Reply {
        val u = body["user"]?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "5.0", "missing user")
        val email = u.str("email")
        if (email.isEmpty() || u.str("password").isEmpty()) return error(400, "5.0", "missing email or password")
        if (user(email) != null) return error(409, "6.1", "email already registered")
        val account = addUser(email, u.str("password"), false, u["privacy"]?.asJsonObject ?: privacy(false, false, false))
        activationTokens[UUID.randomUUID().toString()] = account.email
        return ok { add("user", JsonObject().apply { addProperty("idUser", account.id) }) }
    }

    private fun resetPassword(body: JsonObject): StubServer.Reply {
        val account = user(body.str("email")) ?: return error(404, "5.1", "email not found")
        resetMails += account.email
        return ok {}
    }

    private fun activate(body: JsonObject): StubServer.Reply {
        val account = activationTokens.remove(body.str("token"))?.let(::user) ?: return error(400, "5.2", "token not valid")
        account.active = true
        return ok { addProperty("sessionId", newSession(account).id) }
    }

    private fun subscribe(account: Account, body: JsonObject): StubServer.Reply {
        val u = body["user"]?.takeIf { it.isJsonObject }?.asJsonObject ?: return error(400, "5.0", "missing user")
        u["privacy"]?.takeIf { it.isJsonObject }?.let { account.privacy = it.asJsonObject }
        account.consentNeeded = false
        return ok {}
    }

    /** A new session for a refreshable expired one; otherwise 5.2. */
    private fun refresh(body: JsonObject): StubServer.Reply {
        val s = sessions[body.str("sessionId")]?.takeIf { it.alive && !it.closed }
            ?: return error(401, "5.2", "session not valid")
        s.alive = false
        return ok { addProperty("sessionId", newSession(s.account).id) }
    }

    private fun withSession(body: JsonObject, allowExpired: Boolean = false, action: (Session) -> StubServer.Reply) =
        sessions[body.str("sessionId")]?.takeIf { it.alive && (allowExpired || !it.expired) }?.let(action)
            ?: error(401, "5.2", "session not valid")

    private fun newSession(account: Account) = Session(UUID.randomUUID().toString(), account).also { sessions[it.id] = it }

    private fun userData(a: Account) = JsonObject().apply {
        addProperty("idUser", a.id)
        addProperty("email", a.email)
        addProperty("userType", a.userType)
        add("privacy", a.privacy.deepCopy())
        add("subscriptions", JsonArray())
        addProperty("registrationDate", a.registrationDate)
    }

    private fun links(provider: String, vararg names: String) = JsonObject().apply {
        names.forEach { name -> add(name, JsonObject().apply { addProperty("href", "${server.baseUrl}$PREFIX$provider/$name.json") }) }
    }

    private fun errorObject(code: String, description: String) = JsonObject().apply {
        addProperty("errorCode", code)
        addProperty("errorDescription", description)
        add("errorList", JsonArray().apply {
            add(JsonObject().apply { addProperty("errorCode", code); addProperty("errorDescription", description) })
        })
    }

    private fun error(status: Int, code: String, description: String, more: JsonObject.() -> Unit = {}) =
        reply(status, JsonObject().apply { addProperty("status", 1); add("error", errorObject(code, description)); more() })

    private fun ok(fill: JsonObject.() -> Unit) = reply(200, JsonObject().apply { addProperty("status", 0); fill() })

    private fun reply(status: Int, o: JsonObject) = StubServer.Reply(status, o.toString())

    private fun body(r: StubServer.Request): JsonObject =
        r.body.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    companion object {
        const val PREFIX = "/rsle/idmgmt/"
        const val HELLO = "hello.json"
        /** The master config's account_activation. */
        const val ACTIVATION = "/account/activation"

        @JvmStatic
        fun privacy(others: Boolean, rcs: Boolean, tracking: Boolean) = JsonObject().apply {
            addProperty("others", others); addProperty("rcs", rcs); addProperty("tracking", tracking)
        }
    }
}
