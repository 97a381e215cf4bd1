// Part of the stand-in backend (see EightServer.kt): goods, payment orders, wallet books, certification, skills and chat orders.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stub.server.EightServer.Refusal
import stub.server.Ledger.Companion.int
import stub.server.Ledger.Companion.now
import stub.server.Ledger.Companion.objects
import stub.server.Ledger.Companion.page
import stub.server.Ledger.Companion.positive
import stub.server.Ledger.Companion.str
import stub.server.Ledger.Companion.time
import java.math.BigInteger
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import java.util.WeakHashMap
import java.text.SimpleDateFormat

object PayRoutes {

    /** A payment order made by createSystemOrder; nothing on this machine ever pays it. */
    private class SystemOrder(val userId: String, val goods: JsonObject, val type: String, val orderId: String, val orderNo: String) {
        val payStatus = "UNPAID"
        fun bean() = linkedMapOf(
            "orderId" to orderId, "orderNo" to orderNo, "orderType" to type, "payAmount" to goods.int("goodsPrice"),
            "payStatus" to payStatus, "sourceId" to goods.str("goodsId"), "sourceName" to goods.str("goodsName")
        )
    }

    /** A chat order placed on another user's skill; [cost] diamonds were taken from the placer. */
    private class ChatOrder(val id: String, val placerId: String, val receiverId: String, val qualiId: String,
                            val gift: JsonObject, val giftNum: Int, val cost: Int, val createTime: Long) {
        var status = "WAIT_ORDER"
    }

    fun register(s: EightServer) {
        val book = Ledger.of(s)
        val orders = HashMap<String, SystemOrder>()
        val chatOrders = ArrayList<ChatOrder>()
        val alipayKey by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair() }

        fun goodsByType(type: String): List<JsonObject> =
            s.seed("pay.goods").asJsonObject.get(type)?.asJsonArray?.objects() ?: emptyList()

        fun payWays(): List<JsonObject> = s.seed("pay.payWays").asJsonArray.objects().filter { it.get("enableFlag").asBoolean }

        fun certified(userId: String) = book.certs[userId]?.status == "1003"

        /** The caller's unpaid order named by the orderNo query value. */
        fun unpaid(call: EightServer.Call): SystemOrder {
            val order = synchronized(book) { orders[call.param("orderNo")] }
            if (order == null || order.userId != call.me().id) throw Refusal("订单不存在")
            if (order.payStatus != "UNPAID") throw Refusal("订单已支付")
            return order
        }

        // ---------- goods and payment ----------

        s.route("api/goods/getAndroidGoodsList", needsUser = false) { call -> goodsByType(call.param("goodsType")) }

        s.route("api/gift/findPayWay4Android", needsUser = false) { call ->
            val amount = call.param("payAmount").toDoubleOrNull()
            payWays().filter { amount == null || (amount >= it.get("payMinMoney").asDouble && amount <= it.get("payMaxMoney").asDouble) }
        }

        s.route("api/order/createSystemOrder") { call ->
            val me = call.me()
            val type = listOf("DIAMOND", "GOLD", "CERT", "MEMBER").firstOrNull { t -> goodsByType(t).any { it.str("goodsId") == call.param("goodsId") } }
                ?: throw Refusal("请选择要购买的商品")
            val goods = goodsByType(type).first { it.str("goodsId") == call.param("goodsId") }
            synchronized(book) {
                val no = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) + book.nextId("")
                SystemOrder(me.id, goods, type, book.nextId("so"), no).also { orders[no] = it }.bean()
            }
        }

        s.route("api/order/createAliPayOrder") { call ->
            val order = unpaid(call)
            val ali = s.seed("pay.alipay").asJsonObject
            val biz = JsonObject().apply {
                addProperty("out_trade_no", order.orderNo)
                addProperty("total_amount", String.format(Locale.US, "%.2f", order.goods.int("goodsPrice").toDouble()))
                addProperty("subject", order.goods.str("goodsName"))
                addProperty("product_code", "QUICK_MSECURITY_PAY")
                addProperty("timeout_express", "30m")
            }
            val p = TreeMap<String, String>()
            p["app_id"] = ali.str("app_id")
            p["biz_content"] = s.gson.toJson(biz)
            p["charset"] = "utf-8"
            p["format"] = "json"
            p["method"] = "alipay.trade.app.pay"
            p["notify_url"] = ali.str("notify_url")
            p["sign_type"] = "RSA2"
            p["timestamp"] = time(now())
            p["version"] = "1.0"
            val signer = Signature.getInstance("SHA256withRSA")
            // The order string is signed with an RSA key pair made afresh on each server run, so
            // no Alipay gateway holds the matching public key. A real app-pay string is signed
            // with the merchant key registered with Alipay.
            signer.initSign(alipayKey.private)
            signer.update(p.entries.joinToString("&") { it.key + "=" + it.value }.toByteArray())
            p["sign"] = Base64.getEncoder().encodeToString(signer.sign())
            p.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
        }

        s.route("api/order/createWeixinOrder") { call ->
            val order = unpaid(call)
            val wx = s.seed("pay.wechat").asJsonObject
            val p = TreeMap<String, String>()
            p["appid"] = wx.str("appid")
            p["noncestr"] = md5(order.orderNo + System.nanoTime()).substring(0, 32)
            p["package"] = "Sign=WXPay"
            p["partnerid"] = wx.str("partnerid")
            // The prepay id here is built from the order number. WeChat Pay issues it from its own
            // unified-order call and rejects one it did not issue.
            p["prepayid"] = "wx" + order.orderNo
            p["timestamp"] = (now() / 1000).toString()
            p["sign"] = md5(p.entries.joinToString("&") { it.key + "=" + it.value } + "&key=" + wx.str("key")).uppercase(Locale.US)
            p
        }

        s.route("api/order/createYioOrder") { call ->
            val order = unpaid(call)
            val amount = order.goods.int("goodsPrice").toDouble()
            payWays().filter { it.str("payWayEnum") == "YIO" && amount >= it.get("payMinMoney").asDouble && amount <= it.get("payMaxMoney").asDouble }
                .ifEmpty { throw Refusal("该金额不支持此支付方式") }
        }

        // ---------- recharge and consume books ----------

        fun ways(key: String) = s.seed(key).asJsonArray.objects()
        fun wayName(key: String, way: String) = ways(key).firstOrNull { it.str("enumKey") == way }?.str("enumValue") ?: way
        fun wayFilter(way: String) = { row: Ledger.Row -> way.isEmpty() || way == "ALL" || row.way == way }

        s.route("api/userrecharge/getRechargeWayEnum", needsUser = false) { ways("pay.rechargeWays") }
        s.route("api/userconsume/getConsumeWayEnum", needsUser = false) { ways("pay.consumeWays") }

        s.route("api/userrecharge/getRechargeList") { call ->
            val rows = synchronized(book) { book.recharges[call.me().id].orEmpty().filter(wayFilter(call.param("rechargeWay"))) }
            page(rows, call).map { linkedMapOf("rechargeWay" to wayName("pay.rechargeWays", it.way), "createTime" to time(it.time), "diamondNum" to it.amount) }
        }

        s.route("api/userconsume/getConsumeList") { call ->
            val rows = synchronized(book) { book.consumes[call.me().id].orEmpty().filter(wayFilter(call.param("consumeWay"))) }
            page(rows, call).map { linkedMapOf("consumeWay" to wayName("pay.consumeWays", it.way), "createTime" to time(it.time), "diamondNum" to it.amount) }
        }

        // ---------- transfer ----------

        s.route("api/user/getUserByDyId") { call ->
            val u = s.state.userById(call.param("dyId").trim()) ?: throw Refusal("用户不存在")
            book.userInfo(u)
        }

        s.route("api/user/checkSetPayPassword") { call -> call.me().payPassword.isNotEmpty() }

        s.route("api/usertransfer/checkUserTransferDiamondsNum") { call ->
            val me = call.me()
            val receiver = s.state.userById(call.param("receiverUserId")) ?: throw Refusal("用户不存在")
            if (receiver.id == me.id) throw Refusal("不能给自己转账")
            val num = positive(call.param("diamondNum"), "请输入转账钻石数")
            if (me.payPassword.isEmpty()) throw Refusal("请先设置支付密码")
            if (call.param("payPassword") != me.payPassword) throw Refusal("支付密码错误")
            synchronized(book) {
                book.spend(me, num, "TRANSFER", receiver.id)
                book.credit(receiver, num, "TRANSFER", me.id)
            }
            book.userInfo(receiver)
        }

        // ---------- membership and grade ----------

        s.route("api/usermember/findUserMemberMsg") { call ->
            val me = call.me()
            val member = s.seed("pay.member").asJsonObject
            linkedMapOf(
                "endTime" to "", "iconUrl" to me.headPortrait, "memberBanner" to member.str("memberBanner"), "memberFlag" to false,
                "memberPowerlist" to member.get("memberPowerlist"), "userId" to me.id, "userMemberId" to "", "username" to me.nickName
            )
        }

        s.route("api/user/getUserKnighthoodInfo") { call ->
            val u = s.state.userById(call.param("userId")) ?: call.me()
            val exp = synchronized(book) { book.experience(u.id) }
            val levels = s.seed("pay.levels").asJsonArray.objects()
            val cur = book.level(u.id)
            val next = levels.firstOrNull { it.int("experience") > exp }
            val base = cur.int("experience")
            val percentage = if (next == null) 100 else (exp - base) * 100 / (next.int("experience") - base)
            linkedMapOf(
                "knighthoodExpireDate" to "", "knighthoodId" to "", "knighthoodMedal" to "", "knighthoodName" to "",
                "level" to cur.int("level"), "levelImg" to cur.str("levelImg"), "levelRight" to cur.str("levelRight"),
                "nextExperience" to (next?.int("experience") ?: base), "percentage" to "$percentage%",
                "reqExperience" to (next?.int("experience")?.minus(exp) ?: 0)
            )
        }

        // ---------- real-name certification ----------

        s.route("api/usercert/insertUserCert") { call ->
            val me = call.me()
            val realName = call.param("realName").trim()
            val idCard = call.param("idCard").trim()
            if (realName.isEmpty()) throw Refusal("请输入真实姓名")
            if (!Regex("\\d{17}[\\dXx]").matches(idCard)) throw Refusal("请输入正确的身份证号")
            val photos = listOf(call.param("idCardFront"), call.param("idCardContrary"), call.param("idCardWith"))
            val withPhotos = call.params.containsKey("idCardFront")
            if (withPhotos && photos.any { it.isEmpty() }) throw Refusal("请上传完整的身份证照片")
            synchronized(book) {
                if (certified(me.id)) throw Refusal("您已完成实名认证")
                // With ID photos the stand-in reviews at once; without them the Alipay face check must follow.
                book.certs[me.id] = Ledger.Cert(book.nextId("cert"), realName, idCard.uppercase(Locale.US), photos[0], photos[1], photos[2],
                    if (withPhotos) "1003" else "1002", now())
            }
            ""
        }

        s.route("api/usercert/getUserCertInfo") { call ->
            val me = call.me()
            val c = synchronized(book) { book.certs[me.id] }
            val goods = goodsByType("CERT").firstOrNull()
            linkedMapOf(
                "userCertId" to (c?.id ?: ""), "userId" to me.id, "username" to me.nickName, "dyId" to me.id, "dyVipId" to "",
                "realName" to (c?.realName ?: ""), "idCard" to (c?.idCard ?: ""), "sex" to me.sex,
                "idCardFront" to (c?.front ?: ""), "idCardContrary" to (c?.contrary ?: ""), "idCardWith" to (c?.with ?: ""),
                "idCardFrontUrl" to FeedRoutes.fileUrl(c?.front ?: ""), "idCardContraryUrl" to FeedRoutes.fileUrl(c?.contrary ?: ""),
                "idCardWithUrl" to FeedRoutes.fileUrl(c?.with ?: ""),
                "msgCode" to (c?.status ?: "1000"), "auditStatus" to when (c?.status) { "1003" -> "PASS"; "1002" -> "WAIT"; else -> "" },
                "remark" to "", "alipayAccount" to "", "alipayName" to "", "bankCard" to "", "bankDeposit" to "", "bankName" to "",
                "goodsId" to (goods?.str("goodsId") ?: ""), "goodsPrice" to (goods?.str("goodsPrice") ?: ""),
                "createTime" to (c?.time ?: 0L), "updateTime" to (c?.time ?: 0L), "ts" to (c?.time ?: 0L),
                "createUserId" to me.id, "updateUserId" to me.id, "deleteFlag" to false
            )
        }

        s.route("api/usercert/getAliCertUrl") { call ->
            val c = synchronized(book) { book.certs[call.me().id] } ?: throw Refusal("请先提交实名信息")
            if (c.status == "1003") throw Refusal("您已完成实名认证")
            "https://certify.alipay.example/verify?certifyId=" + c.id
        }

        // Where the Alipay face check reports back (not an app call): completes the certification it names.
        s.route("api/usercert/aliCertNotify", needsUser = false) { call ->
            synchronized(book) {
                val c = book.certs.values.firstOrNull { it.id == call.param("certifyId") } ?: throw Refusal("认证不存在")
                c.status = "1003"
            }
            "success"
        }

        s.route("api/usercert/getAliCertFlag") { call -> certified(call.me().id) }

        s.route("api/usercert/checkUserCertFlag") { call -> certified(s.state.userById(call.param("userId"))?.id ?: call.me().id) }

        // ---------- income, exchange, cash-out ----------

        s.route("api/rechargesetting/findRechargeSetting", needsUser = false) { s.seed("pay.rechargeSetting") }

        s.route("api/userincome/getUserIncomeList") { call ->
            val me = call.me()
            val rows = synchronized(book) { book.incomes[me.id].orEmpty().toList() }
            page(rows, call).map {
                linkedMapOf(
                    "userIncomeId" to it.id, "userId" to me.id, "incomeWay" to it.way, "dyCoinNum" to it.amount.toDouble(),
                    "sourceId" to it.sourceId, "createTime" to time(it.time), "createUserId" to me.id, "updateUserId" to me.id,
                    "deleteFlag" to false, "updateTime" to it.time, "ts" to it.time
                )
            }
        }

        val proportion = { s.seed("pay.rechargeSetting").asJsonObject.get("diamondCoinProportion").asDouble }

        s.route("api/userrelate/exchangeZcoin") { call ->
            val me = call.me()
            val n = positive(call.param("coinNum"), "请输入兑换数量")
            synchronized(book) {
                if (n > me.coins) throw Refusal("金币不足")
                val diamonds = Math.round(n * proportion()).toInt()
                if (diamonds < 1) throw Refusal("兑换数量太少")
                me.coins -= n
                book.credit(me, diamonds, "EXCHANGE")
            }
            ""
        }

        s.route("api/userrelate/exchangeCharm") { call ->
            val me = call.me()
            val n = positive(call.param("charmNum"), "请输入兑换数量")
            synchronized(book) {
                if (n > (book.charm[me.id] ?: 0)) throw Refusal("魅力值不足")
                val diamonds = Math.round(n * proportion()).toInt()
                if (diamonds < 1) throw Refusal("兑换数量太少")
                book.charm[me.id] = (book.charm[me.id] ?: 0) - n
                book.credit(me, diamonds, "EXCHANGE")
            }
            ""
        }

        val withdraw = { s.seed("pay.withdraw").asJsonObject }

        s.route("api/withdraw/getUserWithdrawInfo") { call ->
            val me = call.me()
            val w = withdraw()
            val rate = w.get("coinToRmbProportion").asDouble
            linkedMapOf(
                "coinToRmbProportion" to rate, "lowestCoinNum" to w.int("lowestCoinNum"), "maxtotalRmbNum" to w.int("maxtotalRmbNum"),
                "restCoinNum" to me.coins.toDouble(), "restRmbNum" to (me.coins * rate).toInt(), "totalRmbNum" to me.coins * rate,
                "userId" to me.id, "withdrawProportion" to w.int("withdrawProportion")
            )
        }

        s.route("api/withdraw/moyeApplyWithdraw") { call ->
            val me = call.me()
            if (!certified(me.id)) throw Refusal("请先完成实名认证")
            if (call.param("alipayAccount").isBlank()) throw Refusal("请输入支付宝账号")
            val rmb = call.param("apctRmb").toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: throw Refusal("请输入提现金额")
            val w = withdraw()
            val coins = rmb.multiply(w.get("withdrawProportion").asBigDecimal).setScale(0, java.math.RoundingMode.UP).toInt()
            if (rmb.toDouble() > w.int("maxtotalRmbNum")) throw Refusal("单次最多提现${w.int("maxtotalRmbNum")}元")
            if (coins < w.int("lowestCoinNum")) throw Refusal("最低提现${w.int("lowestCoinNum")}金币")
            synchronized(book) {
                if (coins > me.coins) throw Refusal("金币余额不足")
                me.coins -= coins
                book.withdrawals.add(Ledger.Row(book.nextId("wd"), call.param("alipayAccount"), coins, now(), me.id))
            }
            null
        }

        // ---------- skills (qualifications) ----------

        fun seededQualis() = s.seed("pay.qualis").asJsonArray.objects()
        fun qualiOf(userId: String, qualiId: String) = book.quali(userId, qualiId)
        fun profileDone(u: State.User) = listOf(u.headPortrait, u.birthday, u.height, u.signature).all { it.isNotEmpty() }

        fun qualiBean(u: State.User, q: JsonObject): LinkedHashMap<String, Any?> {
            val mine = qualiOf(u.id, q.str("qualiId"))
            val gift = book.gift(mine.giftId)
            val price = gift?.int("giftDiamondNum") ?: 0
            return linkedMapOf(
                "qualiId" to q.str("qualiId"), "userQualiId" to u.id + "-" + q.str("qualiId"), "userId" to u.id,
                "qualificationName" to q.str("qualificationName"), "qualificationIcon" to q.str("qualificationIcon"),
                "qualiIntro" to mine.qualiIntro.ifEmpty { q.str("qualiIntro") }, "defaultOrder" to q.int("defaultOrder"),
                "openFlag" to mine.openFlag, "giftId" to mine.giftId, "giftName" to (gift?.str("giftName") ?: ""),
                "giftNum" to mine.giftNum, "giftDiamondNum" to price, "diamondNumCount" to price * mine.giftNum,
                "orderNum" to mine.orders,
                "orderTime" to 60, "voiceIntro" to mine.voiceIntro, "voiceTime" to mine.voiceTime,
                "createTime" to mine.createTime, "createUserId" to u.id, "updateTime" to mine.createTime, "updateUserId" to u.id,
                "ts" to mine.createTime, "deleteFlag" to false
            )
        }

        s.route("api/userquali/showQualificationByUserId") { call ->
            val me = call.me()
            linkedMapOf("certFlag" to certified(me.id), "userFinishedFlag" to profileDone(me), "userId" to me.id)
        }

        s.route("api/userquali/openOrder") { call ->
            val me = call.me()
            synchronized(book) {
                if (call.param("openFlag") == "true") {
                    if (!profileDone(me)) throw Refusal("完善资料才能开启资质哦～")
                    if (!certified(me.id)) throw Refusal("请先完成实名认证哦～")
                    book.takingOrders.add(me.id)
                } else book.takingOrders.remove(me.id)
            }
            ""
        }

        s.route("api/userquali/findQualificationListByUserId") { call ->
            val me = call.me()
            synchronized(book) { seededQualis().map { qualiBean(me, it) } }
        }

        s.route("api/userquali/openUserQuali") { call ->
            val me = call.me()
            val qualiId = call.param("qualificationId")
            if (seededQualis().none { it.str("qualiId") == qualiId }) throw Refusal("资质不存在")
            synchronized(book) {
                val mine = qualiOf(me.id, qualiId)
                if (call.param("openFlag") == "true") {
                    if (me.id !in book.takingOrders) throw Refusal("请先完成资质认证，开启接单")
                    if (mine.giftId.isEmpty() || mine.giftNum < 1) throw Refusal("请先设置技能礼物")
                    mine.openFlag = true
                } else mine.openFlag = false
            }
            ""
        }

        s.route("api/userquali/saveUserQuali") { call ->
            val me = call.me()
            val qualiId = call.param("qualiId")
            if (seededQualis().none { it.str("qualiId") == qualiId }) throw Refusal("资质不存在")
            if (book.gift(call.param("giftId")) == null) throw Refusal("请选择礼物")
            val num = positive(call.param("giftNum"), "请选择礼物数量")
            synchronized(book) {
                qualiOf(me.id, qualiId).apply {
                    giftId = call.param("giftId")
                    giftNum = num
                    qualiIntro = call.param("qualiIntro")
                    voiceIntro = call.param("voiceIntro")
                    voiceTime = call.param("voiceTime").toIntOrNull() ?: 0
                }
            }
            ""
        }

        // ---------- chat orders ----------

        /** The order as [viewer] sees it: the other party's profile with the order's skill, gift and status. */
        fun orderBean(o: ChatOrder, viewer: State.User): LinkedHashMap<String, Any?> {
            val other = s.state.userById(if (viewer.id == o.placerId) o.receiverId else o.placerId)
            val card = if (other != null) book.card(other) else linkedMapOf<String, Any?>("userId" to "", "username" to "", "iconUrl" to "")
            val q = seededQualis().firstOrNull { it.str("qualiId") == o.qualiId }
            val minutes = (now() - o.createTime) / 60000
            return linkedMapOf(
                "chatOrderId" to o.id, "orderStatus" to o.status, "createTime" to time(o.createTime),
                "qualificationName" to (q?.str("qualificationName") ?: ""), "userQualiId" to o.receiverId + "-" + o.qualiId,
                "giftName" to o.gift.str("giftName"), "giftNum" to o.giftNum.toString(),
                "minutesStr" to if (minutes < 1) "刚刚" else "${minutes}分钟前",
                "userId" to card["userId"], "username" to card["username"], "iconUrl" to card["iconUrl"], "dyId" to card["userId"],
                "age" to (card["age"] ?: 0).toString(), "sex" to (card["sex"] ?: ""), "signature" to (card["signature"] ?: ""),
                "height" to (card["height"] ?: ""), "level" to (card["level"] ?: 0).toString(), "levelImg" to (card["levelImg"] ?: ""),
                "levelName" to (card["levelName"] ?: ""), "levelRight" to (card["levelRight"] ?: ""),
                "city" to "", "constellation" to "", "profession" to "", "certFlag" to (other != null && certified(other.id)),
                "onlineFlag" to (other != null && other.token.isNotEmpty()), "openFlag" to (other != null && other.id in book.takingOrders)
            )
        }

        fun order(call: EightServer.Call): ChatOrder {
            val me = call.me()
            val o = chatOrders.firstOrNull { it.id == call.param("chatOrderId") } ?: throw Refusal("订单不存在")
            if (me.id != o.placerId && me.id != o.receiverId) throw Refusal("订单不存在")
            return o
        }

        /** Moves the caller's order from [from] to [to]; only [by] ("receiver" or "placer") may do it. */
        fun step(call: EightServer.Call, by: String, from: String, to: String): ChatOrder = synchronized(book) {
            val o = order(call)
            if ((if (by == "receiver") o.receiverId else o.placerId) != call.me().id) throw Refusal("无权操作该订单")
            if (o.status != from) throw Refusal("订单状态已变更，请刷新")
            o.status = to
            o
        }

        s.route("api/chatorder/placeChatOrder") { call ->
            val me = call.me()
            val receiver = s.state.userById(call.param("receiveUserId")) ?: throw Refusal("用户不存在")
            if (receiver.id == me.id) throw Refusal("不能给自己下单")
            val hours = positive(call.param("giftNum"), "请选择下单数量")
            synchronized(book) {
                if (receiver.id !in book.takingOrders) throw Refusal("对方暂未开启接单")
                val open = seededQualis().map { it.str("qualiId") }.filter { qualiOf(receiver.id, it).openFlag }
                // The skill is the receiver's own (userQualiId = receiverId-qualiId); none or another's is refused.
                val userQualiId = call.param("userQualiId")
                if (userQualiId.isEmpty()) throw Refusal("请选择下单技能")
                val qualiId = userQualiId.removePrefix(receiver.id + "-")
                if (qualiId == userQualiId || qualiId !in open) throw Refusal("对方未开启该技能")
                val q = qualiOf(receiver.id, qualiId)
                val gift = book.gift(q.giftId) ?: throw Refusal("对方未开启该技能")
                val count = q.giftNum * hours
                val o = ChatOrder(book.nextId("co"), me.id, receiver.id, qualiId, gift, count, gift.int("giftDiamondNum") * count, now())
                book.spend(me, o.cost, "CHAT_ORDER", o.id)
                chatOrders.add(0, o)
                o.id
            }
        }

        fun orderList(call: EightServer.Call, mine: (ChatOrder, String) -> Boolean): Map<String, Any?> {
            val me = call.me()
            val status = call.param("orderStatus")
            val all = synchronized(book) { chatOrders.filter { mine(it, me.id) && (status.isEmpty() || status == "ALL" || it.status == status) } }
            val size = (call.param("pageSize").toIntOrNull() ?: 20).coerceAtLeast(1)
            val index = (call.param("pageIndex").toIntOrNull() ?: 1).coerceAtLeast(1)
            val result = page(all, call).map { orderBean(it, me) }
            return linkedMapOf(
                "currentPageNo" to index, "pageSize" to size, "result" to result, "empty" to result.isEmpty(),
                "startIndex" to (index - 1) * size, "endIndex" to (index - 1) * size + result.size,
                "totalCount" to all.size, "totalPageCount" to (all.size + size - 1) / size
            )
        }

        s.route("api/chatorder/findSendList") { call -> orderList(call) { o, me -> o.placerId == me } }
        s.route("api/chatorder/findReceiveList") { call -> orderList(call) { o, me -> o.receiverId == me } }

        s.route("api/chatorder/chatOrderInfo") { call ->
            val me = call.me()
            synchronized(book) { chatOrders.firstOrNull { it.id == call.param("chatOrderId") && (it.placerId == me.id || it.receiverId == me.id) } }
                ?.let { orderBean(it, me) }
        }

        s.route("api/chatorder/receiveOrder") { call -> step(call, "receiver", "WAIT_ORDER", "WAIT_SERVICE_ORDER"); "" }
        s.route("api/chatorder/startService") { call -> step(call, "receiver", "WAIT_SERVICE_ORDER", "WAIT_CONFIRM_ORDER"); "" }

        s.route("api/chatorder/refuseOrder") { call ->
            synchronized(book) {
                val o = step(call, "receiver", "WAIT_ORDER", "CLOSED_ORDER")
                s.state.userById(o.placerId)?.let { book.credit(it, o.cost, "REFUND", o.id) }
            }
            ""
        }

        s.route("api/chatorder/confirmService") { call ->
            synchronized(book) {
                val o = step(call, "placer", "WAIT_CONFIRM_ORDER", "FINISHED_ORDER")
                s.state.userById(o.receiverId)?.let { book.deliver(it, o.placerId, o.gift, o.giftNum, "CHAT_ORDER") }
                book.quali(o.receiverId, o.qualiId).orders++
            }
            ""
        }
    }

    private fun md5(text: String): String =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))
}

/**
 * The diamond, coin, charm, backpack, gift and certification books of one stand-in server, shared by PayRoutes,
 * RoomRoutes and FeedRoutes. Callers lock the ledger itself around changes.
 */
class Ledger private constructor(private val seed: JsonObject) {

    /** One line of a recharge, consume, income or withdrawal list. */
    class Row(val id: String, val way: String, val amount: Int, val time: Long, val sourceId: String = "")

    /** [num] of [giftId] that reached [receiverId] from [senderId]. */
    class GiftRow(val id: String, val receiverId: String, val senderId: String, val giftId: String, val num: Int, val source: String, val time: Long)

    /** A real-name certification: status "1002" waits for the face check, "1003" is certified. */
    class Cert(val id: String, val realName: String, val idCard: String, val front: String, val contrary: String, val with: String,
               var status: String, val time: Long)

    /** Album photo [key] (an uploaded object key) of a user, shown at [order]. */
    class Pic(val id: String, val key: String, val order: Int)

    /** A user's settings for one seeded qualification (skill); [orders] counts its finished chat orders. */
    class Quali(var openFlag: Boolean = false, var giftId: String = "", var giftNum: Int = 0, var qualiIntro: String = "",
                var voiceIntro: String = "", var voiceTime: Int = 0, var orders: Int = 0, val createTime: Long = now())

    val recharges = HashMap<String, MutableList<Row>>()
    val consumes = HashMap<String, MutableList<Row>>()
    val incomes = HashMap<String, MutableList<Row>>()
    val withdrawals = ArrayList<Row>()
    val charm = HashMap<String, Int>()
    val backpack = HashMap<String, LinkedHashMap<String, Int>>()
    val received = ArrayList<GiftRow>()
    val certs = HashMap<String, Cert>()
    /** Follower id to followed id to since when. */
    val follows = HashMap<String, LinkedHashMap<String, Long>>()
    val pics = HashMap<String, MutableList<Pic>>()
    /** User id to qualification id to that user's settings. */
    val qualis = HashMap<String, HashMap<String, Quali>>()
    /** Users who opened order taking (openOrder). */
    val takingOrders = HashSet<String>()
    private var seq = 1000L

    @Synchronized
    fun nextId(prefix: String) = prefix + (++seq)

    /** Takes [amount] diamonds from [u] as a consume line of [way], refusing when the balance is short. */
    fun spend(u: State.User, amount: Int, way: String, sourceId: String = "") {
        if (amount > u.diamonds) throw Refusal("钻石余额不足，请先充值")
        u.diamonds -= amount
        consumes.getOrPut(u.id) { ArrayList() }.add(0, Row(nextId("uc"), way, amount, now(), sourceId))
    }

    /** Gives [amount] diamonds to [u] as a recharge line of [way]. */
    fun credit(u: State.User, amount: Int, way: String, sourceId: String = "") {
        u.diamonds += amount
        recharges.getOrPut(u.id) { ArrayList() }.add(0, Row(nextId("ur"), way, amount, now(), sourceId))
    }

    /** Hands [num] of [gift] to [receiver]: a received-gift line, its diamond value as coin income and as charm. */
    fun deliver(receiver: State.User, senderId: String, gift: JsonObject, num: Int, source: String) {
        val value = gift.int("giftDiamondNum") * num
        received.add(0, GiftRow(nextId("ug"), receiver.id, senderId, gift.str("giftId"), num, source, now()))
        receiver.coins += value
        incomes.getOrPut(receiver.id) { ArrayList() }.add(0, Row(nextId("ui"), "收到" + gift.str("giftName"), value, now(), senderId))
        charm[receiver.id] = (charm[receiver.id] ?: 0) + value
    }

    fun following(a: String?, b: String) = a != null && follows[a]?.containsKey(b) == true

    /** How many users follow [userId]. */
    fun fans(userId: String) = follows.values.count { it.containsKey(userId) }

    /** [userId]'s album as UserPic rows. */
    fun userPics(userId: String): List<LinkedHashMap<String, Any?>> = pics[userId].orEmpty().map {
        linkedMapOf("userPicId" to it.id, "userId" to userId, "userPicUrl" to FeedRoutes.fileUrl(it.key), "picOrder" to it.order, "picStatus" to "PASS")
    }

    fun quali(userId: String, qualiId: String): Quali = qualis.getOrPut(userId) { HashMap() }.getOrPut(qualiId) { Quali() }

    /** [userId]'s open skills shaped as Quali (OtherUserInfoBean.qualiList); giftDiamondNum is the price of one hour. */
    fun openQualis(userId: String): List<LinkedHashMap<String, Any?>> =
        if (userId !in takingOrders) emptyList() else seed.getAsJsonArray("pay.qualis").objects().mapNotNull { q ->
            val mine = qualis[userId]?.get(q.str("qualiId"))?.takeIf { it.openFlag } ?: return@mapNotNull null
            val gift = gift(mine.giftId) ?: return@mapNotNull null
            linkedMapOf(
                "qualiId" to q.str("qualiId"), "userQualiId" to userId + "-" + q.str("qualiId"), "userId" to userId,
                "qualificationName" to q.str("qualificationName"), "qualificationIcon" to q.str("qualificationIcon"),
                "qualiIntro" to mine.qualiIntro.ifEmpty { q.str("qualiIntro") }, "openFlag" to true, "giftId" to mine.giftId,
                "giftName" to gift.str("giftName"), "giftNum" to mine.giftNum.toString(),
                "giftDiamondNum" to (gift.int("giftDiamondNum") * mine.giftNum).toString(), "orderNum" to mine.orders.toString(),
                "orderTime" to "60", "voiceIntro" to mine.voiceIntro, "voiceTime" to mine.voiceTime.toString(),
                "createTime" to time(mine.createTime), "updateTime" to time(mine.createTime), "ts" to mine.createTime.toString(),
                "createUserId" to userId, "updateUserId" to userId, "deleteFlag" to false
            )
        }

    /** The gift with this id in any list of the room.gifts seed. */
    fun gift(giftId: String): JsonObject? =
        seed.getAsJsonObject("room.gifts").entrySet().flatMap { it.value.asJsonArray.objects() }.firstOrNull { it.str("giftId") == giftId }

    /** Diamonds [userId] has spent, which is the experience that sets the grade. */
    fun experience(userId: String) = consumes[userId].orEmpty().sumOf { it.amount }

    /** The highest seeded grade [userId]'s experience reaches. */
    fun level(userId: String): JsonObject {
        val exp = experience(userId)
        return seed.getAsJsonArray("pay.levels").objects().last { it.int("experience") <= exp }
    }

    /** The profile fields most beans share, for [u]. */
    fun card(u: State.User): LinkedHashMap<String, Any?> {
        val lv = level(u.id)
        return linkedMapOf(
            "userId" to u.id, "dyId" to u.id, "username" to u.nickName, "iconUrl" to u.headPortrait, "sex" to u.sex,
            "age" to age(u.birthday), "birthday" to birthMillis(u.birthday), "signature" to u.signature, "height" to u.height,
            "level" to lv.int("level"), "levelImg" to lv.str("levelImg"), "levelRight" to lv.str("levelRight"), "levelName" to lv.str("levelName"),
            "identificationFlag" to (certs[u.id]?.status == "1003"), "iconValidId" to "", "iconAuthId" to "",
            "knighthoodIcon" to "", "knighthoodId" to "", "knighthoodMedal" to "", "knighthoodName" to "",
            "privateFlag" to false, "thirdPartyNo" to "", "roomId" to "", "roomImage" to "", "roomName" to "", "roomTypeName" to "",
            "roomUnique" to "", "startFlag" to false, "minAgo" to ""
        )
    }

    /** [u] shaped as UserInfoBean (no password fields). */
    fun userInfo(u: State.User): LinkedHashMap<String, Any?> = card(u).apply {
        putAll(linkedMapOf(
            "mobile" to u.mobile, "isBindMobile" to u.mobile.isNotEmpty(), "restDiamondNum" to u.diamonds, "restCoinNum" to u.coins.toDouble(),
            "referralCode" to u.referralCode, "onlineFlag" to u.token.isNotEmpty(), "experience" to experience(u.id).toDouble(),
            "consumeDiamondNum" to experience(u.id), "nowCity" to "", "city" to "", "province" to "", "area" to "", "address" to "",
            "constellation" to "", "profession" to "", "interest" to "", "email" to "", "userType" to "USER", "levelId" to "",
            "dyRoomId" to "", "dyVipId" to "", "dyVipRoomId" to "", "neteaseAccid" to "", "neteaseToken" to "", "openId" to u.wechatOpenid
        ))
    }

    companion object {
        private val books = WeakHashMap<EightServer, Ledger>()

        /** The books of [s], made on first use. */
        fun of(s: EightServer): Ledger = synchronized(books) { books.getOrPut(s) { Ledger(s.seed) } }

        fun now() = System.currentTimeMillis()

        fun time(t: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(t))

        /** The page named by the call's pageIndex (from 1) and pageSize (default 20). */
        fun <T> page(list: List<T>, call: EightServer.Call): List<T> {
            val size = (call.param("pageSize").toIntOrNull() ?: 20).coerceAtLeast(1)
            val from = ((call.param("pageIndex").toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size
            return if (from >= list.size) emptyList() else list.subList(from, minOf(list.size, from + size)).toList()
        }

        /** [text] as a whole number above zero, or a refusal saying [msg]. */
        fun positive(text: String, msg: String): Int = text.trim().toIntOrNull()?.takeIf { it > 0 } ?: throw Refusal(msg)

        fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

        fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0

        fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }

        /** Whole years since a "yyyy-MM-dd" birthday, 0 when there is none. */
        fun age(birthday: String): Int {
            val born = birthMillis(birthday).takeIf { it != 0L } ?: return 0
            val b = java.util.Calendar.getInstance().apply { timeInMillis = born }
            val n = java.util.Calendar.getInstance()
            var years = n.get(java.util.Calendar.YEAR) - b.get(java.util.Calendar.YEAR)
            if (n.get(java.util.Calendar.DAY_OF_YEAR) < b.get(java.util.Calendar.DAY_OF_YEAR)) years--
            return years.coerceAtLeast(0)
        }

        fun birthMillis(birthday: String): Long =
            try { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday)?.time ?: 0L } catch (e: Exception) { 0L }
    }
}
