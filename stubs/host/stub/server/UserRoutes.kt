// Part of the stand-in backend (see EightServer.kt): accounts, login, profile, settings, blacklist and the app's switches.
package stub.server

import com.pelvino.weather.domin.ApplyWithdrawBean
import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.WeatherNoticeSetting
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import stub.server.EightServer.Refusal
import stub.server.Ledger.Companion.age
import stub.server.Ledger.Companion.int
import stub.server.Ledger.Companion.objects
import stub.server.Ledger.Companion.page
import stub.server.Ledger.Companion.str
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

object UserRoutes {

    private val MOBILE = Regex("1\\d{10}")
    private const val TOKEN_DAYS = 30L

    fun register(s: EightServer) {
        val book = UserBook.of(s)

        fun loginBean(u: State.User) =
            LoginBean(System.currentTimeMillis() + TOKEN_DAYS * 24 * 3600 * 1000, u.id, s.state.login(u).token)

        /** Takes the SMS code sent to [mobile], refusing a wrong one. */
        fun useSms(mobile: String, code: String) {
            if (!s.state.checkSms(mobile, code)) throw Refusal("验证码错误")
            s.state.smsCodes.remove(mobile)
        }

        fun passwords(c: EightServer.Call): String {
            val pw = c.param("password")
            if (pw.isBlank()) throw Refusal("密码不能为空")
            if (pw != c.param("againPassword")) throw Refusal("两次输入的密码不一致")
            return pw
        }

        // ---------- login ----------

        s.route("api/login/sendSms", needsUser = false) { c ->
            val mobile = c.param("mobile")
            if (!MOBILE.matches(mobile)) throw Refusal("请输入正确的手机号")
            if (c.param("type") == "FINDPWD" && s.state.userByMobile(mobile) == null) throw Refusal("该手机号未注册")
            s.state.issueSms(mobile)
            null
        }

        s.route("api/login/loginByMobile", needsUser = false) { c ->
            val mobile = c.param("mobile")
            useSms(mobile, c.param("code"))
            loginBean(s.state.userFor(mobile))
        }

        s.route("api/login/login", needsUser = false) { c ->
            val u = s.state.userByMobile(c.param("mobile")).takeIf { c.param("mobile").isNotEmpty() }
                ?: throw Refusal("账号或密码错误")
            if (u.loginPassword.isEmpty()) throw Refusal("该账号未设置密码，请使用验证码登录")
            if (u.loginPassword != c.param("password")) throw Refusal("账号或密码错误")
            loginBean(u)
        }

        // WeChat login: the openid names the account; a new one starts with the WeChat name, gender and avatar.
        s.route("api/login/thirdpartylogin", needsUser = false) { c ->
            val openid = c.param("openid").ifEmpty { c.param("thirdpartyId") }
            if (openid.isEmpty() || openid == "null") throw Refusal("微信授权失败")
            synchronized(book) {
                val u = s.state.users.values.firstOrNull { it.wechatOpenid == openid }
                    // State makes users by mobile; a WeChat account is made under a placeholder key that is then cleared
                    ?: s.state.userFor("wx:$openid").apply {
                        mobile = ""
                        wechatOpenid = openid
                        wechatName = c.param("username")
                        if (wechatName.isNotEmpty() && wechatName != "null") nickName = wechatName
                        headPortrait = FeedRoutes.fileUrl(c.param("iconKey"))
                        sex = if (c.param("sex") == "女") "FEMALE" else "MALE"
                    }
                loginBean(u)
            }
        }

        s.route("api/user/resetPassword", needsUser = false) { c ->
            val mobile = c.param("mobile")
            val u = s.state.userByMobile(mobile).takeIf { mobile.isNotEmpty() } ?: throw Refusal("该手机号未注册")
            if (c.param("password").isBlank()) throw Refusal("密码不能为空")
            useSms(mobile, c.param("code"))
            u.loginPassword = c.param("password")
            null
        }

        // ---------- the signed-in user ----------

        s.route("api/user/myInfo") { c -> synchronized(book) { book.personInfo(s, c.me()) } }

        s.route("/api/user/findUserInfoByToken") { c ->
            val u = c.me()
            val x = synchronized(book) { book.extra(u) }
            linkedMapOf(
                "userId" to u.id, "dyId" to u.id, "username" to u.nickName, "iconUrl" to u.headPortrait, "sex" to u.sex,
                "age" to age(u.birthday).toString(), "birthday" to u.birthday, "height" to u.height,
                "constellation" to x.constellation, "profession" to x.profession, "province" to x.province, "city" to x.city,
                "area" to x.area, "nowcity" to x.nowCity, "certFlag" to false, "memberFlag" to false, "dyRoomId" to "",
                "followNum" to "0", "friendsNum" to "0", "funNum" to "0", "hisVisitNum" to "0", "incrVisitNum" to "0",
                "iconAuthId" to "", "level" to "1", "levelImg" to "", "levelName" to "", "levelRight" to "",
                "list" to emptyList<Any>(), "userPicNum" to "0", "neteaseAccid" to "", "neteaseToken" to ""
            )
        }

        s.route("api/user/getUserInRedisInfo") { c ->
            val u = s.state.userById(c.param("userId")) ?: c.me()
            val ledger = Ledger.of(s)
            val info = synchronized(ledger) { ledger.userInfo(u) }
            val x = synchronized(book) { book.extra(u) }
            info.apply {
                putAll(linkedMapOf("province" to x.province, "city" to x.city, "area" to x.area, "nowCity" to x.nowCity,
                    "constellation" to x.constellation, "profession" to x.profession, "token" to u.token,
                    "referralCodeOthers" to u.invitationCode, "thirdpartyId" to u.wechatOpenid, "deleteFlag" to false))
            }
        }

        s.route("api/user/setPassword") { c -> c.me().loginPassword = passwords(c); null }

        s.route("api/user/setPayPassword") { c ->
            val pw = passwords(c)
            if (!Regex("\\d{6}").matches(pw)) throw Refusal("支付密码须为6位数字")
            c.me().payPassword = pw
            null
        }

        s.route("api/user/checkSetLoginPassword") { c -> c.me().loginPassword.isNotEmpty() }

        s.route("api/user/bindMobile") { c ->
            val me = c.me()
            val mobile = c.param("mobile")
            if (!MOBILE.matches(mobile)) throw Refusal("请输入正确的手机号")
            if (s.state.userByMobile(mobile).let { it != null && it !== me }) throw Refusal("该手机号已被其他账号绑定")
            useSms(mobile, c.param("code"))
            me.mobile = mobile
            null
        }

        s.route("api/user/bindWechat") { c ->
            val me = c.me()
            val openid = c.param("openid")
            if (openid.isEmpty() || openid == "null") throw Refusal("微信授权失败")
            if (s.state.users.values.any { it !== me && it.wechatOpenid == openid }) throw Refusal("该微信已绑定其他账号")
            me.wechatOpenid = openid
            me.wechatName = c.param("wechatName")
            if (me.headPortrait.isEmpty()) me.headPortrait = c.param("iconUrl").takeIf { it != "null" } ?: ""
            null
        }

        // Binds the inviter's invitation code (State.User.invitationCode) as this user's referralCode.
        s.route("api/user/bindReferralCode") { c ->
            val me = c.me()
            val code = c.param("referralCode").trim()
            if (code.isEmpty()) throw Refusal("请输入邀请码")
            if (me.referralCode.isNotEmpty()) throw Refusal("您已绑定过邀请码")
            if (code.equals(me.invitationCode, ignoreCase = true)) throw Refusal("不能填写自己的邀请码")
            val inviter = s.state.users.values.firstOrNull { it.invitationCode.equals(code, ignoreCase = true) }
                ?: throw Refusal("邀请码不存在")
            me.referralCode = inviter.invitationCode
            null
        }

        // Removes the account; its token stops working at once.
        s.route("api/user/deleteUser") { c ->
            val me = c.me()
            s.state.users.remove(me.id)
            me.token = ""
            null
        }

        s.route("api/usercoin/getNewWelfare") { c ->
            val me = c.me()
            synchronized(book) {
                if (!book.mark(me, "newWelfare")) "0@0"
                else s.seed("app.newWelfareCoin").asInt.let { book.grant(me, it, "新人福利"); "NEW_WELFARE@$it" }
            }
        }

        // ---------- profiles ----------

        s.route("api/user/getUserPersonalInfo", needsUser = false) { c ->
            val u = s.state.userById(c.param("showInfoUserId")) ?: throw Refusal("用户不存在")
            val viewer = s.state.userById(c.param("operationUserId")) ?: c.user
            val ledger = Ledger.of(s)
            // One answer for both beans the app reads from this path: UserPersonalInfo and OtherUserInfoBean.
            val card = synchronized(ledger) {
                val pics = ledger.userPics(u.id)
                val mine = ledger.follows[u.id].orEmpty().keys
                val followed = ledger.following(viewer?.id, u.id)
                ledger.card(u).apply {
                    putAll(linkedMapOf(
                        "attentionNum" to mine.size, "funNum" to ledger.fans(u.id), "friendsNum" to mine.count { ledger.following(it, u.id) },
                        "isAttention" to followed, "followFlag" to followed, "userPicNum" to pics.size, "userPicSize" to pics.size,
                        "userPics" to pics, "list" to pics.map { linkedMapOf("fileId" to it["userPicUrl"], "picOrder" to it["picOrder"],
                            "picStatus" to it["picStatus"], "userId" to u.id, "userPicId" to it["userPicId"]) },
                        "qualiList" to ledger.openQualis(u.id), "openFlag" to (u.id in ledger.takingOrders), "certFlag" to (ledger.certs[u.id]?.status == "1003")
                    ))
                }
            }
            synchronized(book) {
                val x = book.extra(u)
                card.apply {
                    putAll(linkedMapOf(
                        "icon" to u.headPortrait, "iconId" to "", "warpWeft" to x.warpWeft, "nowCity" to x.nowCity,
                        "distance" to distance(viewer?.let { book.extra(it).warpWeft } ?: "", x.warpWeft),
                        "city" to x.city, "constellation" to x.constellation, "profession" to x.profession,
                        "onlineFlag" to u.token.isNotEmpty(), "minutesStr" to "",
                        "chatLiveFlag" to false, "roomId" to "", "restGiftNum" to 0, "selectedFlag" to false, "neteaseAccid" to "", "neteaseToken" to ""
                    ))
                }
            }
        }

        // Writes the fields the body carries; icon is an uploaded object key.
        s.route("api/user/updateUserPersonalInfo") { c ->
            val me = c.me()
            val b = c.body ?: throw Refusal("参数错误")
            fun has(k: String) = b.has(k) && !b.get(k).isJsonNull
            if (has("username") && c.param("username").isBlank()) throw Refusal("昵称不能为空")
            synchronized(book) {
                val x = book.extra(me)
                if (has("username")) me.nickName = c.param("username").trim()
                if (has("icon") && c.param("icon").isNotEmpty()) me.headPortrait = FeedRoutes.fileUrl(c.param("icon"))
                if (has("sex") && c.param("sex").isNotEmpty()) me.sex = c.param("sex")
                if (has("birthday")) me.birthday = c.param("birthday")
                if (has("signature")) me.signature = c.param("signature")
                if (has("height")) me.height = c.param("height")
                if (has("constellation")) x.constellation = c.param("constellation")
                if (has("profession")) x.profession = c.param("profession")
                if (has("province")) x.province = c.param("province")
                if (has("city")) x.city = c.param("city")
                if (has("area")) x.area = c.param("area")
            }
            null
        }

        // ---------- blacklist ----------

        s.route("api/userblacklist/putBlacklist") { c ->
            val me = c.me()
            val other = s.state.userById(c.param("blackUserId")) ?: throw Refusal("用户不存在")
            if (other === me) throw Refusal("不能拉黑自己")
            synchronized(book) {
                val list = book.extra(me).blacklist
                if (other.id in list) throw Refusal("该用户已在黑名单中")
                list.add(0, other.id)
            }
            null
        }

        s.route("api/userblacklist/removeBlacklist") { c ->
            synchronized(book) { if (!book.extra(c.me()).blacklist.remove(c.param("blackUserId"))) throw Refusal("该用户不在黑名单中") }
            null
        }

        s.route("api/userblacklist/getBlacklist") { c ->
            val ids = synchronized(book) { book.extra(c.me()).blacklist.toList() }
            page(ids.mapNotNull { s.state.userById(it) }, c).map {
                linkedMapOf("userId" to it.id, "userName" to it.nickName, "userIcon" to it.headPortrait,
                    "userSex" to it.sex, "userAge" to age(it.birthday).toString(), "neteaseAccid" to "")
            }
        }

        // ---------- settings ----------

        s.route("api/userpush/findUserPushByUserId") { c -> synchronized(book) { book.extra(c.me()).push } }

        s.route("/api/userpush/saveUserPush") { c ->
            val me = c.me()
            val time = Regex("\\d{2}:\\d{2}")
            if (!time.matches(c.param("amTime")) || !time.matches(c.param("pmTime"))) throw Refusal("提醒时间格式错误")
            val now = System.currentTimeMillis()
            synchronized(book) {
                val x = book.extra(me)
                val old = x.push
                x.push = WeatherNoticeSetting(c.param("amFlag") == "true", c.param("amTime"), old?.createTime ?: now, me.id, false,
                    c.param("pmFlag") == "true", c.param("pmTime"), now, now, me.id, me.id, old?.userPushId ?: "push-${me.id}")
            }
            null
        }

        s.route("api/feedback/feedback", needsUser = false) { c ->
            val content = c.param("content").trim()
            if (content.isEmpty()) throw Refusal("请输入反馈内容")
            synchronized(book) {
                book.feedback.add(mapOf("userId" to (c.user?.id ?: ""), "feedbackType" to c.param("feedbackType"), "content" to content))
            }
            null
        }

        // ---------- the app's own switches ----------

        // A newer version than the caller's, else a refusal.
        s.route("api/checkversion/checkAppVersion", needsUser = false) { c ->
            val v = s.seed("app.version").asJsonObject
            if ((c.param("versionCode").toIntOrNull() ?: 0) >= v.int("versionCode")) throw Refusal("已是最新版本")
            val now = System.currentTimeMillis()
            linkedMapOf("id" to 1, "appId" to c.param("appId").ifEmpty { v.str("appId") }, "appType" to v.str("appType"),
                "versionCode" to v.int("versionCode"), "versionName" to v.str("versionName"), "content" to v.str("content"),
                "path" to EightServer.url + v.str("path"), "forceFlag" to v.get("forceFlag").asBoolean, "deleteFlag" to false,
                "createTime" to now, "updateTime" to now, "ts" to now, "createUserId" to 0, "updateUserId" to 0)
        }

        // The new version's package at the path the version check gives (on this server): 64 KB with its length.
        s.route("app/", needsUser = false, handler = object : EightServer.RawHandler() {
            // Any path under app/ other than the seeded one gets 404. The seeded path gets 64 KB
            // of zero bytes. They carry the Android package content type but are not an
            // installable package.
            override fun respond(call: EightServer.Call): MockResponse =
                if (call.path != s.seed("app.version").asJsonObject.str("path")) MockResponse().setResponseCode(404)
                else MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(ByteArray(64 * 1024)))
        })

        s.route("api/feedback/findQQNum", needsUser = false) { s.seed("app.qqNum").asString }

        s.route("api/appshowversion/findMyTabShow", needsUser = false) { c -> tabs(s, "app.myTabs", c) }
    }

    /** The seeded tab switches under [key] shaped as TabBean, for the caller's versionCode. */
    fun tabs(s: EightServer, key: String, c: EightServer.Call) = s.seed(key).asJsonArray.objects().mapIndexed { i, t ->
        linkedMapOf("appShowVersionId" to "$key-${i + 1}", "showName" to t.str("showName"), "showFlag" to t.get("showFlag").asBoolean,
            "versionCode" to (c.param("versionCode").toIntOrNull() ?: 0), "deleteFlag" to false,
            "createTime" to 0L, "updateTime" to 0L, "ts" to 0L, "createUserId" to 0, "updateUserId" to 0)
    }

    /** Kilometres between two "lat,lng" places as "1.2km", "" when either is unknown. */
    private fun distance(a: String, b: String): String {
        val p = a.split(",").mapNotNull { it.trim().toDoubleOrNull() }
        val q = b.split(",").mapNotNull { it.trim().toDoubleOrNull() }
        if (p.size != 2 || q.size != 2) return ""
        val r = Math::toRadians
        val h = Math.pow(Math.sin(r(q[0] - p[0]) / 2), 2.0) +
            Math.cos(r(p[0])) * Math.cos(r(q[0])) * Math.pow(Math.sin(r(q[1] - p[1]) / 2), 2.0)
        return String.format(Locale.US, "%.1fkm", 2 * 6371.0 * Math.asin(Math.sqrt(h)))
    }
}

/**
 * What UserRoutes, WeatherRoutes, WelfareRoutes and OssRoutes of one stand-in server share beyond State: profile
 * fields State.User lacks, each user's coin grants, day marks, feedback and uploaded objects. Callers lock the book
 * around changes.
 */
class UserBook private constructor() {

    /** Profile and setting fields of a user that State.User does not have. */
    class Extra {
        var province = ""
        var city = ""
        var area = ""
        var profession = ""
        var constellation = ""
        /** "lat,lng" and district of the last location the app reported. */
        var warpWeft = ""
        var nowCity = ""
        var signFlag = false
        var push: WeatherNoticeSetting? = null
        val blacklist = ArrayList<String>()
    }

    val extras = HashMap<String, Extra>()
    /** Each user's coin grants, newest first. */
    val grants = HashMap<String, MutableList<ApplyWithdrawBean>>()
    /** "userId|what" marks, e.g. a bubble collected or a task claimed on a day. */
    val marks = HashSet<String>()
    val feedback = ArrayList<Map<String, String>>()
    /** Uploaded OSS objects by "bucket/key". */
    val objects = ConcurrentHashMap<String, ByteArray>()

    fun extra(u: State.User): Extra = extras.getOrPut(u.id) { Extra() }

    /** Sets [what] for [u]; false when it was set already. */
    fun mark(u: State.User, what: String) = marks.add(u.id + "|" + what)

    fun marked(u: State.User?, what: String) = u != null && (u.id + "|" + what) in marks

    /** Adds [coins] to [u] with a wallet line saying [desc]; nothing for 0. */
    fun grant(u: State.User, coins: Int, desc: String) {
        if (coins <= 0) return
        u.coins += coins
        val now = LocalDateTime.now()
        val day = now.toLocalDate().toString()
        grants.getOrPut(u.id) { ArrayList() }.add(0,
            ApplyWithdrawBean(desc, coins.toString(), desc, day, now.format(CLOCK), u.id, day, u.id))
    }

    /** All coins ever granted to [u]. */
    fun accumulated(u: State.User) = grants[u.id].orEmpty().sumOf { it.coinNum.toInt() }

    /** Coins granted to [u] today. */
    fun today(u: State.User) = LocalDate.now().toString().let { d -> grants[u.id].orEmpty().filter { it.createTime == d }.sumOf { it.coinNum.toInt() } }

    /** [u] shaped as PersonInfoBean; referralCode is the user's own code to share. */
    fun personInfo(s: EightServer, u: State.User): LinkedHashMap<String, Any?> = linkedMapOf(
        "userId" to u.id, "username" to u.nickName, "iconUrl" to u.headPortrait, "mobile" to u.mobile, "openid" to u.wechatOpenid,
        "referralCode" to u.invitationCode, "restCoin" to u.coins.toString(), "accuCoin" to accumulated(u).toString(),
        "money" to money(s, u.coins), "openidFlag" to u.wechatOpenid.isNotEmpty(), "referralFlag" to u.referralCode.isNotEmpty(),
        "mobileFlag" to u.mobile.isNotEmpty(), "signFlag" to extra(u).signFlag
    )

    companion object {
        private val books = WeakHashMap<EightServer, UserBook>()
        private val CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss")

        /** The book of [s], made on first use. */
        fun of(s: EightServer): UserBook = synchronized(books) { books.getOrPut(s) { UserBook() } }

        /** [coins] in yuan at the seeded rate, e.g. "1.23". */
        fun money(s: EightServer, coins: Int): String =
            String.format(Locale.US, "%.2f", coins / s.seed("welfare.coinsPerYuan").asDouble)
    }
}
