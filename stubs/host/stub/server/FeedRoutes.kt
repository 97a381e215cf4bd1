// Part of the stand-in backend (see EightServer.kt): dynamics, topics, follows, photos, search, complaints, mail lists and notices.
package stub.server

import com.google.gson.JsonObject
import stub.server.EightServer.Refusal
import stub.server.Ledger.Companion.int
import stub.server.Ledger.Companion.now
import stub.server.Ledger.Companion.objects
import stub.server.Ledger.Companion.page
import stub.server.Ledger.Companion.str

object FeedRoutes {

    /** Where an object key uploaded by KkOssUtil is served (its P_BUCKETNAME on its P_ENDPOINT host). */
    const val OSS_BASE = "https://example-bucket.oss-cn-beijing.aliyuncs.com/"

    /** The URL of an uploaded object key; full URLs and "" pass through. */
    fun fileUrl(key: String): String = if (key.isEmpty() || key.startsWith("http")) key else OSS_BASE + key

    /** A posted dynamic; a "SHARE" one forwards [shareOf]. */
    private class Dynamic(val id: String, val userId: String, val content: String, val fileType: String, val fileIds: String,
                          val topicIds: List<String>, val type: String, val shareOf: String, val time: Long)

    private class Comment(val id: String, val fromUid: String, val toUid: String, val replyTo: String, val content: String, val time: Long)

    fun register(s: EightServer) {
        val book = Ledger.of(s)
        val dynamics = ArrayList<Dynamic>()
        val comments = HashMap<String, MutableList<Comment>>()
        val praises = HashMap<String, MutableSet<String>>()
        val follows = book.follows
        val pics = book.pics
        val complaints = ArrayList<Map<String, String>>()

        fun topics() = s.seed("feed.topics").asJsonArray.objects()
        fun following(a: String?, b: String) = book.following(a, b)
        /**
         * A dynamic 125 s old gives sec 125 and "2分钟前", one 7200 s old gives "2小时前", and anything
         * under a minute gives "刚刚".
         */
        fun ago(t: Long): String {
            val sec = (now() - t) / 1000
            return when {
                sec < 60 -> "刚刚"
                sec < 3600 -> "${sec / 60}分钟前"
                sec < 86400 -> "${sec / 3600}小时前"
                else -> "${sec / 86400}天前"
            }
        }

        fun shares(d: Dynamic) = dynamics.count { it.shareOf == d.id }
        /**
         * Heat is praises plus comments plus shares, all held in memory, so it stays 0 until
         * someone acts; selectedFlag and the heat ordering both rest on it.
         */
        fun heat(d: Dynamic) = praises[d.id].orEmpty().size + comments[d.id].orEmpty().size + shares(d)

        fun topicBean(t: JsonObject): JsonObject = t.deepCopy().apply {
            val ds = dynamics.filter { t.str("dynamicTopicId") in it.topicIds }
            addProperty("dynamicCount", ds.size)
            addProperty("userCount", ds.map { it.userId }.distinct().size)
            addProperty("createTime", 1577836800000L)
            addProperty("deleteFlag", false)
            addProperty("enableFlag", true)
        }

        /** [d] as DyamicBean, with the flags of [viewer]. */
        fun bean(d: Dynamic, viewer: State.User?): LinkedHashMap<String, Any?> {
            val author = s.state.userById(d.userId)
            val card = if (author != null) book.card(author) else linkedMapOf<String, Any?>("userId" to d.userId, "username" to "", "iconUrl" to "", "sex" to "", "age" to 0)
            card["minAgo"] = ago(d.time)
            val orig = dynamics.firstOrNull { it.id == d.shareOf }
            val ts = topics().filter { it.str("dynamicTopicId") in d.topicIds }
            val urls = d.fileIds.split(",").filter { it.isNotEmpty() }.map { fileUrl(it) }
            return linkedMapOf(
                "dynamicId" to d.id, "userId" to d.userId, "createUserId" to d.userId, "updateUserId" to d.userId,
                "content" to d.content, "createTime" to d.time, "updateTime" to d.time, "auditStatus" to "PASS",
                "deleteFlag" to false, "enableFlag" to true, "dynamicMinAgo" to ago(d.time), "dynamicType" to d.type,
                "dynamicShareId" to d.shareOf, "dynamicTopicList" to ts.map { topicBean(it) }, "dynamicUserVo" to card,
                "fileId" to d.fileIds, "fileType" to d.fileType, "fileUrls" to urls.joinToString(","), "previewUrl" to (urls.firstOrNull() ?: ""),
                "followFlag" to following(viewer?.id, d.userId), "praiseFlag" to (viewer != null && viewer.id in praises[d.id].orEmpty()),
                "praiseCount" to praises[d.id].orEmpty().size, "commentCount" to comments[d.id].orEmpty().size, "shareCount" to shares(d),
                "readCount" to 0, "giftCount" to 0, "giftFlag" to false, "myselfFlag" to (viewer?.id == d.userId), "selectedFlag" to (heat(d) > 0),
                "shareContent" to (orig?.content ?: ""), "shareUserId" to (orig?.userId ?: ""),
                "shareUserName" to (orig?.let { s.state.userById(it.userId)?.nickName } ?: ""),
                "topicIds" to ts.joinToString(",") { it.str("dynamicTopicId") }, "topicNames" to ts.joinToString(",") { it.str("topicName") }
            )
        }

        fun list(call: EightServer.Call, pick: (List<Dynamic>) -> List<Dynamic>) =
            synchronized(book) { page(pick(dynamics), call).map { bean(it, call.user) } }

        fun dynamic(id: String) = dynamics.firstOrNull { it.id == id } ?: throw Refusal("动态不存在")

        // ---------- dynamics ----------

        s.route("api/dynamic/findDynamicVoPages4New", needsUser = false) { call -> list(call) { it } }

        s.route("api/dynamic/findDynamicVoPages4Heat", needsUser = false) { call -> list(call) { all -> all.sortedByDescending { heat(it) } } }

        s.route("api/dynamic/findMyDynamicVoPages", needsUser = false) { call ->
            val owner = call.param("userId").ifEmpty { call.me().id }
            list(call) { all -> all.filter { it.userId == owner } }
        }

        s.route("api/dynamic/findDynamicVoPagesByTopicName", needsUser = false) { call ->
            list(call) { all -> all.filter { call.param("dynamicTopicId") in it.topicIds } }
        }

        s.route("api/dynamic/findDynamicVoPages4Follow") { call ->
            val me = call.me()
            synchronized(book) {
                val mine = follows[me.id].orEmpty()
                linkedMapOf(
                    "dynamicVoList" to page(dynamics.filter { it.userId in mine }, call).map { bean(it, me) },
                    "fllowUserList" to s.state.users.values.filter { it.id != me.id && it.id !in mine }.sortedBy { it.id }.take(10).map { book.card(it) }
                )
            }
        }

        s.route("api/dynamic/findDynamicTopic", needsUser = false) { call -> synchronized(book) { page(topics(), call).map { topicBean(it) } } }

        s.route("api/dynamic/insertDynamic") { call ->
            val me = call.me()
            val content = call.param("content").trim()
            if (content.isEmpty()) throw Refusal("请说说你的知心话哦！")
            val fileType = call.param("fileType")
            if (fileType == "PIC" && call.param("fileId").isBlank()) throw Refusal("请上传图片")
            val known = topics().map { it.str("dynamicTopicId") }
            val topicIds = call.param("topicIds").split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if (topicIds.any { it !in known }) throw Refusal("话题不存在")
            synchronized(book) {
                // New dynamics go to index 0, so the plain list comes out newest first; fileIds
                // are kept only for PIC posts, and duplicate topic ids are dropped.
                dynamics.add(0, Dynamic(book.nextId("dy"), me.id, content, fileType, if (fileType == "PIC") call.param("fileId") else "",
                    topicIds.distinct(), "RELEASE", "", now()))
            }
            null
        }

        s.route("api/dynamic/insertShareByDynamic") { call ->
            val me = call.me()
            val content = call.param("content").trim()
            if (content.isEmpty()) throw Refusal("请说说你的知心话哦！")
            synchronized(book) {
                val orig = dynamic(call.param("dynamicId"))
                dynamics.add(0, Dynamic(book.nextId("dy"), me.id, content, "", "", emptyList(), "SHARE", orig.id, now()))
            }
            null
        }

        s.route("api/dynamic/insertCommentByDynamic") { call ->
            val me = call.me()
            val content = call.param("content").trim()
            if (content.isEmpty()) throw Refusal("评论内容不能为空")
            synchronized(book) {
                val d = dynamic(call.param("dynamicId"))
                comments.getOrPut(d.id) { ArrayList() }.add(Comment(book.nextId("dc"), me.id, call.param("toUid").ifEmpty { d.userId },
                    call.param("dynamicCommentId"), content, now()))
            }
            null
        }

        s.route("api/dynamic/praiseAndUnPraise") { call ->
            val me = call.me()
            synchronized(book) {
                val d = dynamic(call.param("dynamicId"))
                val set = praises.getOrPut(d.id) { LinkedHashSet() }
                // Only the string "true" praises; any other flag, a missing one included,
                // unpraises, and repeats change nothing because praises is a set.
                if (call.param("flag") == "true") set.add(me.id) else set.remove(me.id)
            }
            null
        }

        s.route("api/dynamic/followAndUnFollow") { call ->
            val me = call.me()
            val other = s.state.userById(call.param("otherUserId")) ?: throw Refusal("用户不存在")
            if (other.id == me.id) throw Refusal("不能关注自己")
            synchronized(book) {
                val mine = follows.getOrPut(me.id) { LinkedHashMap() }
                // putIfAbsent keeps the first follow time on a repeated follow, and that time
                // orders the follow, fan and friend lists.
                if (call.param("flag") == "true") mine.putIfAbsent(other.id, now()) else mine.remove(other.id)
            }
            null
        }

        // ---------- profile pieces ----------

        s.route("api/usergift/findUserGiftListByUserId") { call ->
            val owner = s.state.userById(call.param("userId")) ?: call.me()
            synchronized(book) {
                book.received.filter { it.receiverId == owner.id }.groupBy { it.giftId }.mapNotNull { (giftId, rows) ->
                    val gift = book.gift(giftId) ?: return@mapNotNull null
                    val num = rows.sumOf { it.num }
                    val last = rows.first()
                    linkedMapOf(
                        "userGiftId" to last.id, "giftId" to giftId, "giftName" to gift.str("giftName"), "giftIcon" to gift.str("giftIcon"),
                        "giftType" to gift.str("giftType"), "giftDiamondNum" to gift.int("giftDiamondNum"), "giftNum" to num,
                        "coinNum" to gift.int("giftDiamondNum") * num, "giftSource" to last.source, "sourceId" to "", "userBackpackId" to "",
                        "receiverUserId" to owner.id, "receiverUserName" to owner.nickName, "senderUserId" to last.senderId,
                        "senderUserName" to (s.state.userById(last.senderId)?.nickName ?: ""), "createTime" to last.time,
                        "updateTime" to last.time, "ts" to last.time, "createUserId" to last.senderId, "updateUserId" to last.senderId,
                        "deleteFlag" to false
                    )
                }
            }
        }

        s.route("api/userpic/insertUserPic") { call ->
            val me = call.me()
            if (call.param("fileId").isBlank()) throw Refusal("请上传图片")
            synchronized(book) {
                val mine = pics.getOrPut(me.id) { ArrayList() }
                // The order is one past the highest existing order, so the first picture gets 1
                // and removals leave gaps.
                mine.add(Ledger.Pic(book.nextId("up"), call.param("fileId"), (mine.maxOfOrNull { it.order } ?: 0) + 1))
            }
            null
        }

        s.route("api/userpic/removeUserPic") { call ->
            val me = call.me()
            synchronized(book) {
                if (pics[me.id]?.removeIf { it.id == call.param("userPicId") } != true) throw Refusal("图片不存在")
            }
            null
        }

        // No route starts a live room, so nobody is ever live anywhere.
        s.route("api/room/findLiveById") { linkedMapOf("roomId" to "") }

        // ---------- search ----------

        s.route("api/searchhot/findSearchHotList", needsUser = false) { s.seed("feed.hotSearch") }

        s.route("api/searchhot/findSearchRoomListLimit", needsUser = false) { call ->
            synchronized(book) {
                s.seed("room.rooms").asJsonArray.objects().sortedByDescending { it.int("roomHeats") }.take(6).map { r ->
                    r.deepCopy().apply {
                        remove("micRequests")
                        addProperty("followFlag", following(call.user?.id, r.str("userId")))
                        addProperty("myselfFlag", call.user?.id == r.str("userId"))
                        addProperty("onlineNum", 0)
                        addProperty("startFlag", false)
                        addProperty("privateFlag", false)
                        addProperty("roomUnique", r.str("roomId"))
                        addProperty("backgroundImg", "")
                        addProperty("roomTheme", "")
                        addProperty("gameIntroduce", "")
                    }
                }
            }
        }

        s.route("api/user/findUserListBySearch4HomePage") { call ->
            val key = call.param("search").trim()
            if (key.isEmpty()) return@route emptyList<Any>()
            val found = s.state.users.values.filter { it.id == key || it.nickName.contains(key, ignoreCase = true) }.sortedBy { it.id }
            synchronized(book) { page(found, call).map { book.card(it) } }
        }

        // ---------- complaints ----------

        s.route("api/complaint/findComplaintType", needsUser = false) { s.seed("feed.complaintTypes") }

        s.route("api/complaint/saveComplaintBySource") { call ->
            val me = call.me()
            if (s.seed("feed.complaintTypes").asJsonArray.objects().none { it.str("codeType") == call.param("complaintType") })
                throw Refusal("请选择举报原因")
            if (call.param("complaintImg").isBlank()) throw Refusal("请上传举报凭证后提交")
            if (s.state.userById(call.param("sourceId")) == null) throw Refusal("用户不存在")
            synchronized(book) {
                // Only params named complaint*, plus sourceId and blacklistFlag, are stored, with
                // the caller's id added.
                complaints.add(call.params.filterKeys { it.startsWith("complaint") || it == "sourceId" || it == "blacklistFlag" } + ("userId" to me.id))
            }
            ""
        }

        // ---------- mail lists and notices ----------

        fun mail(me: State.User, otherId: String, since: Long): LinkedHashMap<String, Any?>? {
            val other = s.state.userById(otherId) ?: return null
            return book.card(other).apply {
                putAll(linkedMapOf(
                    "otherUserId" to other.id, "goodFriendId" to me.id + "-" + other.id, "remarks" to "", "lastLoginAddress" to "",
                    "lastLoginTime" to 0L, "neteaseAccid" to "", "neteaseToken" to "", "createTime" to since, "updateTime" to since,
                    "ts" to since, "createUserId" to me.id, "updateUserId" to me.id, "deleteFlag" to false
                ))
            }
        }

        s.route("api/messagemanage/getFollowListByPage") { call ->
            val me = call.me()
            synchronized(book) { page(follows[me.id].orEmpty().entries.reversed(), call).mapNotNull { mail(me, it.key, it.value) } }
        }

        s.route("api/messagemanage/getFansListByPage") { call ->
            val me = call.me()
            synchronized(book) {
                // Fans are users whose follow map names me, sorted newest follow first by that
                // follow's time.
                val fans = follows.entries.mapNotNull { (fan, them) -> them[me.id]?.let { fan to it } }.sortedByDescending { it.second }
                page(fans, call).mapNotNull { mail(me, it.first, it.second) }
            }
        }

        s.route("api/messagemanage/getGoodFriendListByPage") { call ->
            val me = call.me()
            synchronized(book) {
                val friends = follows[me.id].orEmpty().entries.filter { following(it.key, me.id) }.reversed()
                page(friends, call).mapNotNull { mail(me, it.key, maxOf(it.value, follows[it.key]!![me.id]!!)) }
            }
        }

        s.route("api/messagemanage/getMessageSystemLogList") { call -> page(s.seed("feed.notices").asJsonArray.objects(), call) }
    }
}
