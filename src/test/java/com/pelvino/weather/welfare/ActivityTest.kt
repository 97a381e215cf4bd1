/*
 * Exercises the activity tab, page 2 of the main screen, against the stub backend. It covers the
 * activity lists with their sign-up countdown, the early-rise challenge through sign-up, check-in
 * and reward claim, and the invite-friends poster. Tests set the server's clock to place the app
 * at chosen times and reach rows through the tab's BufferAdapter data. They build started screens
 * with the Screens helpers, and closeAll runs after each test.
 */
package com.pelvino.weather.welfare

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.caldalor.library.utils.SPUtils
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.activity.*
import com.pelvino.weather.module.setting.InviteFriendsActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stub.host.Host
import java.time.*

@RunWith(RobolectricTestRunner::class)
class ActivityTest {

    @After
    fun close() = closeAll()

    /** Row of the activity [id] in the list [list]. */
    private fun ActivityFragment.item(list: Int, id: String): View {
        // The adapter's data list is read once, then polled until an item with this activityId is
        // in it; that item's index is scrolled into layout by row.
        val data = (root.findViewById<RecyclerView>(list)!!.adapter as ActivityFragment.BufferAdapter).data
        await { data.any { it.activityId == id } }
        return root.row(list, data.indexOfFirst { it.activityId == id })
    }

    private fun activities() = openMain().tab(2, ActivityFragment::class.java)

    /** "1天05:12:33" in seconds. */
    private fun secs(text: String): Long {
        val (h, m, s) = text.substringAfter("天").split(":").map { it.toLong() }
        return ((text.substringBefore("天", "0").toLong() * 24 + h) * 60 + m) * 60 + s
    }

    @Test
    fun activityListsAndDeadlineCountdown() {
        val server = Host.backend()
        Host.loggedIn(server)
        // a day ahead, so the sign-up deadline (the end of the stand-in's day) is over a day off at any hour
        server.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1))
        val tab = activities()
        val v = tab.root
        // The hot-list welfare row must open CommonWebActivity with the page url and the
        // activityId as extras.
        tab.item(R.id.rv_hot_list, "act-welfare").performClick()
        val web = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component?.className)
        assertEquals(listOf("http://h5.sample-site.example/view/welfare.html", "act-welfare"), listOf("url", "activityId").map { web.getStringExtra(it) })
        tab.item(R.id.rv_normal_list, "act-invite").performClick()
        assertEquals(InviteFriendsActivity::class.java.name, next(tab.requireActivity()))
        // Waits until the sign-up section has loaded: not yet signed up, with a non-empty
        // countdown.
        await { v.text(R.id.tv_is_bm) == "未报名" && v.text(R.id.tv_end_time).isNotEmpty() }
        assertEquals("离报名截止时间还有：", v.text(R.id.tv_bm_tip))
        val left = secs(v.text(R.id.tv_end_time))
        // The expected number of seconds until 23:59:59 on the next day, by the test's own clock;
        // the 3-second tolerance absorbs the time between the app's reading and this one.
        val deadline = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atTime(23, 59, 59)).seconds
        assertTrue("$left vs $deadline", Math.abs(left - deadline) <= 3)
        // Five seconds of looper time are run so the countdown timer fires its ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // the timer catches up at once after the jump, so the last partial second may count too
        assertTrue(left - secs(v.text(R.id.tv_end_time)) in 5..6)
    }

    @Test
    fun earlyRiseChallenge() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        // Each call replaces the server clock with one fixed at the given local time in the
        // default zone; that clock does not advance afterwards.
        fun at(time: String) = ZoneId.systemDefault().let { server.clock = Clock.fixed(LocalDateTime.parse(time).atZone(it).toInstant(), it) }
        at("2024-03-01T12:00")
        val tab = activities()
        lateinit var screen: ZqdktzActivity
        // Waits for the tab's period number, taps the challenge entry, and builds the started
        // ZqdktzActivity into screen for the dialog lookups; every call builds a new screen.
        fun open(): View {
            await { tab.root.text(R.id.tv_periods_num).isNotEmpty() }
            tab.root.tap(R.id.ll_zqdktz)
            screen = started(tab.requireActivity(), ZqdktzActivity::class.java)
            return screen.root
        }
        // sign up through the reward ad for the next morning's period
        var zq = open()
        // At noon the next period shown is 62, and the user is not yet signed up.
        await { zq.text(R.id.tv_periods_num) == "62期" && zq.text(R.id.tv_is_bm) == "未报名" }
        zq.tap(R.id.ll_zqdktz)
        // The notice dialog is found in the screen's supportFragmentManager under any tag; it
        // shows the period and the 05:00–08:00 check-in window.
        val notice = dialog(screen, ZqdkTcFragment::class.java).root
        assertEquals(listOf("第62期", "05:00至08:00", "我知道了"), listOf(R.id.tv_showUpPeriod, R.id.tv_dk_date, R.id.btn_lingqu).map { notice.text(it) })
        // The last request matched by "rewardType" must carry rewardType UP_APPLY.
        assertEquals("UP_APPLY", server.last("rewardType")!!.param("rewardType"))
        await { zq.text(R.id.tv_is_bm) == "已报名" }
        notice.tap(R.id.btn_lingqu)
        // check in that morning; a second check-in is refused
        at("2024-03-02T06:15")
        zq = open()
        await { zq.findViewById<View>(R.id.ll_dk)!!.visibility == View.VISIBLE }
        zq.tap(R.id.ll_dk)
        // The check-in dialog is tagged "1@62" and shows period 62.
        assertEquals("62", dialog(screen, DkSuccessFragment::class.java, "1@62").root.text(R.id.tv_qishu))
        zq.tap(R.id.ll_dk)
        // toasted asserts, so the second check-in fails the test unless this toast appears.
        toasted("今日已打卡")
        // once the pool is shared at 10:00, signing up again offers to claim the share
        at("2024-03-02T10:30")
        zq = open()
        // After the share, the next period is 63 and the user is not signed up for it.
        await { zq.text(R.id.tv_periods_num) == "63期" && zq.text(R.id.tv_is_bm) == "未报名" }
        zq.tap(R.id.ll_zqdktz)
        val claim = dialog(screen, ZqdkTcFragment::class.java).root
        assertEquals("领取奖励", claim.text(R.id.btn_lingqu))
        claim.tap(R.id.btn_lingqu)
        // The claim must bring the user's coins to 10100, which the records screen shows below.
        await { user.coins == 10000 + 100 }
        zq.tap(R.id.ll_my_jl)
        val records = started(screen, ZqdktzRecordActivity::class.java).root
        await { records.text(R.id.tv_cscs) == "2" }
        // The records show 2 challenges, 10100 coins and the 06:15 check-in, and row 1 is marked
        // as checked in.
        assertEquals(listOf("10100", "06:15"), listOf(R.id.tv_rest_gold_num, R.id.tv_zzsj).map { records.text(it) })
        assertEquals("已打卡", records.row(R.id.rl_dk_detail, 1).text(R.id.tv_is_jxz))
    }

    @Test
    fun inviteFriendsPoster() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val tab = activities()
        // the person tab stores the invitation code; the location fix gives the poster its place
        await { SPUtils.getString("invitation_code") == user.invitationCode && server.last("api/weather/queryWeather4Universal") != null }
        tab.item(R.id.rv_normal_list, "act-invite").performClick()
        val invite = started(tab.requireActivity(), InviteFriendsActivity::class.java).root
        await { invite.text(R.id.tv_referral_code) == "邀请码：" + user.invitationCode }
        // The shareWechat request must carry the location in its warpWeft parameter.
        assertEquals("113.3612,23.1247", server.last("api/weather/shareWechat")!!.param("warpWeft"))
        // the QR code holds the share page with the code
        val qr = (invite.findViewById<ImageView>(R.id.img_code)!!.drawable as BitmapDrawable).bitmap
        // The bitmap's ARGB pixels feed ZXing's RGBLuminanceSource; PURE_BARCODE tells the reader
        // the image holds only the code.
        val px = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals("http://h5.sample-site.example/view/share.html?referralCode=" + user.invitationCode, QRCodeReader()
            .decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, px))), mapOf(DecodeHintType.PURE_BARCODE to true)).text)
        // Copy puts the bare invitation code on the clipboard, and the share row must log its
        // success callback.
        invite.tap(R.id.btn_copy)
        assertEquals(user.invitationCode, clipboard())
        invite.tap(R.id.ll_pyq)
        await { ShadowLog.getLogs().any { it.msg == "分享成功的回调" } }
    }
}
