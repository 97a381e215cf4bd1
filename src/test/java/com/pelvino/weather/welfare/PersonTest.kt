/*
 * Tests the person tab, page 4, together with the wallet and withdrawal screens, against the stub
 * backend. Each test opens the main screen through openMain and visits the person tab, which shows
 * a 500-coin new-user welfare dialog on its first visit. It then follows taps into started screens
 * built by the Screens helpers. Coin balances are read from, or set directly on, the server's user
 * object, and closeAll destroys the built screens after each test.
 */
package com.pelvino.weather.welfare

import com.pelvino.weather.R
import com.pelvino.weather.module.main.MainActivity
import com.pelvino.weather.module.personal.MyWalletActivity
import com.pelvino.weather.module.personal.PersonFragment
import com.pelvino.weather.module.personal.WithdrawalActivity
import com.pelvino.weather.module.personal.WithdrawalRecordActivity
import com.pelvino.weather.module.weather.WeatherFragment
import com.pelvino.weather.module.welfare.GetCoinFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.host.Host
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PersonTest {

    @After
    fun close() = closeAll()

    /** The person tab after its first visit, whose new-user welfare (500 coins) is shown and closed. */
    private fun MainActivity.person(): PersonFragment {
        val person = tab(4, PersonFragment::class.java)
        val gift = dialog(person, GetCoinFragment::class.java, "NEW_WELFARE@500").root
        assertEquals("500", gift.text(R.id.tv_prizeCoin))
        gift.tap(R.id.img_close)
        return person
    }

    @Test
    fun personTabHeaderContactAndNewUserWelfare() {
        val server = Host.backend()
        val user = Host.loggedIn(server)
        val main = openMain()
        val person = main.person()
        await { person.root.text(R.id.tv_user_name) == user.nickName }
        assertEquals("邀请码：" + user.invitationCode, person.root.text(R.id.tv_referral_code))
        // the welfare is given once: a later visit shows no dialog
        main.tab(0, WeatherFragment::class.java)
        main.tab(4, PersonFragment::class.java)
        await { server.received.count { it.path == "api/usercoin/getNewWelfare" } == 2 }
        // Host.answered waits until the app has read every reply, so the coin text checked next is
        // final.
        assertTrue(Host.answered())
        assertEquals("500", person.root.text(R.id.tv_rest_coin))
        // waitUntil with 1000 ms returns false if no GetCoinFragment appears in that time, which
        // is the passing case.
        assertFalse(Host.waitUntil(1000) { person.childFragmentManager.fragments.any { it is GetCoinFragment } })
        person.root.tap(R.id.rl_lxwm)
        // The contact dialog's texts are gathered from its whole view tree.
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().contains("客服QQ：800000000"))
        person.root.tap(R.id.btn_copy)
        toasted("邀请码复制成功")
        assertEquals(user.invitationCode, clipboard())
    }

    @Test
    fun walletShowsCoinHistory() {
        Host.loggedIn(Host.backend())
        val main = openMain()
        main.person().root.tap(R.id.ll_dqjb)
        val wallet = started(main, MyWalletActivity::class.java)
        val view = wallet.root
        // Both the balance and the two list items, a date header and one record, must be present
        // before the totals are read.
        await { view.text(R.id.tv_rest_gold_num) == "500" && view.count(R.id.rl_jb_detail) == 2 }
        assertEquals(listOf("500", "500", "10000金币≈1元"), listOf(R.id.tv_lj_coin, R.id.tv_jr_coin, R.id.tv_bl).map { view.text(it) })
        // Row 0 is the header for today's date; row 1 is the 500-coin new-user entry.
        assertEquals(LocalDate.now().toString(), view.row(R.id.rl_jb_detail, 0).text(R.id.tv_lb))
        assertEquals(listOf("+500金币", "新人福利"), view.row(R.id.rl_jb_detail, 1).let { r -> listOf(r.text(R.id.tv_coin), r.text(R.id.tv_desc)) })
        view.tap(R.id.pass)
        // Each button starts a screen; next reads and consumes the started intent.
        assertEquals(WithdrawalRecordActivity::class.java.name, next(wallet))
        view.tap(R.id.btn_jb_tx)
        assertEquals(WithdrawalActivity::class.java.name, next(wallet))
    }

    @Test
    fun withdrawToWeChat() {
        val user = Host.loggedIn(Host.backend())
        val main = openMain()
        val person = main.person()
        // Coins are set after the person tab has loaded, so the withdrawal screen fetches 5000
        // from the server.
        user.coins = 5000
        person.root.tap(R.id.ll_tx)
        val withdraw = started(main, WithdrawalActivity::class.java)
        val view = withdraw.root
        assertTrue(Host.answered())
        // Four tiers are listed, the first needs 3000 coins, and WeChat is still unbound.
        assertEquals(listOf("5000", "去绑定", 4), listOf(view.text(R.id.tv_coin_num), view.text(R.id.tv_bind_wx), view.count(R.id.rv_money_list)))
        assertEquals("所需金币：3000", view.text(R.id.tv_consumption_coins))
        view.tap(R.id.btn_submit)
        toasted("请先绑定微信")
        view.tap(R.id.tv_bind_wx)
        toasted("绑定成功！")
        await { view.text(R.id.tv_bind_wx) == user.nickName }
        // the 1-yuan tier needs more coins than there are
        view.row(R.id.rv_money_list, 1).performClick()
        assertEquals("所需金币：10000", view.text(R.id.tv_consumption_coins))
        view.tap(R.id.btn_submit)
        toasted("金币不足")
        // Tier 0 costs 3000: 5000 − 3000 leaves 2000, and the record shows 0.3 under review.
        view.row(R.id.rv_money_list, 0).performClick()
        view.tap(R.id.btn_submit)
        toasted("提现申请成功！")
        await { view.text(R.id.tv_coin_num) == "2000" }
        view.tap(R.id.btn_withdrawal_record)
        val records = started(withdraw, WithdrawalRecordActivity::class.java).root
        await { records.count(R.id.rl_tx_detail) == 1 }
        val row = records.row(R.id.rl_tx_detail, 0)
        assertEquals(listOf("0.3", "审核中", "微信提现"), listOf(R.id.tv_tx_num, R.id.tv_tx_zt, R.id.tv_tx_title).map { row.text(it) })
    }
}
