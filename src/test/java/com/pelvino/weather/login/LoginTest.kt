/*
 * Covers the login paths end to end: phone code, password, forgotten password with reset, WeChat,
 * and a token the backend no longer accepts. Tests start from openMain or open a login screen
 * directly. They read the SMS codes the backend records in smsCodes and check both the toasts and
 * what SPUtils keeps under user_token and user_id. closeAll after each test destroys every screen
 * opened.
 */
package com.pelvino.weather.login

import com.caldalor.library.utils.SPUtils
import com.pelvino.weather.R
import com.pelvino.weather.module.main.MainActivity
import com.pelvino.weather.module.login.*
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.host.Host

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun close() = closeAll()

    /** Empty phone and empty code are refused on the screen, a wrong code shows the server's message, the right one logs in. */
    @Test
    fun phoneLogin() {
        val server = Host.backend()
        val main = openMain()
        val login = tapTo(main, R.id.ll_login, LoginActivity::class.java)
        val phone = tapTo(login, R.id.phone_login, PhoneLoginActivity::class.java)
        // With no phone yet, the code request is refused on the screen.
        phone.tap(R.id.get_code)
        assertTrue(toasted("请输入手机号"))
        phone.type(R.id.edt_phone_number, "13900000001")
        // With a phone but no code, login is refused before any request.
        phone.tap(R.id.ll_login)
        assertTrue(toasted("请输入验证码"))
        phone.tap(R.id.get_code)
        assertTrue(toasted("验证码发送成功！"))
        // A wrong code reaches the server, and its error is shown.
        phone.type(R.id.edt_code, "000000")
        phone.tap(R.id.ll_login)
        assertTrue(toasted("验证码错误"))
        phone.type(R.id.edt_code, server.state.smsCodes["13900000001"]!!)
        phone.tap(R.id.ll_login)
        // Success closes both login screens, leaving main on top.
        assertTrue(Host.waitUntil { phone.isFinishing && login.isFinishing })
        val user = server.state.userByMobile("13900000001")!!
        assertEquals(user.token, SPUtils.getString("user_token"))
        assertEquals(user.id, SPUtils.getString("user_id"))
        // Main shows the nickname once it has reloaded.
        assertTrue(Host.waitUntil { main.text(R.id.tv_user_name) == user.nickName })
    }

    /** No screen starts password login: a wrong password shows the server's message, the right one opens the main screen. */
    @Test
    fun passwordLogin() {
        val server = Host.backend()
        // The user exists with a known password before the screen opens.
        val user = server.state.userFor("13900000002").apply { loginPassword = "abc12345" }
        val pwd = open(PwdLoginActivity::class.java)
        pwd.type(R.id.edt_phone_number, "13900000002")
        pwd.type(R.id.edt_pwd, "abc")
        pwd.tap(R.id.ll_login)
        assertTrue(toasted("账号或密码错误"))
        pwd.type(R.id.edt_pwd, "abc12345")
        pwd.tap(R.id.ll_login)
        assertTrue(Host.waitUntil { pwd.isFinishing })
        // started asserts that main is the screen launched after login.
        started(pwd, MainActivity::class.java)
        assertEquals(user.token, SPUtils.getString("user_token"))
        assertEquals(user.id, SPUtils.getString("user_id"))
    }

    @Test
    fun forgotAndResetPassword() {
        val server = Host.backend()
        val user = server.state.userFor("13900000003")
        val forget = tapTo(open(PwdLoginActivity::class.java), R.id.tv_forget_password, ForgetPasswordActivity::class.java)
        forget.tap(R.id.get_code)
        assertTrue(toasted("请输入手机号"))
        forget.type(R.id.edt_phone_number, "13900000003")
        forget.tap(R.id.get_code)
        assertTrue(toasted("验证码发送成功！"))
        forget.type(R.id.edt_code, server.state.smsCodes["13900000003"]!!)
        // Continuing with a code opens the reset screen.
        val reset = tapTo(forget, R.id.ll_go_on, ResetPasswordActivity::class.java)
        reset.tap(R.id.ll_complete)
        assertTrue(toasted("请输入密码"))
        reset.type(R.id.edt_pwd, "newpass1")
        reset.tap(R.id.ll_complete)
        assertTrue(toasted("密码重置成功！"))
        assertEquals("newpass1", user.loginPassword)
        // Both screens of the flow close after the reset.
        assertTrue(Host.waitUntil { reset.isFinishing && forget.isFinishing })
    }

    @Test
    fun wechatLogin() {
        val server = Host.backend()
        val main = openMain()
        val login = tapTo(main, R.id.ll_login, LoginActivity::class.java)
        login.tap(R.id.wx_login)
        assertTrue(Host.waitUntil { login.isFinishing })
        // Exactly one user must have the openid the WeChat step gives; single fails on zero or on
        // two.
        val user = server.state.users.values.single { it.wechatOpenid == "wx-openid-1" }
        assertEquals(user.token, SPUtils.getString("user_token"))
        assertTrue(Host.waitUntil { main.text(R.id.tv_user_name) == "微信用户" })
    }

    /** A token the server no longer knows is dropped, so the next protected tap opens the login screen. */
    @Test
    fun invalidTokenSendsToLogin() {
        val server = Host.backend()
        // Logs the same user in again on the backend. The test expects the token the app saved to
        // be rejected afterwards.
        server.state.login(Host.loggedIn(server))
        val main = openMain()
        // Main's requests get the token refused, and the app clears the stored one.
        assertTrue(Host.waitUntil { SPUtils.getString("user_token").isEmpty() })
        // With no token, tapping the personal centre opens login instead.
        tapTo(main, R.id.rl_grzx, LoginActivity::class.java)
    }
}
