/*
 * Checks account linking from the main screen. It binds a phone from the personal centre, binds
 * WeChat from the withdrawal screen, refuses the same WeChat for a second account, and enters an
 * invitation code from the welfare tab's task list. Screens are opened with the login package's
 * tapTo and started helpers and destroyed by closeAll after each test. Each result is checked both
 * by its toast and on the server-side user.
 */
package com.pelvino.weather.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvino.weather.R
import com.pelvino.weather.domin.TaskListBean
import com.pelvino.weather.module.login.InputInvitationCodeActivity
import com.pelvino.weather.module.personal.PersonalCenterActivity
import com.pelvino.weather.module.personal.WithdrawalActivity
import com.pelvino.weather.module.setting.BindingMobilePhoneActivity
import com.pelvino.weather.module.welfare.WelfareFragment
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.host.Host

@RunWith(RobolectricTestRunner::class)
class AccountBindTest {

    @After
    fun close() = closeAll()

    /** The personal centre shows the profile; a user without a phone binds one from it. */
    @Test
    fun personalCentreBindPhone() {
        val server = Host.backend()
        // An empty mobile is what makes the centre offer binding.
        val user = Host.loggedIn(server).apply { mobile = "" }
        val centre = tapTo(openMain(), R.id.rl_grzx, PersonalCenterActivity::class.java)
        // The referral code appearing shows the profile has loaded.
        assertTrue(Host.waitUntil { centre.text(R.id.tv_referral_code) == user.invitationCode })
        assertEquals("去绑定", centre.text(R.id.tv_is_bind_phone))
        val bind = tapTo(centre, R.id.rl_bind_phone, BindingMobilePhoneActivity::class.java)
        // Without a phone number, the code request is refused on the screen.
        bind.tap(R.id.get_code)
        assertTrue(toasted("请输入手机号"))
        bind.type(R.id.edt_phone_number, "13700000001")
        bind.tap(R.id.get_code)
        assertTrue(toasted("验证码发送成功！"))
        // Reads the code the backend recorded for that number.
        bind.type(R.id.edt_code, server.state.smsCodes["13700000001"]!!)
        bind.tap(R.id.ll_bind)
        assertTrue(toasted("手机号绑定成功！"))
        // The server-side user now holds the number.
        assertEquals("13700000001", user.mobile)
    }

    /** Binds WeChat from the withdrawal screen; the same WeChat from another account's personal centre is refused. */
    @Test
    fun bindWechat() {
        val server = Host.backend()
        val first = Host.loggedIn(server, "13800000001")
        val main = openMain()
        val withdrawal = tapTo(main, R.id.ll_tx, WithdrawalActivity::class.java)
        // Lets pending answers land, so the bind label shows the loaded state.
        assertTrue(Host.answered())
        assertEquals("去绑定", withdrawal.text(R.id.tv_bind_wx))
        withdrawal.tap(R.id.tv_bind_wx)
        assertTrue(toasted("绑定成功！"))
        // The bind stored the openid that the test environment's WeChat step yields.
        assertEquals("wx-openid-1", first.wechatOpenid)
        // The label then switches to the bound user's nickname.
        assertTrue(Host.waitUntil { withdrawal.text(R.id.tv_bind_wx) == first.nickName })

        // Switches the logged-in user while main stays open; the centre opened next loads the
        // second account.
        val second = Host.loggedIn(server, "13800000002")
        val centre = tapTo(main, R.id.rl_grzx, PersonalCenterActivity::class.java)
        assertTrue(Host.waitUntil { centre.text(R.id.tv_user_name) == second.nickName })
        centre.tap(R.id.rl_bind_wx)
        // The openid already belongs to the first user, so the bind is refused and the label stays
        // unbound.
        assertTrue(toasted("该微信已绑定其他账号"))
        assertEquals("去绑定", centre.text(R.id.tv_is_bind_wx))
    }

    /** From the welfare tab's task row; an unknown code shows the server's message. */
    @Test
    fun invitationCode() {
        val server = Host.backend()
        val inviter = server.state.userFor("13800000001")
        val me = Host.loggedIn(server, "13800000002")
        val main = openMain()
        // Selecting item id 3 is expected to show the WelfareFragment read just below.
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = 3
        val list = main.supportFragmentManager.fragments.filterIsInstance<WelfareFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_list)
        // This is the adapter's own data list, so waiting on it sees tasks as they load.
        @Suppress("UNCHECKED_CAST") val tasks = (list.adapter as BaseQuickAdapter<TaskListBean, *>).data
        assertTrue(Host.waitUntil { tasks.any { it.taskType == "TASK_REFFERCODE" } })
        val row = tasks.indexOfFirst { it.taskType == "TASK_REFFERCODE" }
        // The row must be bound before its button can be found.
        list.scrollToPosition(row)
        assertTrue(Host.waitUntil { list.findViewHolderForAdapterPosition(row) != null })
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.btn_receive).performClick()
        // The click starts the input screen at once, so started needs no wait.
        val input = started(main, InputInvitationCodeActivity::class.java)
        input.type(R.id.edt_code, "NOPE")
        input.tap(R.id.btn_submit)
        assertTrue(toasted("邀请码不存在"))
        input.type(R.id.edt_code, inviter.invitationCode)
        input.tap(R.id.btn_submit)
        assertTrue(toasted("邀请码填写成功"))
        // A valid code is stored on my user as referralCode.
        assertEquals(inviter.invitationCode, me.referralCode)
    }
}
