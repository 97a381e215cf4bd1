/*
 * Tests the income, withdrawal and grade screens against coins and diamonds set on the server's
 * user records or made through its Ledger. Each test first changes the balances on the server,
 * then opens the screen, waits for the shown figures and acts on them. It then checks the balances
 * the server holds afterwards.
 */
package com.pelvino.weather.pay

import android.widget.SeekBar
import com.pelvino.weather.R
import com.pelvino.weather.dialog.ExchangeDiamondFragment
import com.pelvino.weather.module.personal.CashWithdrawalActivity
import com.pelvino.weather.module.personal.MyGradeActivity
import com.pelvino.weather.module.personal.MyIncomeActivity
import com.pelvino.weather.module.setting.AuthenticationActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.host.Host
import stub.server.Ledger

@RunWith(RobolectricTestRunner::class)
class IncomeTest {
    @After
    fun close() = closeAll()


    @Test
    fun incomeListsGiftEarningsAndExchangesTheCoinsForDiamonds() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val book = Ledger.of(server)
        // Gives the user 1200 coins of gift income, which the list shows as one +1200.0 entry.
        book.deliver(me, server.state.userFor("13800000002").id, book.gift("1002")!!, 120, "ROOM")
        val a = open(MyIncomeActivity::class.java)
        assertTrue(Host.waitUntil { texts(a.root, R.id.rv_income_list, R.id.tv_type_amount) == listOf("+1200.0") })
        // The exchange rate comes from the recharge setting, which must have been requested once
        // before the exchange dialog opens.
        answered(server, "api/rechargesetting/findRechargeSetting", 1)
        assertEquals("1200.0", a.text(R.id.tv_gold_coin))
        a.tap(R.id.btn_exchange)
        val box = a.shown<ExchangeDiamondFragment>()
        box.tap(R.id.btn_transfer)
        // A transfer with no amount entered sends nothing.
        assertNull(server.last("api/userrelate/exchangeZcoin"))
        box.tap(R.id.tv_all_exchange)
        assertEquals("1200", box.text(R.id.edt_coin_num))
        // At this rate 1200 coins become 120 diamonds.
        assertEquals("实际充值钻石数：120", box.text(R.id.tv_actual_num))
        box.tap(R.id.btn_transfer)
        // After the exchange the screen reloads and shows a balance of 0.0.
        assertTrue(Host.waitUntil { a.text(R.id.tv_gold_coin) == "0.0" })
        assertEquals(120, me.diamonds)
    }

    @Test
    fun withdrawalAsksForCertificationThenKeepsTheServersMinimum() {
        val server = Host.backend()
        val me = Host.loggedIn(server).apply { coins = 1500 }
        val a = open(MyIncomeActivity::class.java)
        a.tap(R.id.btn_tixian)
        // With no certificate, confirming the prompt starts the authentication screen instead of
        // the withdrawal.
        tapInDialog("确定")
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Status 1003 counts as certified, so the second tap opens the withdrawal screen.
        Ledger.of(server).certs[me.id] = Ledger.Cert("cert-1", "张三", "440106199001011234", "f", "c", "w", "1003", 0L)
        a.tap(R.id.btn_tixian)
        val cash = started(a, CashWithdrawalActivity::class.java)
        // 1500 coins show as 15.0, at 100 coins per unit.
        assertTrue(Host.waitUntil { cash.text(R.id.tv_user_name) == "张三" && cash.text(R.id.tv_je) == "15.0" })
        cash.type(R.id.edt_zfb_zh, "zhangsan@example.com")
        cash.type(R.id.edt_tx_je, "5")
        cash.tap(R.id.ll_tixian)
        // 5 is 500 coins, below the 1000-coin minimum, so it is refused.
        assertTrue(toasted("最低提现1000金币"))
        cash.type(R.id.edt_tx_je, "12")
        cash.tap(R.id.ll_tixian)
        assertTrue(toasted("提现申请成功！"))
        assertTrue(cash.isFinishing)
        // 12 is 1200 coins, so 1500 minus 1200 leaves 300.
        assertEquals(300, me.coins)
    }

    @Test
    fun gradeShowsTheWayToTheNextLevel() {
        val server = Host.backend()
        val me = Host.loggedIn(server).apply { diamonds = 600 }
        // Spending all 600 diamonds on gifts is what builds the grade.
        Ledger.of(server).spend(me, 600, "GIFT")
        val a = open(MyGradeActivity::class.java)
        // 600 spent with 1400 still to go puts the next level at 2000, and the bar shows 6.
        assertTrue(Host.waitUntil { a.text(R.id.tv_update_num) == "距离升级：1400" })
        assertEquals(6, a.findViewById<SeekBar>(R.id.sb_level)!!.progress)
    }
}
