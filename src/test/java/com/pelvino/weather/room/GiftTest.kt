/*
 * Covers sending gifts from a room and from a chat, and exchanging income coins for diamonds, all
 * against RoomTest's server and logged-in user me. gifts opens the room gift dialog with two
 * seated users as its JSON tag, page picks the diamond or backpack page by its giftType argument,
 * and params joins the named parameters of the last call to a path with spaces, so one assertion
 * checks a whole request. By the balances, a lollipop (1002) costs 10, a rose (1001) costs 1, and
 * one lucky-star break for two receivers costs 40.
 */
package com.pelvino.weather.room

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.pelvino.weather.R
import com.pelvino.weather.dialog.*
import com.pelvino.weather.domin.Person
import com.pelvino.weather.domin.SendGiftUserBean
import com.pelvino.weather.module.box.SendGiftFragment
import com.pelvino.weather.module.personal.MyIncomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.host.Host
import stub.server.Ledger

@RunWith(RobolectricTestRunner::class)
class GiftTest : RoomTest() {

    /** The gift dialog for users 10002 and 10003 on seats 1 and 2 of room r-1, their JSON as its tag. */
    private fun gifts(diamonds: Int): GiftFragment {
        // Room r-1 has user 10002 on seat 1 and user 10003 on seat 2.
        val seats = SendGiftUserBean(false, listOf(Person("", "10002", 1, "r-1"), Person("", "10003", 2, "r-1")))
        val dialog = start(diamonds).show(GiftFragment.getInstance(), Gson().toJson(seats))
        // Ready once the balance shows and page 0 has laid out more than one gift.
        assertTrue(Host.waitUntil { dialog.text(R.id.tv_diamond_number) == "$diamonds" && dialog.page(0).rows(R.id.rv_gift_view).size > 1 })
        return dialog
    }

    /** Page 0 lists the diamond gifts, page 1 the backpack. */
    private fun GiftFragment.page(i: Int) = childFragmentManager.fragments.filterIsInstance<GiftItemFragment>()
        .first { it.arguments?.getString("giftType") == listOf("送礼物", "背包")[i] }

    /**
     * Fails with a null error when path was never called.
     */
    private fun params(path: String, vararg names: String) = server.last(path)!!.let { c -> names.joinToString(" ") { c.param(it) } }

    @Test
    fun sendsTheChosenCountOfAGiftToOneUserAndShowsTheirCard() {
        val dialog = gifts(100)
        dialog.page(0).tapRow(R.id.rv_gift_view, "棒棒糖")
        dialog.tap(R.id.btn_num)
        // Popup item 1 sets the count to 10.
        pickPopup(1)
        assertEquals("10个", dialog.text(R.id.btn_num))
        dialog.tapRow(R.id.rv_mic_list, 0)
        dialog.tap(R.id.btn_send)
        // Ten lollipops at 10 each spend all 100.
        assertTrue(Host.waitUntil { dialog.text(R.id.tv_diamond_number) == "0" })
        assertEquals("1002 10 DIAMONDGIFT 10002 1 r-1",
            params("api/room/sendGift", "giftId", "giftNum", "giftSource", "receiveUserIds", "positions", "roomId"))
        dialog.tap(R.id.btn_user_info)
        // The user card is a child fragment tagged with the receiver's id.
        assertTrue(Host.waitUntil { dialog.childFragmentManager.findFragmentByTag("10002")?.view?.findViewById<TextView>(R.id.tv_user_name)?.text == "用户10002" })
    }

    @Test
    fun luckyGiftPrizesReachTheBackpackAndAreSentFromIt() {
        val dialog = gifts(100)
        (dialog.page(0).v(R.id.rv_gift_view) as RecyclerView).scrollToPosition(4)
        assertTrue(Host.waitUntil { dialog.page(0).texts(R.id.rv_gift_view, R.id.tv_gift_name).contains("幸运星") })
        dialog.page(0).tapRow(R.id.rv_gift_view, "幸运星")
        dialog.tap(R.id.img_all_mic)
        dialog.tap(R.id.btn_send)
        // One break for both seats costs 40, taking 100 to 60.
        assertTrue(Host.waitUntil { dialog.text(R.id.tv_diamond_number) == "60" })
        assertEquals("lucky-star r-1 10002,10003 1 1,2",
            params("api/activityegguser/luckyGift", "activityRuleId", "roomId", "sendUserId", "breakTimes", "positions"))
        val pack = Ledger.of(server).backpack[me.id]!!
        // Total diamond value of the prizes: each gift's giftDiamondNum times its count.
        val worth = pack.entries.sumOf { Ledger.of(server).gift(it.key)!!.get("giftDiamondNum").asInt * it.value }
        (dialog.v(R.id.vp_gift) as ViewPager).currentItem = 1
        fun count() = dialog.page(1).texts(R.id.rv_gift_view, R.id.tv_gift_num).sumOf { it.removePrefix("X").toInt() }
        // On the backpack page the balance text shows that value instead of the diamonds held; the
        // break left two prizes.
        assertTrue(Host.waitUntil { count() == 2 && dialog.text(R.id.tv_diamond_number) == "$worth" })
        dialog.page(1).tapRow(R.id.rv_gift_view, 0)
        dialog.tapRow(R.id.rv_mic_list, 0)
        dialog.tap(R.id.btn_send)
        assertTrue(Host.waitUntil { count() == 1 })
        // A backpack send is marked BACKPACKGIFT and leaves one item in the backpack.
        assertEquals("BACKPACKGIFT", server.last("api/room/sendGift")!!.param("giftSource"))
        // Host.answered() comes first, so page 0 is read after every reply.
        assertTrue(Host.answered() && dialog.page(0).texts(R.id.rv_gift_view, R.id.tv_gift_name).contains("幸运星"))
        assertEquals(1, pack.values.sum())
    }

    @Test
    fun sendingWithoutGiftOrReceiverOrEnoughDiamondsShowsTheServersMessage() {
        val dialog = gifts(5)
        // The refusals come in order: no gift, then no receiver, then 5 diamonds held against a
        // 10-diamond lollipop.
        dialog.tap(R.id.btn_send)
        assertTrue(toasted("请选择礼物"))
        dialog.page(0).tapRow(R.id.rv_gift_view, "棒棒糖")
        dialog.tap(R.id.btn_send)
        assertTrue(toasted("请选择赠送对象"))
        dialog.tapRow(R.id.rv_mic_list, 0)
        dialog.tap(R.id.btn_send)
        assertTrue(toasted("钻石余额不足，请先充值"))
        assertTrue(dialog.v(R.id.btn_send).isClickable)
        assertEquals(5, me.diamonds)
    }

    @Test
    fun chatGiftGoesToTheTaggedUser() {
        // The tag 10002 is the receiver of the chat gift.
        val dialog = start(10).show(SendGiftFragment.getInstance(), "10002")
        assertTrue(Host.waitUntil { dialog.texts(R.id.rv_skill_list, R.id.tv_gift_name).contains("玫瑰") })
        dialog.tapRow(R.id.rv_skill_list, "玫瑰")
        dialog.tap(R.id.btn_send)
        // The dialog removes itself once the gift is sent.
        assertTrue(Host.waitUntil { !dialog.isAdded })
        assertEquals("10002 1 1001", params("api/neteasecloudletter/sendGiftMsg", "otherUserId", "giftNum", "giftId"))
        assertEquals(9, me.diamonds)
    }

    @Test
    fun incomeCoinsAreExchangedForDiamondsButNotMoreThanHeld() {
        // Coins are set after start and before the income screen reads them.
        start().also { me.coins = 100 }
        val income = Robolectric.buildActivity(MyIncomeActivity::class.java).setup().get()
        // Waits for both the shown coins and the recharge-setting request before exchanging.
        assertTrue(Host.waitUntil { income.findViewById<TextView>(R.id.tv_gold_coin)!!.text.toString() == "100.0" && server.last("api/rechargesetting/findRechargeSetting") != null })
        settle()
        income.findViewById<View>(R.id.btn_exchange)!!.performClick()
        var dialog: ExchangeDiamondFragment? = null
        // The lambda stores the fragment it finds, so dialog is set once the wait succeeds.
        assertTrue(Host.waitUntil { dialog = income.supportFragmentManager.fragments.filterIsInstance<ExchangeDiamondFragment>().firstOrNull(); dialog?.view != null })
        val box = dialog!!.v(R.id.edt_coin_num) as EditText
        // 200 is more than the 100 held, so the exchange is refused.
        box.setText("200")
        dialog!!.tap(R.id.btn_transfer)
        assertTrue(toasted("金币不足"))
        dialog!!.tap(R.id.tv_all_exchange)
        // Exchange-all fills in the 100 held, giving 10 diamonds, 10 coins per diamond.
        assertEquals("100 实际充值钻石数：10", box.text.toString() + " " + dialog!!.text(R.id.tv_actual_num))
        dialog!!.tap(R.id.btn_transfer)
        assertTrue(Host.waitUntil { !dialog!!.isAdded })
        // All 100 coins have become 10 diamonds.
        assertEquals(10 to 0, me.diamonds to me.coins)
    }
}
