// Part of the stand-in backend (see EightServer.kt): the users, their tokens and the SMS codes it issued, in memory.
package stub.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class State {

    /** A user of the stand-in; profile fields are kept as the app last wrote them. */
    class User(val id: String, var mobile: String) {
        var token = ""
        var nickName = "用户$id"
        var headPortrait = ""
        var sex = "MALE"
        var birthday = ""
        var height = ""
        var signature = ""
        var coins = 0
        var diamonds = 0
        var loginPassword = ""
        var payPassword = ""
        var wechatOpenid = ""
        var wechatName = ""
        var referralCode = ""
        val invitationCode: String get() = "INV$id"
    }

    private val nextId = AtomicInteger(10000)
    val users = ConcurrentHashMap<String, User>()
    val smsCodes = ConcurrentHashMap<String, String>()

    fun userByToken(token: String?): User? =
        if (token.isNullOrEmpty()) null else users.values.firstOrNull { it.token == token }

    fun userByMobile(mobile: String): User? = users.values.firstOrNull { it.mobile == mobile }

    fun userById(id: String): User? = users[id]

    /** The user with this mobile, created on first login. */
    fun userFor(mobile: String): User =
        userByMobile(mobile) ?: User(nextId.incrementAndGet().toString(), mobile).also { users[it.id] = it }

    /** Issues a fresh token, so an older one stops working. */
    fun login(user: User): User {
        user.token = "tk-" + user.id + "-" + System.nanoTime()
        return user
    }

    /** A six-digit code for [mobile], kept until it is used. */
    fun issueSms(mobile: String): String {
        // The code is only stored in memory and returned to the caller. Nothing is sent to the
        // phone, unlike a real SMS service.
        val code = (100000 + (System.nanoTime() % 900000).toInt().let { if (it < 0) -it else it }).toString()
        smsCodes[mobile] = code
        return code
    }

    /** True when [code] is the one issued for [mobile]. */
    fun checkSms(mobile: String, code: String): Boolean = code.isNotEmpty() && smsCodes[mobile] == code
}
