// Stand-in for the app's backend behind LotteryEightApi: an OkHttp MockWebServer on this machine that answers in the
// envelope BaseResponseMelon reads ({code, msg, data}), keeps in memory what the app writes, and seeds read-only lists
// from eight-seed.json beside this file. Routes are registered per domain by the *Routes.kt files of this folder.
package stub.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelvino.weather.common.Constant
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.time.Clock
import java.util.concurrent.CopyOnWriteArrayList

class EightServer {

    /** One request as a route sees it: path without the leading slash, query and JSON body merged into [params]. */
    class Call(val path: String, val params: Map<String, String>, val body: JsonObject?, val raw: ByteArray, val user: State.User?) {
        fun param(name: String): String = params[name] ?: ""
        fun me(): State.User = user ?: throw Refusal(Constant.CONSTANT_KEY.TOKEN_INVALID)
    }

    /** Thrown by a route to answer with the server's refusal message. */
    class Refusal(msg: String) : Exception(msg)

    private class Route(val needsUser: Boolean, val handler: (Call) -> Any?)

    val gson = Gson()
    val state = State()
    val seed: JsonObject = JsonParser().parse(File(SEED).readText()).asJsonObject
    /** Every request received, in order, for tests to read. */
    val received = CopyOnWriteArrayList<Call>()
    /** The time the welfare routes go by (sign-in days, the early-rise window); a test may set a fixed one. */
    @Volatile
    var clock: Clock = Clock.systemDefaultZone()
    private val routes = HashMap<String, Route>()

    init {
        UserRoutes.register(this)
        WeatherRoutes.register(this)
        WelfareRoutes.register(this)
        PayRoutes.register(this)
        FeedRoutes.register(this)
        RoomRoutes.register(this)
        OssRoutes.register(this)
    }

    /** Registers [path] (as written in LotteryEightApi, with or without a leading slash). */
    fun route(path: String, needsUser: Boolean = true, handler: (Call) -> Any?) {
        routes[path.trimStart('/')] = Route(needsUser, handler)
    }

    /** The seeded value under [key], as JSON. */
    fun seed(key: String): JsonElement = seed.get(key) ?: throw IllegalStateException("no seed $key")

    /** The last call to [path], if any. */
    fun last(path: String): Call? = received.lastOrNull { it.path == path.trimStart('/') }

    private fun answer(request: RecordedRequest): MockResponse {
        // A request sent through this server as an HTTP proxy (OSS uploads, see OssRoutes) names its whole URL.
        val url = okhttp3.HttpUrl.parse(request.requestLine.split(" ")[1]) ?: request.requestUrl!!
        val path = url.encodedPath().trimStart('/')
        val raw = request.body.readByteArray()
        val params = LinkedHashMap<String, String>()
        url.queryParameterNames().forEach { params[it] = url.queryParameter(it) ?: "" }
        val body = try {
            JsonParser().parse(String(raw)).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        // Query parameters win over body fields of the same name, and nested JSON values are left
        // out of params.
        body?.entrySet()?.forEach { (k, v) -> if (v.isJsonPrimitive) params.putIfAbsent(k, v.asString) }
        val user = state.userByToken(request.getHeader("user_token"))
        val call = Call(path, params, body, raw, user)
        received.add(call)
        // Lookup goes exact path first, then the first registered key ending in "/" that prefixes
        // the path (HashMap order, so overlapping prefixes pick arbitrarily), then the PUT
        // catch-all, and otherwise a 404.
        val route = routes[path] ?: routes.entries.firstOrNull { it.key.endsWith("/") && path.startsWith(it.key) }?.value
            ?: routes[ANY_PUT].takeIf { request.method == "PUT" } ?: return MockResponse().setResponseCode(404).setBody(envelope(404, "no such endpoint: $path", null))
        if (route.handler is RawHandler) return (route.handler as RawHandler).respond(call)
        return try {
            if (route.needsUser) call.me()
            MockResponse().setBody(envelope(200, "success", route.handler(call)))
        } catch (e: Refusal) {
            // A refusal still goes out with HTTP status 200, the MockResponse default, and only
            // the envelope's code is 500.
            MockResponse().setBody(envelope(500, e.message ?: "", null))
        }
    }

    private fun envelope(code: Int, msg: String, data: Any?): String {
        val o = JsonObject()
        o.addProperty("code", code)
        o.addProperty("msg", msg)
        o.add("data", if (data is JsonElement) data else gson.toJsonTree(data))
        return gson.toJson(o)
    }

    /** A handler that writes its own HTTP answer (the OSS STS and object uploads, which don't use the envelope). */
    abstract class RawHandler : (Call) -> Any? {
        abstract fun respond(call: Call): MockResponse
        override fun invoke(call: Call): Any? = null
    }

    companion object {
        const val SEED = "stubs/host/stub/server/eight-seed.json"
        /** The route a PUT to any other path goes to (OSS object uploads, whose path is the object key). */
        const val ANY_PUT = "PUT *"
        private val http = MockWebServer()
        @Volatile
        private var current: EightServer? = null

        /** The one address of the stand-in on this machine (the app caches its API client, so it stays the same). */
        val url: String by lazy {
            // The dispatcher is set before start and forwards to whichever EightServer fresh()
            // made last, so one port serves every test while the state resets.
            http.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = current!!.answer(request)
            }
            http.start()
            http.url("/").toString()
        }

        /** A backend with fresh state behind [url]. */
        fun fresh(): EightServer {
            url
            return EightServer().also { current = it }
        }
    }
}
