/*
 * Tests the welfare tab, page 3, against the stub backend. It covers the daily sign-in and its
 * doubling, where each task row leads, the video task's cooldown, and the lucky-draw web page's
 * JavaScript bridge. Opening the tab signs the day in, so each test first takes the TASK_SIGNIN
 * coin dialog. Coin dialogs are matched by tags such as "TASK_SIGNIN@10@true", totals are checked
 * on the server's user object, and closeAll runs after each test.
 */
package com.pelvino.weather.welfare

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.activity.ZqdktzActivity
import com.pelvino.weather.module.login.InputInvitationCodeActivity
import com.pelvino.weather.module.personal.UserInfoActivity
import com.pelvino.weather.module.personal.WithdrawalActivity
import com.pelvino.weather.module.setting.BindingMobilePhoneActivity
import com.pelvino.weather.module.setting.InviteFriendsActivity
import com.pelvino.weather.module.welfare.GetCoinFragment
import com.pelvino.weather.module.welfare.WelfareFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.host.Host
import stub.server.UserBook
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelfareTest {

    @After
    fun close() = closeAll()

    /** The button of the task row of [type]. */
    private fun WelfareFragment.task(type: String): TextView {
        // The adapter's task list is polled until the type is present; the row at that index is
        // scrolled into layout and its claim button is returned.
        val rows = (root.findViewById<RecyclerView>(R.id.rv_list)!!.adapter as WelfareFragment.BufferAdapter).data
        await { rows.any { it.taskType == type } }
        return root.row(R.id.rv_list, rows.indexOfFirst { it.taskType == type }).findViewById(R.id.btn_receive)!!
    }

    /**
     * Coin dialogs live in the welfare fragment's child manager and are matched by their exact
     * tag.
     */
    private fun WelfareFragment.coin(tag: String) = dialog(this, GetCoinFragment::class.java, tag).root

    private fun welfare() = openMain().tab(3, WelfareFragment::class.java)

    @Test
    fun signInDoubleAndReminder() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val welfare = welfare()
        // opening the tab signs today in (day 1 of the cycle) and offers to double it through a reward ad
        val signed = welfare.coin("TASK_SIGNIN@10@true")
        assertEquals("10", signed.text(R.id.tv_prizeCoin))
        // Doubling adds another 10, so the user ends with 10 + 10 = 20 coins.
        signed.tap(R.id.btn_fanbei)
        welfare.coin("TASK_DOUBLE_SIGNIN@10")
        assertEquals(20, user.coins)
        await { welfare.root.row(R.id.rv_qd_list, 0).text(R.id.tv_day) == "已签" && welfare.root.text(R.id.tv_coin_num) == "20" }
        welfare.root.tap(R.id.sw_qd)
        // The reminder switch must set signFlag in the server's user book.
        await { UserBook.of(server).extra(user).signFlag }
    }

    @Test
    fun taskRowsLeadToTheirActions() {
        val user = Host.loggedIn(Host.backend())
        // An empty mobile number leaves the phone-binding task open, so its row leads to the
        // binding screen.
        user.mobile = ""
        val welfare = welfare()
        val main = welfare.requireActivity()
        welfare.coin("TASK_SIGNIN@10@true")
        // Each row's tap must start the listed screen; next consumes that intent, and the task
        // type serves as the assertion message.
        mapOf("TASK_BINDING_MOBILE" to BindingMobilePhoneActivity::class.java, "TASK_INVITE" to InviteFriendsActivity::class.java,
            "TASK_UP" to ZqdktzActivity::class.java, "TASK_REFFERCODE" to InputInvitationCodeActivity::class.java,
            "TASK_WITHDRAW" to WithdrawalActivity::class.java).forEach { (type, screen) ->
            welfare.task(type).performClick()
            assertEquals(type, screen.name, next(main))
        }
        // a done task claims its coins; the dialog tag is "0@<coins>@<doubleFlag>"
        await { welfare.task("TASK_SIGNIN").text == "领取" }
        welfare.task("TASK_SIGNIN").performClick()
        // Claiming 20 and doubling adds 20 more: 10 from the sign-in, plus 20, plus 20, makes 50.
        welfare.coin("0@20@true").tap(R.id.btn_fanbei)
        welfare.coin("TASK_SIGNIN_DOUBLE@20")
        assertEquals(10 + 20 + 20, user.coins)
        // the WeChat row binds WeChat, then claims without a double button
        welfare.task("TASK_BINDING_WECHAT").performClick()
        await { user.wechatOpenid == "wx-openid-1" && welfare.task("TASK_BINDING_WECHAT").text == "领取" }
        welfare.task("TASK_BINDING_WECHAT").performClick()
        // The tag "0@200@false" pays 200 with the double flag false, so the double button must be
        // GONE.
        assertEquals(View.GONE, welfare.coin("0@200@false").findViewById<View>(R.id.btn_fanbei)!!.visibility)
        welfare.task("TASK_HOVER").performClick()
        // The hover task sends the main pager back to its first page.
        await { main.findViewById<ViewPager>(R.id.vp_main)!!.currentItem == 0 }
    }

    @Test
    fun videoTaskCountsDownToTheNextVideo() {
        val user = Host.loggedIn(Host.backend())
        val welfare = welfare()
        welfare.coin("TASK_SIGNIN@10@true")
        welfare.task("TASK_VIEW_VIDEO").performClick()
        // The video reward is 50, raising the coins from the 10 of the sign-in to 60.
        welfare.coin("TASK_VIEW_VIDEO@50")
        assertEquals(60, user.coins)
        // Right after the reward, the button shows a countdown under two minutes, such as 00:01:00
        // or 00:00:59.
        await { Regex("00:0[01]:\\d\\d").matches(welfare.task("TASK_VIEW_VIDEO").text) }
        // Running 61 seconds of looper time lets the countdown end, and the button again reads
        // 去观看.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("去观看", welfare.task("TASK_VIEW_VIDEO").text)
    }

    @Test
    fun luckyDrawPageBridge() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val welfare = welfare()
        welfare.root.tap(R.id.img_fldcj)
        val web = started(welfare.requireActivity(), CommonWebActivity::class.java)
        // The shadow of kkWebView records the loaded URL, the evaluated JavaScript and the
        // registered interfaces.
        val page = shadowOf(web.kkWebView)
        assertEquals("http://h5.sample-app.example/view/luckydraw.html", page.lastLoadedUrl)
        // the page calls the bridge as dsbridge.js does, answers go to window.cb
        fun call(name: String, data: Any = "") = page.getJavascriptInterface("_dsbridge").let {
            it.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
                .invoke(it, name, JSONObject().put("data", data).put("_dscbstub", "cb").toString())
        }
        call("weather")
        // The weather call must answer through cb with the user's token in the evaluated script.
        await { page.lastEvaluatedJavascript?.let { "cb" in it && user.token in it } == true }
        call("inOtherInfo", JSONObject().put("otherUserId", "42"))
        // peek leaves the intent in place, so next can still read its class below.
        await { shadowOf(web).peekNextStartedActivity() != null }
        assertEquals("42", shadowOf(web).peekNextStartedActivity().getStringExtra("userid"))
        assertEquals(UserInfoActivity::class.java.name, next(web))
        // watchVideo must look up the LUCKY_DRAW reward setting and then evaluate a videoFinish
        // script in the page.
        call("watchVideo", JSONObject().put("rewardType", "LUCKY_DRAW").put("lotteryApplyId", "la1"))
        await { page.lastEvaluatedJavascript?.contains("videoFinish") == true }
        assertEquals("LUCKY_DRAW", server.last("findSetting")!!.param("rewardType"))
        // A finish call from the page must close the web screen.
        call("finish")
        await { web.isFinishing }
    }
}
