/*
 * Drives the diamond, coin and VIP recharge screens and the statement screen against the stub
 * backend, and checks which pay ways, goods and orders each choice produces. Each test builds its
 * screens with open, and the After step destroys them through closeAll. No payment app answers, so
 * every paid flow ends unpaid, and the tests check instead the order requests the server received
 * and that balances stay as seeded.
 */
package com.pelvino.weather.pay

import androidx.viewpager.widget.ViewPager
import com.pelvino.weather.R
import com.pelvino.weather.module.box.RechargeBoxFragment
import com.pelvino.weather.module.personal.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.host.Host
import stub.server.Ledger

@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    @After
    fun close() = closeAll()


    /**
     * Path of the pay-way request; answered counts it to know when each reload has come back.
     */
    private val WAYS = "api/gift/findPayWay4Android"

    @Test
    fun voucherCenterPaysADiamondPackageByAlipayWhichStaysUnpaid() {
        val server = Host.backend()
        Host.loggedIn(server).diamonds = 7
        val a = open(VoucherCenterActivity::class.java)
        // Both the six packages and the seeded balance of 7 must show before any tap.
        assertTrue(Host.waitUntil { rows(a.root, R.id.rv_money_list) == 6 && a.text(R.id.tv_diamond_number) == "7" })
        // Pay ways follow the amount: YIO takes 30 yuan and up.
        answered(server, WAYS, 2)
        // Opening made two pay-way requests and each package tap adds one, so the totals below are
        // 3 and then 4; row 1, at 30 yuan, brings the third way.
        row(a.root, R.id.rv_money_list, 0)!!.performClick()
        answered(server, WAYS, 3)
        assertEquals(2, rows(a.root, R.id.rv_pay_list))
        row(a.root, R.id.rv_money_list, 1)!!.performClick()
        answered(server, WAYS, 4)
        assertEquals(3, rows(a.root, R.id.rv_pay_list))
        assertEquals("立即支付 30 元", a.text(R.id.btn_pay))
        val toasts = ShadowToast.shownToastCount()
        a.tap(R.id.btn_pay)
        // The system order carries the chosen package's goods id; g-d-30 ties it to row 1.
        assertTrue(Host.waitUntil { server.last("api/order/createAliPayOrder") != null })
        assertEquals("g-d-30", server.last("api/order/createSystemOrder")!!.param("goodsId"))
        unpaidShown(toasts)
        // The unpaid order leaves the balance at 7.
        assertEquals("7", a.text(R.id.tv_diamond_number))
        // The box dialog lists the same six packages.
        RechargeBoxFragment.getInstance().show(a.supportFragmentManager, "")
        assertTrue(Host.waitUntil { rows(a.shown<RechargeBoxFragment>(), R.id.rv_money_list) == 6 })
    }

    @Test
    fun coinTabPaysByWechatWhichStaysUnpaid() {
        val server = Host.backend()
        Host.loggedIn(server)
        val a = open(RechargeActivity::class.java)
        a.findViewById<ViewPager>(R.id.vp_mail)!!.currentItem = 1
        // The coin page is found by its mail_type argument rather than by its place in the
        // fragment list.
        val coins = a.supportFragmentManager.fragments.first { it.arguments?.getString("mail_type") == "金币充值" }.requireView()
        assertTrue(Host.waitUntil { rows(coins, R.id.rv_money_list) == 3 })
        answered(server, WAYS, 4)
        // Pay row 1 is the way behind the WeChat order checked below; it is tapped only once laid
        // out.
        assertTrue(Host.waitUntil { row(coins, R.id.rv_pay_list, 1) != null })
        row(coins, R.id.rv_pay_list, 1)!!.performClick()
        coins.tap(R.id.btn_submit)
        assertTrue(Host.waitUntil { server.last("api/order/createWeixinOrder") != null })
        assertEquals("g-c-1", server.last("api/order/createSystemOrder")!!.param("goodsId"))
        // No WeChat app answers, so nothing reports the order paid.
        Host.waitUntil(1000) { false }
        assertNotEquals("支付成功！", ShadowToast.getTextOfLatestToast())
    }

    /** Each tab lists all its lines first; 筛选 offers that tab's ways, and a way picked reloads it with that way's lines. */
    @Test
    fun detailsListRechargesThenConsumptionByTabAndWay() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        // Seeds two recharges (60 by Alipay, 30 by WeChat) and two spends (25 on a gift, 10 on an
        // egg) for the logged-in user.
        Ledger.of(server).apply { credit(me, 60, "ALIPAY"); credit(me, 30, "WECHAT"); spend(me, 25, "GIFT"); spend(me, 10, "EGG") }
        val center = open(VoucherCenterActivity::class.java)
        center.tap(R.id.pass)
        val a = started(center, RechargeDetailsActivity::class.java)
        val pager = a.findViewById<ViewPager>(R.id.vp_mail)!!
        assertTrue(Host.waitUntil { pager.adapter?.count == 2 })
        // The current pager page is the fragment whose menu is visible, so page() follows
        // currentItem.
        fun page() = a.supportFragmentManager.fragments.first { it.isMenuVisible }.requireView()
        fun amounts() = texts(page(), R.id.rv_recharge_list, R.id.tv_type_amount)
        // Newest first: 30 was credited after 60, so it heads the list.
        assertTrue(Host.waitUntil { amounts() == listOf("+30", "+60") })
        a.tap(R.id.pass)
        tapInDialog("支付宝充值")
        // Picking the Alipay way reloads the tab with only its line.
        assertTrue(Host.waitUntil { amounts() == listOf("+60") })
        assertEquals(listOf("支付宝充值"), texts(page(), R.id.rv_recharge_list, R.id.tv_type_name))
        pager.currentItem = 1
        assertTrue(Host.waitUntil { amounts() == listOf("-10", "-25") })
        a.tap(R.id.pass)
        tapInDialog("砸蛋")
        assertTrue(Host.waitUntil { amounts() == listOf("-10") })
        // The chosen way reaches the server as the consumeWay parameter of the last statement
        // request.
        assertEquals("EGG", server.last("api/userconsume/getConsumeList")!!.param("consumeWay"))
    }

    /** With no ways from the server both tabs still open, each unfiltered. */
    @Test
    fun detailsWithoutWaysListEveryRow() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        // Empties each seeded way list in place by removing index 0 until none is left, so the
        // server sends no ways.
        for (key in listOf("pay.rechargeWays", "pay.consumeWays")) server.seed(key).asJsonArray.run { while (size() > 0) remove(0) }
        Ledger.of(server).apply { credit(me, 60, "ALIPAY"); spend(me, 25, "GIFT") }
        val a = open(RechargeDetailsActivity::class.java)
        val pager = a.findViewById<ViewPager>(R.id.vp_mail)!!
        assertTrue(Host.waitUntil { pager.adapter?.count == 2 })
        fun amounts() = texts(a.supportFragmentManager.fragments.first { it.isMenuVisible }.requireView(), R.id.rv_recharge_list, R.id.tv_type_amount)
        assertTrue(Host.waitUntil { amounts() == listOf("+60") })
        pager.currentItem = 1
        assertTrue(Host.waitUntil { amounts() == listOf("-25") })
    }

    @Test
    fun vipPaymentShowsTheSavingAndStaysUnpaid() {
        val server = Host.backend()
        Host.loggedIn(server)
        val center = open(VipCenterActivity::class.java)
        assertTrue(Host.waitUntil { rows(center.root, R.id.rv_money_list) == 3 })
        center.tap(R.id.btn_top_pay)
        val pay = started(center, VipPaymentActivity::class.java)
        assertTrue(Host.waitUntil { rows(pay.root, R.id.rv_money_list) == 3 })
        answered(server, WAYS, 2)
        // Saving shown for the default package; picking row 2, goods g-vip-12 below, raises it to
        // 132.
        assertEquals("已省¥ 5", pay.text(R.id.tv_pay_msg))
        row(pay.root, R.id.rv_money_list, 2)!!.performClick()
        assertEquals("已省¥ 132", pay.text(R.id.tv_pay_msg))
        // The package tap made the third pay-way request, after which the list holds three ways.
        answered(server, WAYS, 3)
        assertEquals(3, rows(pay.root, R.id.rv_pay_list))
        val toasts = ShadowToast.shownToastCount()
        pay.tap(R.id.btn_pay)
        assertTrue(Host.waitUntil { server.last("api/order/createAliPayOrder") != null })
        assertEquals("g-vip-12", server.last("api/order/createSystemOrder")!!.param("goodsId"))
        unpaidShown(toasts)
        // An unpaid result leaves the screen open.
        assertFalse(pay.isFinishing)
        // YIO, offered from 30 yuan, creates its order and shows nothing more.
        row(pay.root, R.id.rv_pay_list, 2)!!.performClick()
        val shown = ShadowToast.shownToastCount()
        pay.tap(R.id.btn_pay)
        assertTrue(Host.waitUntil { server.last("api/order/createYioOrder") != null })
        // Waits out the 500 limit so any toast has time to appear; the toast count must not have
        // moved.
        Host.waitUntil(500) { false }
        assertEquals(shown, ShadowToast.shownToastCount())
    }
}
