/*
 * Robolectric tests that drive the dynamic feed screens end to end against a stub backend from
 * Host. Each test creates its own server and logged-in user, and may seed data by posting as a
 * user through asUser. It then works the screens and checks them two ways: what the views show,
 * and what the server recorded, read through server.last(path).param(name). Asynchronous loads are
 * awaited with Host.waitUntil, whose result is asserted, so a timeout fails the test. Screen
 * changes are followed with next, given the activity class expected to start.
 */
package com.pelvino.weather.feed

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.calendar.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.host.Host
import stub.server.UserBook

@RunWith(RobolectricTestRunner::class)
class DynamicTest : FeedTest() {

    /**
     * The !! fails the test at once if the activity's layout lacks the list.
     */
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_dyanmic_view)!!

    /** Job 31: join a topic, add a second from the topic list and two pictures (uploaded to OSS), post; it shows in
     * my dynamics, whose topic tag lists it again. An empty text is refused. */
    @Test
    fun postDynamic() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        // The topicId extra is expected back as one of the posted topicIds.
        val topic = open(TopicDetailActivity::class.java, intent(TopicDetailActivity::class.java).putExtra("topicName", "今日天气").putExtra("topicId", "t-weather"))
        topic.tap(R.id.pass)
        val release = next(topic, ReleaseDynamicActivity::class.java)
        release.tap(R.id.rl_add_topic)
        val topics = next(release, TopicListActivity::class.java)
        val rows = topics.findViewById<RecyclerView>(R.id.rv_topic_list)!!
        assertTrue(Host.waitUntil { row(rows, "生活日常") != null })
        row(rows, "生活日常")!!.tap(R.id.btn_topic_join)
        // Joining a topic from the list must close that list and return to the release screen.
        assertTrue(topics.isFinishing)
        Thread.sleep(900) // PictureSelector ignores a second open within 800 ms of wall-clock time
        release.tap(R.id.img_add_pic)
        pick(release, 2)
        // The first post attempt has no text yet and must be refused with a toast.
        release.tap(R.id.pass)
        assertTrue(toasted("请说说你的知心话哦！"))
        release.type(R.id.edt_content, "雨后彩虹")
        release.tap(R.id.pass)
        assertTrue(Host.waitUntil { release.isFinishing })
        val sent = server.last("api/dynamic/insertDynamic")!!
        // Compared as sets, so the order of the topic ids is not checked.
        assertEquals(setOf("t-weather", "t-life"), sent.param("topicIds").split(",").toSet())
        val keys = sent.param("fileId").split(",")
        // Each file key must start with the user's id and exist in the stub bucket, so the
        // pictures were stored before the post was sent.
        assertTrue(keys.size == 2 && keys.all { it.startsWith(me.id + "/") && UserBook.of(server).objects.containsKey("example-bucket/$it") })

        val mine = open(MyDynamicActivity::class.java)
        assertTrue(Host.waitUntil { row(list(mine), "雨后彩虹") != null })
        // Both picked pictures must appear in the row's image layout.
        assertEquals(2, row(list(mine), "雨后彩虹")!!.findViewById<ViewGroup>(R.id.img_layout).childCount)
        // Tapping the topic tag in the row must open that topic's detail screen, which also lists
        // the post.
        tapText(row(list(mine), "雨后彩虹")!!.findViewById(R.id.rv_topic_view), "#今日天气#")
        val again = next(mine, TopicDetailActivity::class.java)
        assertTrue(Host.waitUntil { row(list(again), "雨后彩虹") != null })
    }

    /** Job 32 in my dynamics: like, comment (a blank one is not sent), picture preview, forward; the row opens the
     * detail page, whose script gets the dynamic's id from the bridge. */
    @Test
    fun likeCommentForward() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        // Seeds a post with two file ids directly on the server, so the screen loads existing
        // data.
        asUser(me, "api/dynamic/insertDynamic", """{"content":"晴","fileType":"PIC","fileId":"${me.id}/1,${me.id}/2"}""")
        val mine = open(MyDynamicActivity::class.java)
        // Looks the row up again on every call, because the list may rebind its views after each
        // update.
        fun post() = row(list(mine), "晴")
        assertTrue(Host.waitUntil { post() != null })
        post()!!.tap(R.id.ll_likes)
        assertTrue(Host.waitUntil { post()!!.text(R.id.tv_fabulous_num) == "1" })
        // The id comes from the like request and is reused to check the share request and the
        // detail page.
        val id = server.last("api/dynamic/praiseAndUnPraise")!!.param("dynamicId")
        post()!!.tap(R.id.ll_comment)
        // A blank comment must leave the dialog open and send no request.
        val box = comment(mine.supportFragmentManager, "  ")
        assertTrue(box.isShowing && server.last("api/dynamic/insertCommentByDynamic") == null)
        comment(mine.supportFragmentManager, "好天气")
        assertTrue(Host.waitUntil { post()!!.text(R.id.tv_comment_num) == "1" })
        assertEquals("好天气", server.last("api/dynamic/insertCommentByDynamic")!!.param("content"))

        // Tapping the second picture must open a preview dialog other than the comment box.
        post()!!.findViewById<ViewGroup>(R.id.img_layout).getChildAt(1).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing && ShadowDialog.getLatestDialog() !== box)
        post()!!.tap(R.id.ll_share)
        val forward = next(mine, ReleaseDynamicActivity::class.java)
        // The forward screen shows the logged-in user's nickname as sender.
        assertEquals(me.nickName, forward.text(R.id.tv_sender))
        forward.type(R.id.edt_content, "转给大家")
        forward.tap(R.id.pass)
        assertTrue(Host.waitUntil { forward.isFinishing })
        assertEquals(id, server.last("api/dynamic/insertShareByDynamic")!!.param("dynamicId"))

        post()!!.performClick()
        val detail = next(mine, CommonWebActivity::class.java)
        page(detail, "dynamicDetails")
        // The JSON reaches the page as a string inside the evaluated script, so its quotes appear
        // backslash-escaped.
        assertTrue(Host.waitUntil { shadowOf(web(detail)).lastEvaluatedJavascript?.contains("\\\"dynamicId\\\":\\\"$id\\\"") == true })
    }

    private fun feed(type: String): RecyclerView {
        // The feed type comes only from the fragment's "type" argument.
        val f = DynamicDetailFragment().apply { arguments = Bundle().apply { putString("type", type) } }
        // commitNow makes the fragment's view exist before requireView runs.
        open(FragmentActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        return f.requireView().findViewById(R.id.rv_dyanmic_view)
    }

    /** The first data row: row 0 of an XRecyclerView is its refresh header. */
    private fun first(list: RecyclerView) = list.findViewHolderForAdapterPosition(1)?.itemView

    /** The feed tabs: following nobody, the followed tab suggests users; following one lists their dynamics, which
     * are liked and commented there; the selected tab puts the liked one first, the newest tab the latest one. */
    @Test
    fun feedTabs() {
        val server = Host.backend()
        Host.loggedIn(server)
        val other = other(server, "小雨")
        // Posted in order, so the second is the newest.
        for (text in listOf("第一条", "第二条")) asUser(other, "api/dynamic/insertDynamic", """{"content":"$text","fileType":""}""")
        val followed = feed("关注")
        // With nobody followed, the followed tab lists users, found here by nickname.
        assertTrue(Host.waitUntil { row(followed, "小雨") != null })
        row(followed, "小雨")!!.tap(R.id.btn_follow_tow)
        assertTrue(Host.waitUntil { row(followed, "第一条") != null })
        assertEquals(other.id, server.last("api/dynamic/followAndUnFollow")!!.param("otherUserId"))
        row(followed, "第一条")!!.tap(R.id.ll_likes)
        assertTrue(Host.waitUntil { row(followed, "第一条")!!.text(R.id.tv_fabulous_num) == "1" })
        row(followed, "第一条")!!.tap(R.id.ll_comment)
        // In this fragment the comment dialog is looked up in the fragment's child manager, not
        // the activity's.
        comment(FragmentManager.findFragment<DynamicDetailFragment>(followed).childFragmentManager, "同感")
        assertTrue(Host.waitUntil { row(followed, "第一条")!!.text(R.id.tv_comment_num) == "1" })
        // The like and the comment must name the same dynamic.
        assertEquals(server.last("api/dynamic/praiseAndUnPraise")!!.param("dynamicId"), server.last("api/dynamic/insertCommentByDynamic")!!.param("dynamicId"))

        val selected = feed("精选")
        assertTrue(Host.waitUntil { first(selected)?.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "第一条" })
        val newest = feed("最新")
        assertTrue(Host.waitUntil { first(newest)?.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "第二条" })
        // The newest tab must show the author as already followed after the follow above.
        assertEquals("已关注", first(newest)!!.text(R.id.btn_follow))
    }

    /** The followed tab's second page adds to the first, so a comment on a post there is for that post, as its like is. */
    @Test
    fun followedTabsSecondPageCommentsOnThePostTapped() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val other = other(server, "小雨")
        // 21 posts, so that reaching the oldest, posted first, needs the second page.
        for (i in 1..21) asUser(other, "api/dynamic/insertDynamic", """{"content":"第${i}条","fileType":""}""")
        // The follow is made on the server, so the tab lists posts straight away.
        asUser(me, "api/dynamic/followAndUnFollow?userId=${me.id}&otherUserId=${other.id}&flag=true", "{}")
        val followed = feed("关注")
        assertTrue(Host.waitUntil { row(followed, "第21条") != null })
        followed.smoothScrollToPosition(followed.adapter!!.itemCount - 1)
        // Each poll scrolls to the new end again, because itemCount grows when the next page is
        // appended.
        assertTrue(Host.waitUntil { followed.scrollToPosition(followed.adapter!!.itemCount - 1); row(followed, "第1条") != null })
        row(followed, "第1条")!!.tap(R.id.ll_likes)
        row(followed, "第1条")!!.tap(R.id.ll_comment)
        comment(FragmentManager.findFragment<DynamicDetailFragment>(followed).childFragmentManager, "同感")
        assertTrue(Host.waitUntil { server.last("api/dynamic/insertCommentByDynamic") != null })
        // If the comment were bound to another row of the appended page, its id would differ from
        // the liked post's id.
        assertEquals(server.last("api/dynamic/praiseAndUnPraise")!!.param("dynamicId"), server.last("api/dynamic/insertCommentByDynamic")!!.param("dynamicId"))
    }
}
