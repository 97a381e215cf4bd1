/*
 * Drives the app's push handling under Robolectric and reads every result back from messages
 * logged under the "LogUtils" tag. The first test broadcasts each push action to the app's own
 * package and checks which receiver callbacks ran, and in what order. The second builds the splash
 * screen against a fresh backend and hands it a notification body directly.
 */
package com.pelvino.weather.room

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.pelvino.weather.module.init.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stub.host.Host

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * ShadowLog keeps these messages for the whole test, in logging order, so each later read also
     * returns the earlier lines.
     */
    private fun logs() = ShadowLog.getLogsForTag("LogUtils").map { it.msg }

    @Test
    fun miPushReceiverHandlesEachMessageKind() {
        val app = RuntimeEnvironment.getApplication()
        // Each broadcast is confined to the app's package, and the main looper is idled after it,
        // so the receiver has finished before the next push is sent and the log order follows the
        // send order.
        fun push(action: String, extras: Intent.() -> Unit) {
            app.sendBroadcast(Intent("com.xiaomi.mipush.$action").setPackage(app.packageName).apply(extras))
            shadowOf(Looper.getMainLooper()).idle()
        }
        push("RECEIVE_MESSAGE") { putExtra("messageId", "m1"); putExtra("content", "降温提醒"); putExtra("passThrough", 1) }
        push("MESSAGE_ARRIVED") { putExtra("messageId", "m2"); putExtra("title", "明日有雨") }
        // A RECEIVE_MESSAGE with a title and no passThrough extra is expected to reach the click
        // callback, unlike the pass-through one above.
        push("RECEIVE_MESSAGE") { putExtra("messageId", "m2"); putExtra("title", "明日有雨") }
        // The register command result is expected to log two callbacks in turn: the register
        // result, then the generic command result.
        push("RECEIVE_MESSAGE") { putExtra("command", "register"); putExtra("resultCode", 0L) }
        push("ERROR") { putExtra("permissions", arrayOf(Manifest.permission.READ_PHONE_STATE)) }
        // Only lines holding " is called. " are kept, and each is cut before " is called", which
        // leaves just the callback name.
        assertEquals(listOf("onReceivePassThroughMessage", "onNotificationMessageArrived", "onNotificationMessageClicked",
            "onReceiveRegisterResult", "onCommandResult", "onRequirePermissions"),
            logs().filter { it.contains(" is called. ") }.map { it.substringBefore(" is called") })
        assertEquals(true, logs().any { it.startsWith("onReceivePassThroughMessage is called. messageId={m1}") && it.contains("降温提醒") })
    }

    @Test
    fun notificationClickReachesSplashWithItsBody() {
        Host.backend()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val body = """{"display_type":"notification","msg_id":"u1","body":{"title":"明日有雨","text":"记得带伞","ticker":"明日有雨"}}"""
        // onMessage is called directly rather than through a notification tap; the test passes
        // once that exact JSON body appears in the log.
        splash.onMessage(Intent().putExtra("body", body))
        assertEquals(true, logs().contains(body))
    }
}
