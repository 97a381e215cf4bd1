/*
 * Robolectric tests drive the search, mail, topic and notice list screens against a stub backend
 * and check paging, refreshing and the screens that rows open. Each test starts the backend, logs
 * a user in, seeds data where needed, opens the screen, and then polls with Host.waitUntil until
 * the list or the recorded requests reach the expected state. Two private helpers read the list's
 * shape: footer returns the last row's text only while it is visible, and loadMore scrolls to the
 * end and waits for a given number of data rows. Item counts in these tests include one header and
 * one footer, so a page of 20 data rows shows as 22 items.
 */
package com.pelvino.weather.feed

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.calendar.TopicListActivity
import com.pelvino.weather.module.personal.UserInfoActivity
import com.pelvino.weather.module.search.SearchActivity
import com.pelvino.weather.module.search.SearchResultActivity
import com.pelvino.weather.module.welfare.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.host.Host
import stub.server.Ledger

@RunWith(RobolectricTestRunner::class)
class ListsTest : FeedTest() {

    /** Search: a hot tag finds users by name and a result opens the profile; an empty search finds nobody. */
    @Test
    fun search() {
        val server = Host.backend()
        Host.loggedIn(server)
        // The user's name contains the hot tag tapped below, so the tag search is expected to list
        // this user.
        val other = other(server, "晴天小雨")
        val search = open(SearchActivity::class.java)
        tapText(search.findViewById(R.id.labels)!!, "晴天")
        val result = next(search, SearchResultActivity::class.java)
        tapText(result.findViewById(R.id.rv_search_result)!!, "晴天小雨")
        assertEquals(other.id, next(result, UserInfoActivity::class.java).intent.getStringExtra("userid"))
        // The search action fires with nothing typed into the box, so the next request carries an
        // empty search parameter.
        search.findViewById<EditText>(R.id.et_search)!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val none = next(search, SearchResultActivity::class.java)
        // This polls the last recorded request rather than the screen, because the empty result
        // shows no rows to wait for.
        assertTrue(Host.waitUntil { server.last("api/user/findUserListBySearch4HomePage")!!.param("search") == "" })
        assertTrue(Host.answered())
        assertEquals(0, none.findViewById<RecyclerView>(R.id.rv_search_result)!!.childCount)
    }

    /** The footer row's text once shown: an XRecyclerView list is header, data rows, footer. */
    private fun footer(list: RecyclerView) = list.run { scrollToPosition(adapter!!.itemCount - 1); findViewHolderForAdapterPosition(adapter!!.itemCount - 1) }
        ?.itemView?.takeIf { it.visibility == View.VISIBLE }?.let { (it as TextView).text.toString() }

    /**
     * The scroll goes to the footer position to trigger the next page. The result is the wait's
     * boolean, true once itemCount equals rows plus 2 for the header and footer. For example, 25
     * follows give 27 items.
     */
    private fun loadMore(list: RecyclerView, rows: Int) = list.smoothScrollToPosition(list.adapter!!.itemCount - 1).let { Host.waitUntil { list.adapter!!.itemCount == rows + 2 } }

    /** Mail list, following tab: pages of 20 (a short page ends the list), the header row before the data, and a
     * refresh that starts again at page 1 and then loads more again. */
    @Test
    fun mailPages() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        // getOrPut creates the logged-in user's follow map if it is missing. The loop below fills
        // it with 25 users, from mobile 13700000001 to 13700000025, with values 1 to 25.
        val mine = Ledger.of(server).follows.getOrPut(me.id) { LinkedHashMap() }
        (1..25).forEach { mine[server.state.userFor("137%08d".format(it)).id] = it.toLong() }
        val mail = open(MailListActivity::class.java, intent(MailListActivity::class.java).putExtra("type", 1))
        var tab: MailFragment? = null
        // tab is assigned inside the polled lambda, so after the wait it holds the fragment whose
        // mail_type argument matches and whose view exists.
        assertTrue(Host.waitUntil { tab = mail.supportFragmentManager.fragments.filterIsInstance<MailFragment>().firstOrNull { it.arguments?.getString("mail_type") == "关注" }; tab?.view != null })
        val list = tab!!.requireView().findViewById<RecyclerView>(R.id.rv_mail_list)
        // 22 items are one full page of 20 plus header and footer. Position 1 is the first data
        // row because position 0 is the header.
        assertTrue(Host.waitUntil { list.adapter!!.itemCount == 22 && list.findViewHolderForAdapterPosition(1) != null })
        val newest = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The follow seeded last, with value 25, is expected as the first data row. Its title is
        // the fixed prefix followed by the user's id.
        assertEquals("用户" + server.state.userByMobile("13700000025")!!.id, newest.text(R.id.tv_card_title))
        newest.performClick()
        assertTrue(toasted("网易云信ID为空！"))
        // The second page brings 5 rows, from 25 to 27 items. A page shorter than 20 makes the
        // footer show the end-of-list text.
        assertTrue(loadMore(list, 25) && Host.waitUntil { footer(list) == "没有更多了" })
        // Refreshing loads page 1 again, so the count drops back to 22. The load-more that follows
        // succeeding shows that the end-of-list state was cleared.
        tab!!.onRefresh()
        assertTrue(Host.waitUntil { list.adapter!!.itemCount == 22 })
        assertTrue(loadMore(list, 25))
    }

    /** Topic list: a short second page ends the list, and a refresh lets it load more again. */
    @Test
    fun topicPages() {
        val server = Host.backend()
        Host.loggedIn(server)
        val seeded = server.seed("feed.topics").asJsonArray
        (1..21 - seeded.size()).forEach { i -> seeded.add(seeded[0].asJsonObject.deepCopy().apply { addProperty("dynamicTopicId", "t-$i"); addProperty("topicName", "话题$i") }) }
        val topics = open(TopicListActivity::class.java)
        val list = topics.findViewById<RecyclerView>(R.id.rv_topic_list)!!
        assertTrue(Host.waitUntil { list.adapter!!.itemCount == 22 })
        assertTrue(loadMore(list, 21) && Host.waitUntil { footer(list) == "没有更多了" })
        topics.onRefresh()
        assertTrue(Host.waitUntil { list.adapter!!.itemCount == 22 })
        // The list is scrolled back to the top and the test waits until it cannot scroll up, so
        // the next smooth scroll to the end is a real scroll that can trigger paging.
        list.scrollToPosition(0)
        assertTrue(Host.waitUntil { !list.canScrollVertically(-1) } && loadMore(list, 21))
    }

    /** Notices: one short page ends the list; a notice with a link opens it. */
    @Test
    fun notices() {
        val server = Host.backend()
        Host.loggedIn(server)
        val notices = open(NoticeListActivity::class.java)
        val list = notices.findViewById<RecyclerView>(R.id.rv_notice_list)!!
        // Both conditions are awaited together: the linked notice is present, and one short page
        // has already ended the list.
        assertTrue(Host.waitUntil { row(list, "社区公约") != null && footer(list) == "没有更多了" })
        row(list, "欢迎使用")!!.performClick()
        row(list, "社区公约")!!.performClick()
        // The started web screen must carry the linked notice's URL as its url extra.
        assertEquals("http://h5.app.example/view/convention.html", next(notices, CommonWebActivity::class.java).intent.getStringExtra("url"))
    }
}
