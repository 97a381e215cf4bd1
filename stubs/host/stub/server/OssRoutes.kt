// Part of the stand-in backend (see EightServer.kt): the STS credentials and object uploads KkOssUtil sends with the Aliyun OSS SDK.
package stub.server

import com.pelvino.weather.util.KkOssUtil
import okhttp3.mockwebserver.MockResponse
import java.security.MessageDigest
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * The host points KkOssUtil.P_STSSERVER at [STS_PATH] and KkOssUtil.P_ENDPOINT at this server as
 * "http://127.0.0.1:PORT": with an IP endpoint the SDK PUTs objects path-style to /<bucket>/<key>.
 */
object OssRoutes {

    const val STS_PATH = "api/aliyunsts/getStsCredentials"

    fun register(s: EightServer) {
        val book = UserBook.of(s)

        // OSSAuthCredentialsProvider reads StatusCode, AccessKeyId, AccessKeySecret, SecurityToken and Expiration (UTC).
        s.route(STS_PATH, needsUser = false, handler = object : EightServer.RawHandler() {
            override fun respond(call: EightServer.Call): MockResponse {
                val o = linkedMapOf(
                    "StatusCode" to 200,
                    "AccessKeyId" to "STS." + UUID.randomUUID().toString().replace("-", "").take(20),
                    "AccessKeySecret" to UUID.randomUUID().toString().replace("-", ""),
                    "SecurityToken" to UUID.randomUUID().toString(),
                    "Expiration" to ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")))
                return MockResponse().setHeader("Content-Type", "application/json").setBody(s.gson.toJson(o))
            }
        })

        // An object PUT to /<bucket>/<key>: kept under "<bucket>/<key>", answered with its ETag (hex MD5) as OSS does.
        // The path carries the key, so this route is registered as the prefix "<bucket>/".
        s.route(KkOssUtil.P_BUCKETNAME + "/", needsUser = false, handler = object : EightServer.RawHandler() {
            override fun respond(call: EightServer.Call): MockResponse {
                val key = call.path.removePrefix(KkOssUtil.P_BUCKETNAME + "/")
                if (key.isEmpty()) return MockResponse().setResponseCode(400)
                book.objects[call.path] = call.raw
                val md5 = MessageDigest.getInstance("MD5").digest(call.raw).joinToString("") { "%02X".format(it) }
                return MockResponse().setHeader("ETag", "\"$md5\"").setHeader("x-oss-request-id", UUID.randomUUID().toString())
            }
        })
    }
}
