// Part of the stand-in backend (see EightServer.kt): coins — ad rewards, bubbles, sign-in, tasks, early-rise check-in, wallet, withdrawal.
package stub.server

import com.google.gson.JsonObject
import com.pelvino.weather.domin.WithdrawRecordBean
import stub.server.EightServer.Refusal
import stub.server.Ledger.Companion.int
import stub.server.Ledger.Companion.objects
import stub.server.Ledger.Companion.page
import stub.server.Ledger.Companion.str
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object WelfareRoutes {

    private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val HM = DateTimeFormatter.ofPattern("HH:mm")
    private const val ALREADY = "您已经领取过奖励了~~~"

    /** A sign-up to the early-rise challenge whose check-in day is [day]. */
    private class Apply(val id: String, val userId: String, val day: LocalDate, val time: LocalDateTime) {
        var clockAt: LocalDateTime? = null
        var claimed = false
    }

    fun register(s: EightServer) {
        val book = UserBook.of(s)
        /** Each user's sign-in days. */
        val signed = HashMap<String, MutableSet<LocalDate>>()
        /** Each user's reward-video times, by "userId|day". */
        val videos = HashMap<String, MutableList<LocalDateTime>>()
        val applies = ArrayList<Apply>()
        val withdrawals = HashMap<String, MutableList<WithdrawRecordBean>>()
        var seq = 0

        fun time() = LocalDateTime.now(s.clock)
        fun today() = time().toLocalDate()
        fun tasks() = s.seed("welfare.tasks").asJsonArray.objects()
        fun task(type: String) = tasks().firstOrNull { it.str("taskType") == type } ?: throw Refusal("任务不存在")

        // ---------- sign-in: a 7-day cycle along the streak of consecutive days ----------

        val signCfg = s.seed("welfare.signIn").asJsonObject
        fun cycle(key: String) = signCfg.getAsJsonArray(key).map { it.asInt }
        fun days(u: State.User?) = u?.let { signed.getOrPut(it.id) { HashSet() } } ?: mutableSetOf()
        /** Consecutive signed days ending today (when signed today) or yesterday. */
        fun streak(u: State.User?): Int {
            val d = days(u)
            var day = if (today() in d) today() else today().minusDays(1)
            var n = 0
            while (day in d) { n++; day = day.minusDays(1) }
            return n
        }
        /** Today's place (0-6) in the cycle. */
        fun place(u: State.User?) = streak(u).let { if (today() in days(u)) (it - 1) % 7 else it % 7 }
        fun signCoins(p: Int) = cycle("baseCoins")[p] + cycle("extraCoins")[p]

        // ---------- tasks ----------

        fun videosToday(u: State.User) = videos.getOrPut(u.id + "|" + today()) { ArrayList() }
        fun claimKey(t: JsonObject) = "claim|" + t.str("taskType") + if (t.get("daily").asBoolean) "|" + today() else ""
        fun done(u: State.User, t: JsonObject): Boolean = when (t.str("taskType")) {
            "TASK_SIGNIN" -> today() in days(u)
            "TASK_HOVER" -> book.marked(u, "hover|" + today())
            "TASK_WEATHER" -> book.marked(u, "weather|" + today())
            "TASK_VIEW_VIDEO" -> videosToday(u).size >= t.int("reqNum")
            "TASK_UP" -> applies.any { it.userId == u.id && it.time.toLocalDate() == today() }
            "TASK_SIGNIN_ALERT" -> book.marked(u, "signAlert")
            "TASK_BINDING_MOBILE" -> u.mobile.isNotEmpty()
            "TASK_BINDING_WECHAT" -> u.wechatOpenid.isNotEmpty()
            "TASK_REFFERCODE" -> u.referralCode.isNotEmpty()
            "TASK_INVITE" -> s.state.users.values.any { it.referralCode == u.invitationCode }
            "TASK_WITHDRAW" -> book.marked(u, "withdraw")
            else -> false
        }
        /** 0 claimable, 1 to do, 2 claimed (the Welfare screen's reading). */
        fun flag(u: State.User?, t: JsonObject) = when {
            u == null || !done(u, t) -> 1
            book.marked(u, claimKey(t)) -> 2
            else -> 0
        }

        // ---------- early-rise challenge: sign up by the day before, check in between clockStart and clockEnd ----------

        val up = s.seed("welfare.earlyRise").asJsonObject
        val clockStart = LocalTime.parse(up.str("clockStart"))
        val clockEnd = LocalTime.parse(up.str("clockEnd"))
        val awardTime = LocalTime.parse(up.str("awardTime"))
        fun periodNo(day: LocalDate) = ChronoUnit.DAYS.between(LocalDate.parse(up.str("firstPeriod")), day) + 1
        fun appliesOf(day: LocalDate) = applies.filter { it.day == day }
        fun pool(day: LocalDate) = up.int("poolBase") + up.int("poolPerApply") * appliesOf(day).size
        fun settled(day: LocalDate) = !time().isBefore(day.atTime(awardTime))
        /** The pool share of a checked-in sign-up, once its day is settled. */
        fun award(a: Apply): Int = if (a.clockAt == null || !settled(a.day)) 0 else pool(a.day) / appliesOf(a.day).count { it.clockAt != null }
        /** The period the user sees: today's while it still has to check in, else tomorrow's. */
        fun current(u: State.User?): Pair<LocalDate, Apply?> {
            val now = time()
            val pending = applies.firstOrNull { it.userId == u?.id && it.day == today() && it.clockAt == null && now.toLocalTime() < clockEnd }
            if (pending != null) return today() to pending
            val next = today().plusDays(1)
            return next to applies.firstOrNull { it.userId == u?.id && it.day == next }
        }
        fun signUp(u: State.User) {
            val day = today().plusDays(1)
            if (applies.any { it.userId == u.id && it.day == day }) throw Refusal("您已报名本期挑战")
            applies.add(Apply("ua" + (++seq), u.id, day, time()))
        }

        // ---------- ad rewards and bubbles ----------

        fun bubble(id: String) = WeatherRoutes.bubbles(s).firstOrNull { it.first == id }?.second ?: throw Refusal("金币已失效，请刷新")

        /**
         * The reward for a closed ad or a collected bubble: "<rewardType>@<coins>", which the screens show in their coin
         * dialogs. Ad types without a rule of their own grant their seeded reward to a signed-in caller.
         */
        s.route("rewardType", needsUser = false) { c ->
            val type = c.param("rewardType")
            val param = c.param("param")
            if (type.isEmpty()) throw Refusal("广告类型不能为空")
            synchronized(book) {
                val coins = when (type) {
                    "INDEX_GOLD", "INDEX_VIDEO", "INDEX_ACTIVITY" -> {
                        val me = c.me()
                        val b = bubble(param)
                        if (!book.mark(me, "bubble|$param|" + today())) throw Refusal(ALREADY)
                        book.mark(me, "hover|" + today())
                        b.int("prizeCoin").also { book.grant(me, it, "首页金币") }
                    }
                    // answers with the doubled total
                    "INDEX_GOLD_DOUBLE" -> {
                        val me = c.me()
                        val b = bubble(param)
                        if (!book.marked(me, "bubble|$param|" + today())) throw Refusal("请先领取金币")
                        if (!book.mark(me, "bubbleDouble|$param|" + today())) throw Refusal(ALREADY)
                        book.grant(me, b.int("prizeCoin"), "金币翻倍")
                        b.int("prizeCoin") * 2
                    }
                    "TASK_DOUBLE_SIGNIN" -> {
                        val me = c.me()
                        if (today() !in days(me)) throw Refusal("请先签到")
                        if (!book.mark(me, "signDouble|" + today())) throw Refusal(ALREADY)
                        signCoins(place(me)).also { book.grant(me, it, "签到翻倍") }
                    }
                    "TASK_SIGNIN_DOUBLE", "TASK_HOVER_DOUBLE" -> {
                        val me = c.me()
                        val t = task(type.removeSuffix("_DOUBLE"))
                        if (!book.marked(me, claimKey(t))) throw Refusal("请先领取任务奖励")
                        if (!book.mark(me, "taskDouble|" + t.str("taskType") + "|" + today())) throw Refusal(ALREADY)
                        t.int("prizeCoin").also { book.grant(me, it, t.str("taskName") + "翻倍") }
                    }
                    "TASK_VIEW_VIDEO" -> {
                        val me = c.me()
                        videosToday(me).add(time())
                        s.seed("welfare.adRewards").asJsonObject.int(type).also { book.grant(me, it, "看视频奖励") }
                    }
                    "UP_APPLY" -> { signUp(c.me()); 0 }
                    else -> s.seed("welfare.adRewards").asJsonObject.int(type).also { coins -> c.user?.let { book.grant(it, coins, "广告奖励") } }
                }
                "$type@$coins"
            }
        }

        s.route("api/signInLog/signInTree", needsUser = false) { c ->
            val u = c.user
            synchronized(book) {
                val st = streak(u)
                val signedToday = today() in days(u)
                val start = today().minusDays(place(u).toLong())
                val base = cycle("baseCoins")
                val extra = cycle("extraCoins")
                val mystical = signCfg.getAsJsonArray("mystical").map { it.asBoolean }
                (0 until 7).map { i ->
                    val day = start.plusDays(i.toLong())
                    val status = when {
                        day < today() -> "RECEIVED"
                        day == today() && signedToday -> if (book.marked(u, "signDouble|$day")) "RECEIVED" else "CAN_RECEIVE"
                        else -> "NO_RECEIVE"
                    }
                    linkedMapOf("dayOrder" to (i + 1).toString(), "dayStr" to "第${i + 1}天", "dateStr" to day.toString(),
                        "baseCoin" to base[i].toString(), "extraCoin" to extra[i].toString(), "mysticalFlag" to mystical[i],
                        "getStatus" to status, "doubleFlag" to (status == "CAN_RECEIVE"), "singNum" to st,
                        "loginStatus" to if (u != null) "LOGIN" else "NO_LOGIN")
                }
            }
        }

        // Signs today in: the day's coins of the cycle, as "TASK_SIGNIN@<coins>".
        s.route("api/signInLog/signIn") { c ->
            val me = c.me()
            synchronized(book) {
                if (today() in days(me)) throw Refusal(ALREADY)
                val coins = signCoins(place(me))
                days(me).add(today())
                book.grant(me, coins, "签到奖励")
                "TASK_SIGNIN@$coins"
            }
        }

        s.route("api/signInLog/updateSignFlag") { c ->
            val me = c.me()
            synchronized(book) {
                book.extra(me).signFlag = c.param("signFlag") == "true"
                if (book.extra(me).signFlag) book.mark(me, "signAlert")
            }
            null
        }

        s.route("api/task/findAll", needsUser = false) { c ->
            val u = c.user
            synchronized(book) {
                tasks().sortedBy { it.int("taskOrder") }.map { t ->
                    val f = flag(u, t)
                    val isVideo = t.str("taskType") == "TASK_VIEW_VIDEO"
                    val watched = if (u != null && isVideo) videosToday(u) else emptyList<LocalDateTime>()
                    val wait = watched.lastOrNull()?.takeIf { watched.size < t.int("reqNum") }
                        ?.let { (t.int("intervalSeconds") - Duration.between(it, time()).seconds).coerceAtLeast(0).toInt() } ?: 0
                    linkedMapOf("taskId" to t.str("taskId"), "taskType" to t.str("taskType"), "taskName" to t.str("taskName"),
                        "taskDesc" to t.str("taskDesc"), "taskIcon" to t.str("taskIcon"), "taskOrder" to t.str("taskOrder"),
                        "prizeCoin" to t.str("prizeCoin"), "doubleFlag" to t.get("doubleFlag").asBoolean, "getFlag" to f,
                        "buttonText" to when (f) { 0 -> "领取"; 2 -> "已完成"; else -> t.str("actionText") },
                        "viewNum" to minOf(watched.size, t.int("reqNum")).toString(), "reqNum" to t.str("reqNum"),
                        "intervalSeconds" to wait)
                }
            }
        }

        s.route("api/task/getCoin") { c ->
            val me = c.me()
            synchronized(book) {
                val t = task(c.param("taskType"))
                if (!done(me, t)) throw Refusal("任务未完成")
                if (!book.mark(me, claimKey(t))) throw Refusal(ALREADY)
                book.grant(me, t.int("prizeCoin"), t.str("taskName"))
            }
            null
        }

        // ---------- activities ----------

        fun activities() = s.seed("welfare.activities").asJsonArray.objects()
        val listKeys = listOf("activityId", "activityName", "activityType", "activityDescription", "activityImage", "activityUrl", "ruleUrl")

        s.route("api/activity/findByType", needsUser = false) { c ->
            activities().filter { it.str("activityType") == c.param("activityType") }.map { a ->
                LinkedHashMap<String, Any?>().apply { listKeys.forEach { put(it, a.str(it)) }; put("landscapeFlag", a.get("landscapeFlag").asBoolean) }
            }
        }

        s.route("api/activity/findByIndexType", needsUser = false) { c ->
            val a = activities().firstOrNull { it.str("indexActivity") == c.param("indexType") } ?: throw Refusal("活动不存在")
            LinkedHashMap<String, Any?>().apply {
                listKeys.forEach { put(it, a.str(it)) }
                putAll(linkedMapOf("landscapeFlag" to a.get("landscapeFlag").asBoolean, "indexActivity" to a.str("indexActivity"),
                    "configJson" to "", "configVoList" to emptyList<Any>(), "enableFlag" to true, "deleteFlag" to false,
                    "startDate" to "", "endDate" to "", "createTime" to 0L, "updateTime" to 0L, "ts" to 0L,
                    "createUserId" to "", "updateUserId" to "", "welfareConfigVo" to ""))
            }
        }

        // ---------- early-rise challenge ----------

        s.route("api/upperiod/findByPeriod", needsUser = false) { c ->
            synchronized(book) {
                val (day, mine) = current(c.user)
                linkedMapOf("upPeriodId" to "up-$day", "upPeriod" to periodNo(day).toString(), "applyNum" to appliesOf(day).size.toString(),
                    "upCoin" to pool(day).toString(), "clockStatus" to if (mine != null) "1" else "0",
                    "startDate" to day.atTime(clockStart).format(STAMP),
                    // the sign-up deadline (the day before, midnight) until signed up, then the end of check-in
                    "endDate" to if (mine != null) day.atTime(clockEnd).format(STAMP) else day.minusDays(1).atTime(23, 59, 59).format(STAMP))
            }
        }

        // What the latest sign-up means, for the dialog shown after signing up.
        s.route("api/upapply/upApplyReturn") { c ->
            val me = c.me()
            synchronized(book) {
                val a = applies.lastOrNull { it.userId == me.id } ?: throw Refusal("您还未报名")
                val claimable = applies.any { it.userId == me.id && !it.claimed && award(it) > 0 }
                linkedMapOf("userId" to me.id, "showUpPeriod" to "第${periodNo(a.day)}期", "date" to a.day.toString(),
                    "dateContent" to "报名成功，请在打卡日准时打卡", "clockStartTime" to clockStart.format(HM), "clockEndTime" to clockEnd.format(HM),
                    "clockTimeContent" to "打卡时间", "awardTime" to "${a.day} ${awardTime.format(HM)}", "awardTimeContent" to "瓜分奖金池",
                    "notice" to up.str("notice"), "button" to if (claimable) "领取奖励" else "我知道了")
            }
        }

        // Checks in for today's period; answers "<check-ins so far>@<period>".
        s.route("api/upapply/clock") { c ->
            val me = c.me()
            synchronized(book) {
                val a = applies.firstOrNull { it.userId == me.id && it.day == today() } ?: throw Refusal("您未报名本期挑战")
                val now = time()
                when {
                    a.clockAt != null -> throw Refusal("今日已打卡")
                    now.toLocalTime() < clockStart -> throw Refusal("还未到打卡时间")
                    now.toLocalTime() >= clockEnd -> throw Refusal("打卡时间已过")
                }
                a.clockAt = now
                "${applies.count { it.userId == me.id && it.clockAt != null }}@${periodNo(a.day)}"
            }
        }

        // Claims the user's settled, unclaimed pool shares.
        s.route("api/upapply/getCoin") { c ->
            val me = c.me()
            synchronized(book) {
                for (a in applies.filter { it.userId == me.id && !it.claimed && award(it) > 0 }) {
                    a.claimed = true
                    book.grant(me, award(a), "早起打卡奖励")
                }
            }
            null
        }

        s.route("api/upapply/myAward") { c ->
            val me = c.me()
            synchronized(book) {
                val mine = applies.filter { it.userId == me.id }.sortedByDescending { it.day }
                val awards = mine.map { award(it) }
                linkedMapOf("applyNum" to mine.size.toString(), "totalCoin" to awards.sum().toString(), "maxCoin" to (awards.maxOrNull() ?: 0).toString(),
                    "earlyTime" to (mine.mapNotNull { it.clockAt?.toLocalTime() }.minOrNull()?.format(HM) ?: ""),
                    "list" to mine.mapIndexed { i, a ->
                        linkedMapOf("upApplyId" to a.id, "userId" to me.id, "upPeriod" to periodNo(a.day).toString(),
                            "upCoin" to pool(a.day).toString(), "clockNum" to appliesOf(a.day).count { it.clockAt != null }.toString(),
                            "coinNum" to awards[i].toString(), "createTime" to a.time.format(STAMP), "clockFlag" to (a.clockAt != null),
                            // 0 under way, 1 missed, 2 checked in
                            "clockStatus" to when {
                                a.clockAt != null -> 2
                                time().isBefore(a.day.atTime(clockEnd)) -> 0
                                else -> 1
                            })
                    })
            }
        }

        // ---------- wallet and withdrawal ----------

        s.route("api/user/myWallet") { c ->
            val me = c.me()
            synchronized(book) {
                linkedMapOf("userId" to me.id, "restCoin" to me.coins.toString(), "accuCoin" to book.accumulated(me).toString(),
                    "todayCoin" to book.today(me).toString(), "money" to UserBook.money(s, me.coins),
                    "showProp" to "${s.seed("welfare.coinsPerYuan").asInt}金币≈1元")
            }
        }

        s.route("api/usercoin/getUserCoinList4App") { c -> synchronized(book) { page(book.grants[c.me().id].orEmpty(), c) } }

        val cfg = s.seed("welfare.withdraw").asJsonObject
        fun tiers() = cfg.getAsJsonArray("tiers").objects()

        s.route("api/withdraw/WithdrawIndexVo") { c ->
            val me = c.me()
            synchronized(book) {
                val user = book.personInfo(s, me).apply { put("accuCoin", book.accumulated(me)) }
                linkedMapOf("userVo" to user, "withdrawInfo" to cfg.str("info"), "payWayVo" to cfg.getAsJsonArray("payWays"),
                    "withdrawVo" to tiers().map { t ->
                        linkedMapOf("withdrawId" to t.str("withdrawId"), "withdrawName" to t.str("withdrawName"), "rmbNum" to t.str("rmbNum"),
                            "coinNum" to t.str("coinNum"), "withdrawDesc" to t.str("withdrawDesc"), "newInfo" to t.str("newInfo"),
                            "appType" to c.param("appType"),
                            "isActivited" to !(t.get("once").asBoolean && book.marked(me, "withdrawOnce|" + t.str("withdrawId"))))
                    })
            }
        }

        // Takes the tier's coins for a withdrawal to the bound WeChat account, which waits for review.
        s.route("api/userwithdraw/applyWithdraw") { c ->
            val me = c.me()
            synchronized(book) {
                val t = tiers().firstOrNull { it.str("withdrawId") == c.param("withdrawId") } ?: throw Refusal("请选择提现金额")
                if (me.wechatOpenid.isEmpty()) throw Refusal("请先绑定微信")
                val coins = t.int("coinNum")
                if (coins > me.coins) throw Refusal("金币不足")
                if (t.get("once").asBoolean && !book.mark(me, "withdrawOnce|" + t.str("withdrawId"))) throw Refusal("新人专享档位仅可提现一次")
                me.coins -= coins
                book.mark(me, "withdraw")
                val now = time()
                withdrawals.getOrPut(me.id) { ArrayList() }.add(0, WithdrawRecordBean(t.str("rmbNum"), now.format(STAMP),
                    now.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), me.headPortrait, "审核中", me.id, "uw" + (++seq), "微信提现",
                    now.year.toString()))
            }
            null
        }

        s.route("api/userwithdraw/withdrawRecord") { c -> synchronized(book) { withdrawals[c.me().id].orEmpty().toList() } }
    }
}
