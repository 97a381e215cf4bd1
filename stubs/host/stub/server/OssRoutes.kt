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
 * The host points KkOssUtil.P_STSSERVER at [STS_PATH] and KkOssUtil.P_ENDPOINT at "http://[HOST]", which it proxies
 * to this server: the SDK takes a host name that is not an OSS one for the bucket's own domain (CNAME) and PUTs
 * objects to /<key>.
 */
object OssRoutes {

    /** The OSS endpoint's host: a name that does not resolve, so the SDK treats it as a CNAME and not as an IP. */
    const val HOST = "oss.stand-in.invalid"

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

        // An object PUT to /<key>: kept under "<bucket>/<key>", answered with its ETag (hex MD5) as OSS does.
        // The path is the key, so this route takes any PUT no other route takes.
        s.route(EightServer.ANY_PUT, needsUser = false, handler = object : EightServer.RawHandler() {
            override fun respond(call: EightServer.Call): MockResponse {
                val key = call.path
                if (key.isEmpty()) return MockResponse().setResponseCode(400)
                // Any PUT body is stored without checking the request's Authorization signature or
                // Content-MD5, unlike OSS, which refuses a request whose signature does not match
                // the caller's key.
                book.objects[KkOssUtil.P_BUCKETNAME + "/" + key] = call.raw
                val md5 = MessageDigest.getInstance("MD5").digest(call.raw).joinToString("") { "%02X".format(it) }
                return MockResponse().setHeader("ETag", "\"$md5\"").setHeader("x-oss-request-id", UUID.randomUUID().toString())
            }
        })
    }
}
