/*
 * Checks diamond transfers from the voucher centre. The transfer dialog takes a receiver id and an
 * amount, the password dialog then checks the pay password, and a user without one is sent to set
 * it first. Balances and the password are read from the stub server's user objects, so each check
 * sees what the server holds.
 */
package com.pelvino.weather.pay

import android.view.ViewGroup
import android.widget.EditText
import com.pelvino.weather.R
import com.pelvino.weather.dialog.InputPasswordFragment
import com.pelvino.weather.dialog.TransferAccountsFragment
import com.pelvino.weather.module.personal.VoucherCenterActivity
import com.pelvino.weather.module.setting.ModifyPaymentPasswordActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.host.Host

@RunWith(RobolectricTestRunner::class)
class TransferTest {
    @After
    fun close() = closeAll()


    /** Types [code] into the six boxes of the password dialog [p], emptied first from the last. */
    private fun enter(p: android.view.View, code: String) {
        // The six EditText children of input_pwd are indexed 0 to 5; a six-character code fills
        // every box.
        val boxes = p.findViewById<ViewGroup>(R.id.input_pwd)!!
        (5 downTo 0).forEach { (boxes.getChildAt(it) as EditText).setText("") }
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
    }

    @Test
    fun transferChecksThePayPasswordThenMovesTheDiamonds() {
        val server = Host.backend()
        Host.loggedIn(server).apply { diamonds = 100; payPassword = "123456" }
        val friend = server.state.userFor("13800000002")
        val a = open(VoucherCenterActivity::class.java)
        a.tap(R.id.btn_transfer)
        val t = a.shown<TransferAccountsFragment>()
        t.type(R.id.edt_user_id, friend.id)
        t.type(R.id.edt_diamondNum, "30")
        t.tap(R.id.btn_transfer)
        val p = a.shown<InputPasswordFragment>()
        // The password dialog names the receiver and the amount before any digit is typed.
        assertEquals("给“用户10002”转账30钻石", p.text(R.id.tv_user_name_zuanshi))
        enter(p, "654321")
        // A wrong code shows the error and moves nothing.
        assertTrue(Host.waitUntil { p.text(R.id.tv_error_tip) == "支付密码错误" })
        assertEquals(0, friend.diamonds)
        enter(p, "123456")
        // 100 − 30 = 70 on the sender's screen, and the friend is credited 30.
        assertTrue(Host.waitUntil { a.text(R.id.tv_diamond_number) == "70" })
        assertEquals(30, friend.diamonds)
    }

    @Test
    fun withoutAPayPasswordTransferLeadsToSettingOneThatMustMatch() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val a = open(VoucherCenterActivity::class.java)
        a.tap(R.id.btn_transfer)
        a.shown<TransferAccountsFragment>().tap(R.id.btn_transfer)
        val set = started(a, ModifyPaymentPasswordActivity::class.java)
        // Without a pay password the app goes to the setting screen without looking up any
        // receiver.
        assertNull(server.last("api/user/getUserByDyId"))
        set.type(R.id.edt_input_pw, "123456")
        // Differs from the first entry in its last two digits, so the check must refuse it.
        set.type(R.id.edt_input_pw_again, "123465")
        set.tap(R.id.ll_complete)
        assertTrue(toasted("两次输入的密码不一致"))
        set.type(R.id.edt_input_pw_again, "123456")
        set.tap(R.id.ll_complete)
        assertTrue(toasted("支付密码设置成功！"))
        assertTrue(set.isFinishing)
        // The server now holds the new pay password.
        assertEquals("123456", me.payPassword)
    }
}
