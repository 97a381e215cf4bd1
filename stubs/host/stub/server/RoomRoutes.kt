// Part of the stand-in backend (see EightServer.kt): gifts, backpack, egg smashing, lucky gifts and the voice-room dialogs.
package stub.server

import com.google.gson.JsonObject
import stub.server.EightServer.Refusal
import stub.server.Ledger.Companion.int
import stub.server.Ledger.Companion.now
import stub.server.Ledger.Companion.objects
import stub.server.Ledger.Companion.page
import stub.server.Ledger.Companion.positive
import stub.server.Ledger.Companion.str
import stub.server.Ledger.Companion.time
import java.util.Random

object RoomRoutes {

    /** A seeded room while this server runs: who has been in it, its managers, notice, mic requests and seats. */
    private class Room(val seed: JsonObject) {
        val id = seed.str("roomId")
        val ownerId = seed.str("userId")
        var notice = seed.str("notice")
        val present = LinkedHashSet<String>()
        val managers = LinkedHashSet<String>()
        val requests = seed.getAsJsonArray("micRequests")?.objects()?.map { it.str("userId") to it.int("reqPosition") }?.toMutableList() ?: ArrayList()
        val seats = HashMap<Int, String>()
    }

    /** [quantity] of a gift won at [time]. */
    private class Win(val gift: JsonObject, val quantity: Int, val time: Long)

    fun register(s: EightServer) {
        val book = Ledger.of(s)
        val rooms = HashMap<String, Room>()
        val wins = HashMap<String, MutableList<Win>>()
        /**
         * The generator starts from a fixed seed, so the egg and lucky-gift draws repeat the same
         * sequence of prizes each time this server starts. A live prize draw would not be
         * predictable from run to run.
         */
        val luck = Random(20240101L)

        fun rules() = s.seed("room.eggRules").asJsonArray.objects()
        fun rule(id: String) = rules().firstOrNull { it.str("activityRuleId") == id } ?: throw Refusal("活动不存在")
        fun ruleBean(r: JsonObject) = r.deepCopy().apply { remove("buttons"); remove("prizes") }

        /** [times] weighted draws from [rule]'s prizes, as gift id to count in the order first won. */
        fun draw(rule: JsonObject, times: Int): LinkedHashMap<String, Int> {
            val prizes = rule.getAsJsonArray("prizes").objects()
            val total = prizes.sumOf { it.int("weight") }
            val won = LinkedHashMap<String, Int>()
            repeat(times) {
                var r = luck.nextInt(total)
                val p = prizes.first { r -= it.int("weight"); r < 0 }
                won[p.str("giftId")] = (won[p.str("giftId")] ?: 0) + 1
            }
            return won
        }

        /** Puts [won] into [me]'s backpack and winning record, and returns it as BreakEggBean rows. */
        fun award(me: State.User, rule: JsonObject, won: Map<String, Int>): List<LinkedHashMap<String, Any?>> {
            val pack = book.backpack.getOrPut(me.id) { LinkedHashMap() }
            val t = now()
            return won.mapNotNull { (giftId, n) ->
                val gift = book.gift(giftId) ?: return@mapNotNull null
                pack[giftId] = (pack[giftId] ?: 0) + n
                wins.getOrPut(me.id) { ArrayList() }.add(0, Win(gift, n, t))
                linkedMapOf(
                    "giftId" to giftId, "giftName" to gift.str("giftName"), "giftIcon" to gift.str("giftIcon"), "giftType" to gift.str("giftType"),
                    "giftDiamondNum" to gift.int("giftDiamondNum"), "giftNum" to n, "giftOriginalNum" to n,
                    "bigGiftFlag" to (gift.str("giftName") == rule.str("bigGiftName")), "sourceId" to rule.str("activityRuleId"),
                    "userBackpackId" to me.id + "-" + giftId, "userId" to me.id, "username" to me.nickName, "dyId" to me.id, "dyVipId" to "",
                    "useFlag" to false, "expireTime" to "", "createTime" to t, "updateTime" to t, "ts" to t,
                    "createUserId" to me.id, "updateUserId" to me.id, "deleteFlag" to false
                )
            }
        }

        /** The users named by a comma-separated id list, refusing an empty or unknown one. */
        fun receivers(ids: String): List<State.User> {
            val list = ids.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if (list.isEmpty()) throw Refusal("请选择赠送对象")
            return list.map { s.state.userById(it) ?: throw Refusal("用户不存在") }
        }

        /** The seeded room [id], with the caller counted as present in it. */
        fun room(id: String, call: EightServer.Call): Room {
            val seed = s.seed("room.rooms").asJsonArray.objects().firstOrNull { it.str("roomId") == id } ?: throw Refusal("房间不存在")
            val r = rooms.getOrPut(id) { Room(seed) }
            call.user?.let { r.present.add(it.id) }
            return r
        }

        fun visit(id: String, call: EightServer.Call) {
            if (s.seed("room.rooms").asJsonArray.objects().any { it.str("roomId") == id }) room(id, call)
        }

        fun canManage(r: Room, userId: String) = userId == r.ownerId || userId in r.managers

        // ---------- gifts and backpack ----------

        s.route("api/gift/findByType", needsUser = false) { call ->
            s.seed("room.gifts").asJsonObject.get(call.param("type"))?.asJsonArray ?: emptyList<Any>()
        }

        s.route("api/room/findUserDiamonds") { call -> call.me().diamonds }

        s.route("api/userbackpack/getBackPackDiamond") { call ->
            synchronized(book) { book.backpack[call.me().id].orEmpty().entries.sumOf { (book.gift(it.key)?.int("giftDiamondNum") ?: 0) * it.value }.toString() }
        }

        s.route("api/userbackpack/getBackPackListInroomNotPage") { call ->
            val owner = s.state.userById(call.param("userId")) ?: call.me()
            synchronized(book) {
                book.backpack[owner.id].orEmpty().filter { it.value > 0 }.mapNotNull { (giftId, n) ->
                    val gift = book.gift(giftId) ?: return@mapNotNull null
                    linkedMapOf(
                        "giftId" to giftId, "giftName" to gift.str("giftName"), "giftIcon" to gift.str("giftIcon"), "giftType" to gift.str("giftType"),
                        "giftDiamondNum" to gift.int("giftDiamondNum"), "giftNum" to n, "giftNumShow" to "X$n", "useFlag" to true, "expireTime" to ""
                    )
                }
            }
        }

        s.route("api/room/sendGift") { call ->
            val me = call.me()
            val gift = book.gift(call.param("giftId")) ?: throw Refusal("请选择礼物")
            val num = positive(call.param("giftNum"), "请选择礼物数量")
            val to = receivers(call.param("receiveUserIds"))
            synchronized(book) {
                visit(call.param("roomId"), call)
                if (call.param("giftSource") == "BACKPACKGIFT") {
                    val pack = book.backpack.getOrPut(me.id) { LinkedHashMap() }
                    val have = pack[gift.str("giftId")] ?: 0
                    if (have < num * to.size) throw Refusal("背包礼物数量不足")
                    pack[gift.str("giftId")] = have - num * to.size
                } else book.spend(me, gift.int("giftDiamondNum") * num * to.size, "GIFT", gift.str("giftId"))
                to.forEach { book.deliver(it, me.id, gift, num, call.param("giftSource").ifEmpty { "DIAMONDGIFT" }) }
            }
            null
        }

        s.route("api/neteasecloudletter/sendGiftMsg") { call ->
            val me = call.me()
            val gift = book.gift(call.param("giftId")) ?: throw Refusal("请选择礼物")
            val num = positive(call.param("giftNum"), "请选择礼物数量")
            val to = s.state.userById(call.param("otherUserId")) ?: throw Refusal("用户不存在")
            synchronized(book) {
                book.spend(me, gift.int("giftDiamondNum") * num, "GIFT", gift.str("giftId"))
                book.deliver(to, me.id, gift, num, "CHAT")
            }
            ""
        }

        s.route("api/activityegguser/luckyGift") { call ->
            val me = call.me()
            val rule = rule(call.param("activityRuleId"))
            val gift = s.seed("room.gifts").asJsonObject.entrySet().flatMap { it.value.asJsonArray.objects() }
                .firstOrNull { it.str("activityRuleId") == rule.str("activityRuleId") } ?: throw Refusal("礼物不存在")
            val times = positive(call.param("breakTimes"), "请选择礼物数量")
            val to = receivers(call.param("sendUserId"))
            synchronized(book) {
                visit(call.param("roomId"), call)
                book.spend(me, gift.int("giftDiamondNum") * times * to.size, "GIFT", gift.str("giftId"))
                to.forEach { book.deliver(it, me.id, gift, times, "DIAMONDGIFT") }
                award(me, rule, draw(rule, times * to.size))
            }
        }

        // ---------- egg smashing ----------

        s.route("api/activityrule/findByActivityId", needsUser = false) { call ->
            rules().filter { it.str("activityId") == call.param("activityId") }.map { ruleBean(it) }
        }

        s.route("api/activityrule/getButtonListByRuleId", needsUser = false) { call -> rule(call.param("activityRuleId")).get("buttons") }

        s.route("api/activityrule/findGiftListByRuleId", needsUser = false) { call ->
            rule(call.param("activityRuleId")).getAsJsonArray("prizes").objects().mapNotNull { book.gift(it.str("giftId")) }
                .sortedByDescending { it.int("giftDiamondNum") }
        }

        s.route("api/activityegguser/breakegg") { call ->
            val me = call.me()
            val rule = rule(call.param("activityRuleId"))
            val button = rule.getAsJsonArray("buttons").objects().firstOrNull { it.str("breakButId") == call.param("breakButId") }
                ?: throw Refusal("请选择砸蛋次数")
            val times = button.int("num")
            synchronized(book) {
                book.spend(me, rule.int("price") * times, "EGG", rule.str("activityRuleId"))
                award(me, rule, draw(rule, times))
            }
        }

        s.route("api/activityegguser/findWinningRecordList") { call ->
            synchronized(book) {
                wins[call.me().id].orEmpty().map {
                    linkedMapOf(
                        "createTime" to it.time, "createTimeStr" to time(it.time), "giftDiamondNum" to it.gift.int("giftDiamondNum"),
                        "giftIcon" to it.gift.str("giftIcon"), "giftName" to it.gift.str("giftName"), "giftQuantity" to it.quantity
                    )
                }
            }
        }

        // ---------- room lists on the home page ----------

        fun roomBean(r: JsonObject): JsonObject = r.deepCopy().apply {
            remove("micRequests")
            val owner = s.state.userById(r.str("userId"))
            val card = if (owner != null) book.card(owner) else null
            addProperty("iconUrl", (card?.get("iconUrl") as String?)?.ifEmpty { null } ?: r.str("roomImage"))
            addProperty("username", card?.get("username") as String? ?: "")
            addProperty("sex", card?.get("sex") as String? ?: "")
            addProperty("age", card?.get("age") as Int? ?: 0)
            addProperty("level", card?.get("level") as Int? ?: 0)
            addProperty("levelImg", card?.get("levelImg") as String? ?: "")
            addProperty("dyId", r.str("userId"))
            addProperty("typeName", r.str("roomTypeName"))
            addProperty("startFlag", false)
            addProperty("privateFlag", false)
            addProperty("openFlag", true)
            addProperty("showFlag", true)
        }

        fun roomsOfType(type: String?) = s.seed("room.rooms").asJsonArray.objects()
            .filter { type.isNullOrEmpty() || it.str("roomTypeId") == type }.sortedByDescending { it.int("roomHeats") }

        s.route("api/room/findList4App", needsUser = false) { call ->
            synchronized(book) { page(roomsOfType(call.params["roomTypeId"]), call).map { roomBean(it) } }
        }

        s.route("api/room/findRecommendRoomList", needsUser = false) { call ->
            synchronized(book) { roomsOfType(call.param("roomTypeId")).filter { it.get("recommendFlag")?.asBoolean == true }.map { roomBean(it) } }
        }

        s.route("api/images/findImagesByType", needsUser = false) { call ->
            s.seed("room.banners").asJsonArray.objects().filter {
                it.str("imageType") == call.param("imagesType") && (it.str("roomTypeId").isEmpty() || it.str("roomTypeId") == call.param("roomTypeId"))
            }.sortedBy { it.int("imageOrder") }
        }

        /** The skills of the home filter box, as QuliListBean rows in their seeded order. */
        s.route("api/index/qualiList", needsUser = false) {
            s.seed("pay.qualis").asJsonArray.objects().sortedBy { it.int("defaultOrder") }.map {
                linkedMapOf("indexIcon" to it.str("qualificationIcon"), "indexName" to it.str("qualificationName"), "qualificationId" to it.str("qualiId"))
            }
        }

        // ---------- room dialogs: online list, managers, notice, mic requests ----------

        s.route("api/room/onlineUserList") { call ->
            synchronized(book) {
                val r = room(call.param("roomId"), call)
                val order = r.present.sortedBy { if (it == r.ownerId) 0 else if (it in r.managers) 1 else 2 }
                order.mapNotNull { s.state.userById(it) }.map { u ->
                    book.card(u).apply {
                        putAll(linkedMapOf(
                            "roomId" to r.id, "powerFlag" to (u.id in r.managers),
                            "roleName" to if (u.id == r.ownerId) "房主" else if (u.id in r.managers) "管理员" else "",
                            "shutUpFlag" to false, "forbidMicrFlag" to false, "createUserId" to u.id, "knighthoodMounts" to "",
                            "allMicrColor" to "", "defaultColor" to "", "enterColor" to "", "levelColor" to "", "nickColor" to "",
                            "redPackColor" to "", "roleColor" to ""
                        ))
                    }
                }
            }
        }

        s.route("api/room/addManagerByRoomIdAndUserId") { call ->
            synchronized(book) {
                val r = room(call.param("roomId"), call)
                if (call.me().id != r.ownerId) throw Refusal("只有房主可以设置管理员")
                val u = s.state.userById(call.param("userId")) ?: throw Refusal("用户不存在")
                if (u.id == r.ownerId) throw Refusal("房主不能设为管理员")
                if (u.id !in r.present) throw Refusal("该用户不在房间内")
                r.managers.add(u.id)
            }
            null
        }

        s.route("api/room/deleteManagerByRoomIdAndUserId") { call ->
            synchronized(book) {
                val r = room(call.param("roomId"), call)
                if (call.me().id != r.ownerId) throw Refusal("只有房主可以取消管理员")
                if (!r.managers.remove(call.param("userId"))) throw Refusal("该用户不是管理员")
            }
            null
        }

        s.route("api/room/updateNotice") { call ->
            synchronized(book) {
                val r = room(call.param("roomId"), call)
                if (!canManage(r, call.me().id)) throw Refusal("没有修改公告的权限")
                val notice = call.param("notice").trim()
                if (notice.isEmpty()) throw Refusal("公告不能为空")
                r.notice = notice
            }
            null
        }

        s.route("api/roommicro/findByRoomId") { call ->
            synchronized(book) {
                val r = room(call.param("roomId"), call)
                r.requests.mapNotNull { (userId, position) ->
                    val u = s.state.userById(userId) ?: return@mapNotNull null
                    book.card(u).apply {
                        putAll(linkedMapOf(
                            "reqUserId" to u.id, "reqPosition" to position, "roomId" to r.id, "roomMicroId" to r.id + "-" + u.id,
                            "microType" to "REQ", "reviewStatus" to "WAIT", "resultStatus" to "", "lockStatus" to false,
                            "forbidMicrFlag" to false, "shutUpFlag" to false, "usercpVal" to 0, "ballPng" to "",
                            "imgList" to emptyList<Any>(), "resultList" to emptyList<Any>(), "createTime" to now()
                        ))
                    }
                }
            }
        }

        s.route("api/roommicro/inviteReqMicro") { call ->
            synchronized(book) {
                val r = room(call.param("roomId"), call)
                if (!canManage(r, call.me().id)) throw Refusal("没有抱麦的权限")
                val req = r.requests.firstOrNull { it.first == call.param("reqUserId") } ?: throw Refusal("该用户未申请上麦")
                if (call.param("flag") == "true") {
                    val wanted = call.param("reqPosition").toIntOrNull() ?: req.second
                    val seat = (listOf(wanted) + (1..r.seed.int("roomSeats").coerceAtLeast(1))).firstOrNull { it >= 1 && it !in r.seats }
                        ?: throw Refusal("麦位已满")
                    r.seats.values.remove(req.first)
                    r.seats[seat] = req.first
                }
                r.requests.remove(req)
            }
            null
        }
    }
}
