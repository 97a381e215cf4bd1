// Part of the host (Robolectric runs the app here): points every address the app names at the stand-ins on this
// machine, sets what the location and WeChat stand-ins report, and drives the app's main looper, counting the
// requests the app has in flight on RxJava's io scheduler.
package stub.host

import android.os.Looper
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.SPUtils
import com.pelvino.weather.util.KkOssUtil
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Shadows.shadowOf
import stub.server.EightServer
import stub.server.OssRoutes
import stub.server.State
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object Host {

    /** Tasks on the io scheduler not yet done: the app sends each request, and reads its answer, in one. */
    private val inFlight = AtomicInteger()

    init {
        // Schedulers.io() passes through RxJavaPlugins on each call, so io schedulers the app
        // fetches after Host is first touched are wrapped in CountedIo and counted.
        RxJavaPlugins.setIoSchedulerHandler { io -> CountedIo(io) }
    }

    /** A stand-in backend with fresh state, and the settings that point the app at it. */
    fun backend(): EightServer {
        val url = EightServer.url
        System.setProperty("eight.api.url", url)
        // Under Robolectric any host name that resolves counts as a numeric IP, and with an IP endpoint OSS SDK 2.9.5
        // needs an "IP with header" the app never sets: so the endpoint is a name that does not resolve, which this
        // JVM's proxy selector sends to the stand-in as an HTTP proxy.
        KkOssUtil.P_ENDPOINT = "http://" + OssRoutes.HOST
        val stand = InetSocketAddress("localhost", URI(url).port)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(if (uri.host == OssRoutes.HOST) Proxy(Proxy.Type.HTTP, stand) else Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, e: IOException?) {}
        })
        KkOssUtil.P_STSSERVER = url + OssRoutes.STS_PATH
        // The location the Baidu stand-in delivers: Tianhe district, Guangzhou (a county of the seed).
        mapOf("lat" to "23.1247", "lng" to "113.3612", "country" to "中国", "province" to "广东省", "city" to "广州市",
            "district" to "天河区", "street" to "天河路", "adcode" to "440106")
            .forEach { (k, v) -> System.setProperty("baidu.loc.$k", v) }
        // The WeChat profile the share/auth stand-in reports.
        mapOf("openid" to "wx-openid-1", "name" to "微信用户", "iconurl" to "")
            .forEach { (k, v) -> System.setProperty("umeng.wx.$k", v) }
        return EightServer.fresh()
    }

    /** Logs [mobile] in on [server] the way the app's own login stores it, and returns the user. */
    fun loggedIn(server: EightServer, mobile: String = "13800000000"): State.User {
        val user = server.state.login(server.state.userFor(mobile))
        SPUtils.put("user_token", user.token)
        SPUtils.put("user_id", user.id)
        HttpConfig.setHeaders(mapOf("user_token" to user.token))
        return user
    }

    /** Runs the app until each request it sent has been answered and the answer's callback has run. */
    fun answered(ms: Long = 10_000): Boolean = waitUntil(ms) { inFlight.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

    /** Runs the main looper, 10 ms of app time a step, letting background threads answer, until [done] holds. */
    fun waitUntil(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    /** RxJava's io scheduler, counting its tasks in [inFlight] until each has run or is dropped. */
    private class CountedIo(private val io: Scheduler) : Scheduler() {
        override fun createWorker(): Worker = object : Worker() {
            val worker = io.createWorker()
            val pending = ConcurrentHashMap.newKeySet<Any>()

            /** Counts [task] out once, whether it ran or was dropped first. */
            fun done(task: Any) {
                if (pending.remove(task)) inFlight.decrementAndGet()
            }

            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                val task = Any().also { pending.add(it); inFlight.incrementAndGet() }
                // The finally counts the task out even when run throws, so an error does not leave
                // inFlight stuck above zero.
                val scheduled = worker.schedule({ try { run.run() } finally { done(task) } }, delay, unit)
                // Disposing a task that already ran does not change the count: done removes the
                // task from pending at most once, so inFlight drops exactly once per task.
                return Disposables.fromAction { scheduled.dispose(); done(task) }
            }

            override fun dispose() {
                worker.dispose()
                pending.forEach(::done)
            }

            override fun isDisposed() = worker.isDisposed
        }
    }
}
