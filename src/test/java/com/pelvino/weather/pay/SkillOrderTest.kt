/*
 * Covers the skill side of paid orders: qualifying to take orders, setting and opening a skill,
 * then placing, serving and confirming an hourly order between two users. State is seeded and
 * checked through Ledger.of(server), and Host.loggedIn switches which user the app acts as, so one
 * test plays both buyer and host. orders opens a fresh order centre on a tab and waits for its
 * list. By the shown numbers an hour costs gift count × gift value: lollipop 1002 is worth 10
 * diamonds, 1001 is worth 1 and 1003 is worth 52.
 */
package com.pelvino.weather.pay

import android.content.Intent
import android.view.View
import android.widget.Switch
import androidx.viewpager.widget.ViewPager
import com.pelvino.weather.R
import com.pelvino.weather.module.box.PlaceOrderBoxFragment
import com.pelvino.weather.module.box.SelectGiftFragment
import com.pelvino.weather.module.box.SoundRecordingBoxFragment
import com.pelvino.weather.module.personal.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.host.Host
import stub.server.Ledger

@RunWith(RobolectricTestRunner::class)
class SkillOrderTest {
    @After
    fun close() = closeAll()


    @Test
    fun qualifiedUserOpensOrderTakingThenSetsAndOpensASkill() {
        val server = Host.backend()
        // A finished profile and a passed real-name check.
        val me = Host.loggedIn(server).apply { headPortrait = "h.png"; birthday = "1995-08-10"; height = "170"; signature = "hi" }
        // A stored real-name certificate makes the screen show the check as passed.
        Ledger.of(server).certs[me.id] = Ledger.Cert("c-1", "张三", "440106199001011234", "f", "c", "w", "1003", 0L)
        val god = open(GodCertificationActivity::class.java)
        assertTrue(Host.waitUntil { god.text(R.id.tv_real_name) == "已认证" && god.text(R.id.tv_over_info) == "已完善" })
        god.tap(R.id.btn_submit)
        assertTrue(dialogSays("恭喜您完成资质认证，开启接单赚钱之旅～"))
        // Submitting adds the user to the server's order-taking set.
        assertTrue(me.id in Ledger.of(server).takingOrders)
        val skills = open(MySkillActivity::class.java)
        // Three skills are listed; row 0 is q-game, whose open flag is checked at the end.
        assertTrue(Host.waitUntil { texts(skills.root, R.id.rv_reason_list, R.id.tv_skill_name) == listOf("游戏陪玩", "语音聊天", "唱歌") })
        row(skills.root, R.id.rv_reason_list, 0)!!.tap(R.id.btn_setting)
        val set = started(skills, SkillSettingActivity::class.java)
        // Saving without a gift is refused with a toast.
        set.tap(R.id.btn_submit)
        assertTrue(toasted("请选择礼物"))
        set.tap(R.id.rl_gift)
        val gifts = set.shown<SelectGiftFragment>()
        assertTrue(Host.waitUntil { row(gifts, R.id.rv_skill_list, 1) != null })
        row(gifts, R.id.rv_skill_list, 1)!!.performClick()
        // Row 1 of the gift picker is the lollipop, whose name comes back to the setting screen.
        assertTrue(Host.waitUntil { set.text(R.id.tv_gift_name) == "棒棒糖" })
        set.tap(R.id.rl_gift_num)
        // The count chosen in the dialog, 3, shows in tv_height.
        tapInDialog("3")
        assertEquals("3", set.text(R.id.tv_height))
        set.tap(R.id.rl_voice_introduction)
        val voice = set.shown<SoundRecordingBoxFragment>()
        // Starting and then stopping the recording is what makes the confirm button visible.
        voice.tap(R.id.img_start)
        voice.tap(R.id.img_luzhizhong)
        assertEquals(View.VISIBLE, voice.findViewById<View>(R.id.img_ok)!!.visibility)
        voice.tap(R.id.img_ok)
        set.tap(R.id.btn_submit)
        assertTrue(toasted("保存成功"))
        // A successful save finishes the setting screen, leaving the skill list.
        assertTrue(set.isFinishing)
        // Switching the row on opens the skill; the row then shows 3 lollipops per hour.
        row(skills.root, R.id.rv_reason_list, 0)!!.findViewById<Switch>(R.id.sw_open)!!.isChecked = true
        assertTrue(Host.waitUntil { texts(skills.root, R.id.rv_reason_list, R.id.tv_gift_num).firstOrNull() == "*3/小时" })
        assertEquals("棒棒糖", texts(skills.root, R.id.rv_reason_list, R.id.tv_giftName)[0])
        assertTrue(Ledger.of(server).quali(me.id, "q-game").openFlag)
    }

    /** The order centre of the user logged in now, on the tab [tab]; returns the tab's page. */
    private fun orders(tab: Int): Pair<OrderCenterActivity, View> {
        // A new centre is opened on each call, so a centre built under the other login is never
        // reused.
        val center = open(OrderCenterActivity::class.java)
        center.findViewById<ViewPager>(R.id.vp_mail)!!.currentItem = tab
        // Tab 0 holds orders placed and tab 1 orders taken; the page is matched by its mail_type
        // argument.
        val page = center.supportFragmentManager.fragments.first { it.arguments?.getString("mail_type") == listOf("下单记录", "接单记录")[tab] }.requireView()
        assertTrue(Host.waitUntil { texts(page, R.id.rv_mail_list, R.id.tv_zt).isNotEmpty() })
        return center to page
    }

    @Test
    fun anOrderIsPlacedByTheHourTakenAndServedThenConfirmed() {
        val server = Host.backend()
        val me = Host.loggedIn(server).apply { diamonds = 30 }
        // The other user takes orders for the chat skill at 2 lollipops (10 diamonds each) an hour.
        val host = server.state.userFor("13800000002")
        // The host takes orders, with only q-chat open, priced at 2 × gift 1002 an hour.
        Ledger.of(server).apply { takingOrders.add(host.id); quali(host.id, "q-chat").apply { openFlag = true; giftId = "1002"; giftNum = 2 } }
        val profile = open(UserInfoNewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity::class.java).putExtra("userid", host.id))
        assertTrue(Host.waitUntil { rows(profile.root, R.id.rv_reason_list) == 1 })
        profile.tap(R.id.btn_down_order)
        val box = profile.shown<PlaceOrderBoxFragment>()
        // One hour is 2 × 10 = 20; img_add makes it two hours, 40, which is more than the 30 held.
        assertEquals("20钻石", box.text(R.id.tv_diamond_number))
        box.tap(R.id.img_add)
        assertEquals("40钻石", box.text(R.id.tv_diamond_number))
        box.tap(R.id.btn_submit)
        assertTrue(toasted("钻石余额不足，请先充值"))
        box.tap(R.id.img_reduce)
        box.tap(R.id.img_reduce)
        // From two hours, two reductions leave 1, since the count stops at one.
        assertEquals("1", box.text(R.id.tv_gift_num))
        box.tap(R.id.btn_submit)
        assertTrue(dialogSays("恭喜您下单成功，请及时联系对方进行服务哦～"))
        // The 20-diamond order leaves 30 − 20 = 10.
        assertEquals(10, me.diamonds)
        Host.loggedIn(server, host.mobile)
        val (center, page) = orders(1)
        assertEquals(listOf("接单"), texts(page, R.id.rv_mail_list, R.id.btn_add_order))
        // Row 1 is the first order, as row 0 of this list is its header.
        row(page, R.id.rv_mail_list, 1)!!.performClick()
        val info = started(center, OrderInfoActivity::class.java)
        // Each action tap moves the order one status on; after the second the host has no action
        // left.
        info.tap(R.id.btn_action)
        assertTrue(Host.waitUntil { info.text(R.id.tv_zt) == "待服务" })
        info.tap(R.id.btn_action)
        assertTrue(Host.waitUntil { info.text(R.id.tv_zt) == "待确认" })
        assertEquals(View.GONE, info.findViewById<View>(R.id.btn_action)!!.visibility)
        Host.loggedIn(server, me.mobile)
        val (mine, myPage) = orders(0)
        row(myPage, R.id.rv_mail_list, 1)!!.performClick()
        val confirm = started(mine, OrderInfoActivity::class.java)
        // The buyer's view of the same order offers confirmation.
        assertEquals("确认完成", confirm.text(R.id.btn_action))
        confirm.tap(R.id.btn_action)
        assertTrue(Host.waitUntil { confirm.text(R.id.tv_zt) == "已完成" })
        // Confirming pays the host the order's 20 as coins.
        assertEquals(20, host.coins)
    }

    /** A skill row tapped on the profile is preselected in the order dialog and a switch of skill keeps the count; the order is for the chosen skill. */
    @Test
    fun anOrderOnThePreselectedSkillIsForThatSkill() {
        val server = Host.backend()
        val me = Host.loggedIn(server).apply { diamonds = 100 }
        val host = server.state.userFor("13800000002")
        Ledger.of(server).apply {
            takingOrders.add(host.id)
            quali(host.id, "q-chat").apply { openFlag = true; giftId = "1001"; giftNum = 6 }
            quali(host.id, "q-sing").apply { openFlag = true; giftId = "1003"; giftNum = 1 }
        }
        val profile = open(UserInfoNewActivity::class.java, Intent(RuntimeEnvironment.getApplication(), UserInfoNewActivity::class.java).putExtra("userid", host.id))
        assertTrue(Host.waitUntil { texts(profile.root, R.id.rv_reason_list, R.id.tv_skill_name) == listOf("语音聊天", "唱歌") })
        // Tapping the singing row preselects it: one hour of 1 × gift 1003 shows as 52.
        row(profile.root, R.id.rv_reason_list, 1)!!.performClick()
        val box = profile.shown<PlaceOrderBoxFragment>()
        assertEquals("52钻石", box.text(R.id.tv_diamond_number))
        box.tap(R.id.img_add)
        row(box, R.id.rv_skill_list, 0)!!.performClick()
        // The count of two hours is kept across the switch to q-chat: 6 × 1 × 2 = 12.
        assertEquals("12钻石", box.text(R.id.tv_diamond_number))
        assertTrue(Host.waitUntil { row(box, R.id.rv_skill_list, 1) != null })
        row(box, R.id.rv_skill_list, 1)!!.performClick()
        box.tap(R.id.img_reduce)
        // Back on singing and down to one hour, the price is 52 again.
        assertEquals("52钻石", box.text(R.id.tv_diamond_number))
        box.tap(R.id.btn_submit)
        assertTrue(dialogSays("恭喜您下单成功，请及时联系对方进行服务哦～"))
        // The qualification id sent is the host id joined to the skill with a dash, proving the
        // order is for singing.
        assertEquals(host.id + "-q-sing", server.last("api/chatorder/placeChatOrder")!!.param("userQualiId"))
        // 100 − 52 = 48.
        assertEquals(48, me.diamonds)
    }
}
