/*
 * Checks room dialogs that are opened straight from the main screen set up by RoomTest, where the
 * owner of room r-1 is logged in and users 10002 and 10003 exist. The dialogs covered are the
 * online list with its manager toggle, the notice read and edit form, the mic request list, share
 * and report, and a channel page with its filter. Each test shows a dialog under a string tag it
 * chooses, such as "r-1#online#true" or a JSON EditNoticeBean. It then waits on views through
 * Host.waitUntil and inspects the requests the stub server recorded.
 */
package com.pelvino.weather.room

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.pelvino.weather.R
import com.pelvino.weather.dialog.*
import com.pelvino.weather.domin.EditNoticeBean
import com.pelvino.weather.module.box.*
import com.pelvino.weather.module.home.HomeDetailFragment
import com.pelvino.weather.module.personal.ReportUsersActivity
import com.pelvino.weather.module.weather.FilterResultsActivity
import okhttp3.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.host.Host
import stub.server.EightServer

@RunWith(RobolectricTestRunner::class)
class RoomDialogsTest : RoomTest() {

    /**
     * Gives the decor view of the most recently shown platform dialog, where the row's action
     * sheet is searched; the `!!` throws if that dialog has no window.
     */
    private fun sheet() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun ownerMakesAnOnlineUserManager() {
        val activity = start()
        // login returns the guest's session, and its token is sent below so the stub server
        // records the guest as a user who asked about r-1.
        val guest = server.state.login(server.state.userFor("13800000002"))
        // The guest is in the room: the server counts whoever asks about it.
        OkHttpClient().newCall(Request.Builder().url(EightServer.url + "api/room/onlineUserList?roomId=r-1")
            .header("user_token", guest.token).post(RequestBody.create(null, ByteArray(0))).build()).execute().close()
        val online = activity.show(OnlineFragment.getInstance(), "r-1#online#true")
        assertTrue(Host.waitUntil { online.texts(R.id.rv_on_line, R.id.tv_name) == listOf("用户10001", "用户10002") })
        // Row 1 is the guest 用户10002; row 0 is the owner.
        online.tapRow(R.id.rv_on_line, 1)
        assertTrue(Host.waitUntil { find(sheet(), "设置管理") != null })
        tapText(sheet(), "设置管理")
        // Three onlineUserList calls are expected in all: the guest's own request above, the
        // list's first load, and one more after the tap.
        assertTrue(Host.waitUntil { server.received.count { it.path == "api/room/onlineUserList" } == 3 })
        // settle makes the app read every pending answer before the last
        // addManagerByRoomIdAndUserId request is inspected.
        settle()
        assertEquals(guest.id, server.last("api/room/addManagerByRoomIdAndUserId")!!.param("userId"))
        online.tapRow(R.id.rv_on_line, 1)
        // The same row's sheet now offers to cancel management, so the reloaded list must mark the
        // guest as a manager.
        assertTrue(Host.waitUntil { find(sheet(), "取消管理") != null })
    }

    @Test
    fun noticeIsReadOrEditedAndAnEmptyOneIsNotSent() {
        val activity = start()
        // An EditNoticeBean whose first value is "false" opens the read-only form: the edit block
        // is GONE and the notice text is in tv_msg.
        val read = activity.show(NoticeFragment.getInstance(), Gson().toJson(EditNoticeBean("false", "r-1", "欢迎来到晴天小屋")))
        assertEquals(View.GONE, read.v(R.id.ll_edit_notice).visibility)
        assertEquals("欢迎来到晴天小屋", read.text(R.id.tv_msg))
        read.tap(R.id.img_close)
        assertTrue(Host.waitUntil { !read.isAdded })
        val edit = activity.show(NoticeFragment.getInstance(), Gson().toJson(EditNoticeBean("true", "r-1", "欢迎来到晴天小屋")))
        val box = edit.v(R.id.edt_msg) as EditText
        assertEquals("欢迎来到晴天小屋", box.text.toString())
        // Saving an empty notice must send no updateNotice request; settle lets any request
        // already sent be answered, so the null check cannot pass merely because a request is
        // still in flight.
        box.setText("")
        edit.tap(R.id.btn_save)
        settle()
        assertNull(server.last("api/room/updateNotice"))
        // After a non-empty save, the test checks the toast, the dialog's dismissal and the
        // request's notice parameter.
        box.setText("今晚八点开唱")
        edit.tap(R.id.btn_save)
        assertTrue(toasted("更新成功"))
        assertTrue(Host.waitUntil { !edit.isAdded })
        assertEquals("今晚八点开唱", server.last("api/room/updateNotice")!!.param("notice"))
    }

    @Test
    fun ownerInvitesTheChosenMicRequest() {
        val mic = start().show(RequestMicListFragment.getInstance(), "r-1")
        assertTrue(Host.waitUntil { mic.texts(R.id.rv_mic_list, R.id.tv_name) == listOf("用户10002", "用户10003") })
        // With no row chosen, the invite button only shows a toast; row 1, user 10003, is then
        // selected.
        mic.tap(R.id.btn_up_mic)
        assertTrue(toasted("请选择申请上麦的人"))
        mic.tapRow(R.id.rv_mic_list, 1)
        mic.tap(R.id.btn_up_mic)
        assertTrue(Host.waitUntil { !mic.isAdded })
        val call = server.last("api/roommicro/inviteReqMicro")!!
        // The three parameters are joined with spaces so one assertion covers them all: reqUserId
        // 10003, flag true and roomId r-1.
        assertEquals("10003 true r-1", listOf("reqUserId", "flag", "roomId").joinToString(" ") { call.param(it) })
    }

    @Test
    fun shareBoxReportsTheTaggedUser() {
        val activity = start()
        assertNotNull(activity.show(ShareFragment.instance, "").view)
        // The report screen is built from the very intent the report tap started, so its title
        // shows the user name that intent carries.
        activity.show(ShareBoxFragment.getInstance(), "10002OOOOOOOO用户10002").tap(R.id.ll_report)
        val report = Robolectric.buildActivity(ReportUsersActivity::class.java, started(activity, ReportUsersActivity::class.java)).setup().get()
        assertEquals("请选择举报 【用户10002 】的原因", report.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
    }

    @Test
    fun channelPageListsItsRoomsAndTheFilterOpensResults() {
        val activity = start()
        // roomTypeId and roomIndex are the page's arguments; commitNow adds the page
        // synchronously, so its view exists before the list is awaited.
        val page = HomeDetailFragment().apply { arguments = Bundle().apply { putString("roomTypeId", "rt-chat"); putInt("roomIndex", 1) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertTrue(Host.waitUntil { page.texts(R.id.rv_room_view, R.id.tv_chat_name) == listOf("晴天小屋", "云上歌会") })
        // Tapping a room by its shown name must lead to a findLiveById request.
        page.tapRow(R.id.rv_room_view, "云上歌会")
        assertTrue(Host.waitUntil { server.last("api/room/findLiveById") != null })
        val filter = activity.show(IndexFilterBoxFragment.getInstance(), "")
        assertTrue(Host.waitUntil { filter.texts(R.id.rv_skill_list, R.id.tv_bank_name) == listOf("游戏陪玩", "语音聊天", "唱歌") })
        filter.tapRow(R.id.rv_skill_list, "唱歌")
        // Picking a skill starts FilterResultsActivity; the test builds it from that intent, and
        // its back button must finish it.
        val results = Robolectric.buildActivity(FilterResultsActivity::class.java, started(activity, FilterResultsActivity::class.java)).setup().get()
        assertTrue(Host.waitUntil { !filter.isAdded })
        results.findViewById<View>(R.id.index_back)!!.performClick()
        assertTrue(results.isFinishing)
    }
}
