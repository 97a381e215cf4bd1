/*
 * Drives the settings screen and the screens it leads to against a backend made fresh by
 * Host.backend() for each test, usually with a user logged in on that backend first. Each test
 * reaches its screen by tapping a row on the settings screen, acts on it, and then checks both the
 * on-screen toasts or labels and the server's stored state. Because the app polls its answers
 * asynchronously, every check on loaded data goes through Host.waitUntil instead of being read at
 * once. closeAll after each test closes whatever screens the test opened.
 */
package com.pelvino.weather.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.caldalor.library.utils.SPUtils
import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.init.SplashActivity
import com.pelvino.weather.module.login.AccountVerificationActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.pelvino.weather.module.setting.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.host.Host
import stub.server.UserBook

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun close() = closeAll()

    /**
     * Reaches the settings screen the way a user does, through the settings icon on a freshly
     * opened main screen, so every test that uses it starts from the main screen too.
     */
    private fun settings(): SettingActivity = tapTo(openMain(), R.id.img_setting, SettingActivity::class.java)

    @Test
    fun logOut() {
        Host.loggedIn(Host.backend())
        val main = openMain()
        // The name label must first leave the logged-out prompt; otherwise the later check that it
        // returns to that prompt would pass without any logout having happened.
        assertTrue(Host.waitUntil { main.text(R.id.tv_user_name) != "请登录" })
        val setting = tapTo(main, R.id.img_setting, SettingActivity::class.java)
        // Logging out both empties the stored token and starts the splash screen; the main screen,
        // still open, must then fall back to the logged-out prompt.
        setting.tap(R.id.btn_go_out)
        assertEquals("", SPUtils.getString("user_token"))
        started(setting, SplashActivity::class.java)
        assertTrue(Host.waitUntil { main.text(R.id.tv_user_name) == "请登录" })
    }

    /** The agreement must be ticked first; then the account is gone on the server and its token here. */
    @Test
    fun deleteAccount() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val cancel = tapTo(settings(), R.id.rl_setting_zhaq, AccountCancellationActivity::class.java)
        // The first tap comes before the agreement is ticked, so only the refusal toast may appear
        // and the account must survive it.
        cancel.tap(R.id.btn_cancel)
        assertTrue(toasted("请您先阅读并同意《注销协议》"))
        cancel.tap(R.id.pay_check)
        cancel.tap(R.id.btn_cancel)
        assertTrue(toasted("账号注销成功"))
        // Deletion must show on both sides: the server no longer finds the user by id, and the
        // local token is empty.
        assertTrue(server.state.userById(user.id) == null && SPUtils.getString("user_token").isEmpty())
    }

    @Test
    fun accountVerification() {
        Host.backend()
        // Opens the verification screen directly, with no user logged in, and only checks that its
        // title text is somewhere in the window.
        assertNotNull(viewWithText(open(AccountVerificationActivity::class.java).window.decorView, "账号验证"))
    }

    @Test
    fun pushSettings() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val push = tapTo(settings(), R.id.rl_setting_tqtz, PushSettingsActivity::class.java)
        // 07:00 is the morning time the server holds for a new user; waiting for it shows the
        // screen has loaded its settings before the switch is toggled.
        assertTrue(Host.waitUntil { push.text(R.id.tv_am_time) == "07:00" })
        push.tap(R.id.sw_am)
        assertTrue(toasted("设置成功"))
        val saved = UserBook.of(server).extra(user).push!!
        // Only the morning switch was toggled, so the evening flag stays off and the evening time
        // keeps its default of 19:00.
        assertTrue(saved.amFlag && !saved.pmFlag && saved.pmTime == "19:00")
    }

    @Test
    fun feedback() {
        val server = Host.backend()
        Host.loggedIn(server)
        val setting = settings()
        setting.tap(R.id.rl_setting_sbfk)
        // FeedBackActivity here is a fragment shown by the settings screen, so it is found among
        // that screen's fragments rather than started as a screen.
        Host.waitUntil { setting.supportFragmentManager.fragments.any { it is FeedBackActivity } }
        val dialog = setting.supportFragmentManager.fragments.filterIsInstance<FeedBackActivity>().single()
        // Picks one of the preset reasons; the submitted content then equals that row's text,
        // which is what the server check below compares.
        dialog.requireView().findViewById<View>(R.id.rl_menu_tow).performClick()
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(toasted("意见反馈成功"))
        assertEquals("未找到想要的城市", UserBook.of(server).feedback.single()["content"])
        // After a successful submit the dialog removes itself from its host.
        assertTrue(Host.waitUntil { !dialog.isAdded })
    }

    @Test
    fun aboutUs() {
        Host.backend()
        val about = tapTo(settings(), R.id.rl_setting_gywm, AboutUsActivity::class.java)
        // The version label is built from the app's version name with a "Version " prefix.
        assertEquals("Version 1.0.0", about.text(R.id.tv_version_name))
        val web = tapTo(about, R.id.tv_yszc, CommonWebActivity::class.java)
        // The privacy-policy row passes its page address to the common web screen as the "url"
        // extra.
        assertEquals("http://pages.forecast.example/view/privacyPolicy.html", web.intent.getStringExtra("url"))
    }

    /**
     * Reads the title set on the QMUI top bar, which the password screens change depending on
     * whether a password already exists.
     */
    private fun title(screen: android.app.Activity) = screen.findViewById<QMUITopBar>(R.id.topbar)!!.title.toString()

    /** The password rows follow the server's checks and open their screens titled to match; a mismatch gives the
     * server's message. */
    @Test
    fun passwordRows() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val setting = settings()
        // Opening settings sends both password checks; the row labels depend on their answers, so
        // they are awaited before any label is read.
        assertTrue(Host.answered())
        assertTrue(listOf("api/user/checkSetLoginPassword", "api/user/checkSetPayPassword").all { server.last(it) != null })
        assertEquals("设置支付密码", setting.text(R.id.tv_setting_pay))
        val pay = tapTo(setting, R.id.rl_setting_zfmm, ModifyPaymentPasswordActivity::class.java)
        assertEquals("设置支付密码", title(pay))
        pay.type(R.id.edt_input_pw, "123456")
        pay.type(R.id.edt_input_pw_again, "123456")
        pay.tap(R.id.ll_complete)
        assertTrue(toasted("支付密码设置成功！"))
        assertEquals("123456", user.payPassword)
        // The row labels are only refreshed when settings comes back to the front, so reshow
        // stands in for returning to it.
        reshow(setting)
        assertTrue(Host.waitUntil { setting.text(R.id.tv_setting_pay) == "修改支付密码" })
        assertEquals("修改支付密码", title(tapTo(setting, R.id.rl_setting_zfmm, ModifyPaymentPasswordActivity::class.java)))

        val login = tapTo(setting, R.id.rl_setting_dlmm, ModifyLoginPasswordActivity::class.java)
        assertEquals("设置登录密码", title(login))
        login.type(R.id.edt_input_pw, "abc12345")
        // The second entry differs by one character, so the screen must reject it with the
        // mismatch toast before anything reaches the server.
        login.type(R.id.edt_input_pw_again, "abc1234")
        login.tap(R.id.ll_complete)
        assertTrue(toasted("两次输入的密码不一致"))
        login.type(R.id.edt_input_pw_again, "abc12345")
        login.tap(R.id.ll_complete)
        assertTrue(toasted("登录密码设置成功！"))
        assertEquals("abc12345", user.loginPassword)
        reshow(setting)
        // isSetLoginPassword flips only after the refreshed check answers, and it decides which
        // title the next screen gets.
        assertTrue(Host.waitUntil { setting.isSetLoginPassword })
        assertEquals("修改登录密码", title(tapTo(setting, R.id.rl_setting_dlmm, ModifyLoginPasswordActivity::class.java)))
    }

    /** No screen starts the blacklist: it lists the blocked users, and a long press + confirm removes one. */
    @Test
    fun blackList() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val other = server.state.userFor("13900000009")
        // Blocks the other user straight in the server's records, so the list has exactly one
        // entry to show.
        UserBook.of(server).extra(me).blacklist.add(other.id)
        val list = open(BlackListActivity::class.java).findViewById<RecyclerView>(R.id.rv_black_list)!!
        assertTrue(Host.waitUntil { list.findViewHolderForAdapterPosition(0) != null })
        assertNotNull(viewWithText(list, other.nickName))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // The long press opens a confirmation dialog; tapping its confirm button removes the row
        // both locally and on the server.
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        assertTrue(Host.waitUntil { list.adapter!!.itemCount == 0 })
        assertTrue(UserBook.of(server).extra(me).blacklist.isEmpty())
    }
}
