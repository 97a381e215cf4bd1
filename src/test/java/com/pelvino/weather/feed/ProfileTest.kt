/*
 * Drives the profile screens: my own and another user's UserInfoActivity, reached through web page
 * bridge calls; the two personal-info editors; and UserInfoNewActivity with ordering and
 * reporting. Each test seeds Ledger and users on Host.backend, acts through the screens, then
 * checks both the shown text and what the server recorded, via server.last and UserBook. Picture
 * uploads go through pick and are counted with an RxBusTools listener on UpLoadHeadIconFileEvent.
 * The web helper opens a web activity with the url, roomId and dynamicId extras, the last two
 * empty.
 */
package com.pelvino.weather.feed

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.caldalor.library.utils.RxBusTools
import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonGameWebActivity
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.box.PlaceOrderBoxFragment
import com.pelvino.weather.module.personal.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.host.Host
import stub.server.Ledger
import stub.server.UserBook

@RunWith(RobolectricTestRunner::class)
class ProfileTest : FeedTest() {

    private fun <T : Activity> web(cls: Class<T>) = open(cls, intent(cls).putExtra("url", "http://h5.app.example/view/dynamicDetails.html")
        .putExtra("roomId", "").putExtra("dynamicId", ""))

    private fun pics(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_user_pic_list)!!

    /** Job 25, my profile from a page's inMeInfo: add a picture (uploaded to OSS); edit name, sex and head picture,
     * and see the new name on the profile. */
    @Test
    fun ownProfile() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val detail = web(CommonWebActivity::class.java)
        // The page's inMeInfo call is expected to start my own profile.
        page(detail, "inMeInfo")
        val profile = next(detail, UserInfoActivity::class.java)
        // With no pictures yet, the list has one child, the slot that opens the picker.
        assertTrue(Host.waitUntil { profile.text(R.id.tv_user_name) == me.nickName && pics(profile).childCount == 1 })
        Thread.sleep(900) // PictureSelector ignores a second open within 800 ms of wall-clock time
        pics(profile).getChildAt(0).performClick()
        pick(profile, 1)
        // The upload lands in the ledger's pics for me, and the list grows to picture plus slot,
        // which is 2.
        assertTrue(Host.waitUntil { Ledger.of(server).pics[me.id]?.size == 1 && pics(profile).childCount == 2 })
        profile.tap(R.id.pass)
        val edit = next(profile, ModifyPersonalInfoActivity::class.java)
        var icons = 0
        // The listener is registered before the head picture is picked, so that upload's event is
        // counted.
        RxBusTools.getDefault().register(EventMap.UpLoadHeadIconFileEvent::class.java) { icons++ }
        edit.type(R.id.edt_name, "晴天娃娃")
        edit.tap(R.id.ll_sex)
        // The sex dialog lists its choices as text, so the choice is tapped by its label.
        tapText(dialogRoot(), "女")
        Thread.sleep(900) // PictureSelector ignores a second open within 800 ms of wall-clock time
        edit.tap(R.id.img_user_pic)
        pick(edit, 1)
        // The screen keeps the picture's key when it hears of the upload.
        assertTrue(Host.waitUntil { icons == 1 })
        // There are two stored objects: the profile picture from earlier and the new head picture.
        assertEquals(2, UserBook.of(server).objects.size)
        edit.tap(R.id.ll_save)
        // The editor finishes once the save has gone through.
        assertTrue(Host.waitUntil { edit.isFinishing })
        val sent = server.last("api/user/updateUserPersonalInfo")!!
        assertEquals("FEMALE", sent.param("sex"))
        // The icon sent lacks the bucket prefix, so the prefix is added to find it among
        // UserBook's keys.
        assertTrue(UserBook.of(server).objects.containsKey("example-bucket/" + sent.param("icon")))
        // The profile reloads on resume, which is how the new name reaches it.
        resume(profile)
        assertTrue(Host.waitUntil { profile.text(R.id.tv_user_name) == "晴天娃娃" })
    }

    /** Job 25, another user's profile from the game page's inOtherInfo: gifts, picture preview, follow, blacklist (a
     * second time gets the server's message); the page's other bridge methods answer the user JSON and close it. */
    @Test
    fun othersProfile() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val other = other(server, "小雨")
        val ledger = Ledger.of(server)
        // Seeds three gifts so the profile's gift total reads 3.
        ledger.deliver(other, me.id, ledger.gift("1001")!!, 3, "ROOM")
        // One stored picture means the list shows exactly one child, and tapping it previews the
        // picture instead of picking one.
        ledger.pics[other.id] = mutableListOf(Ledger.Pic("up1", "o/1", 1))
        val game = web(CommonGameWebActivity::class.java)
        page(game, "inOtherInfo", """{"otherUserId":"${other.id}"}""")
        val profile = next(game, UserInfoActivity::class.java)
        assertTrue(Host.waitUntil { profile.text(R.id.tv_user_name) == "小雨" && profile.text(R.id.tv_total_gift) == "TA收到的礼物（3）" && pics(profile).childCount == 1 })
        pics(profile).getChildAt(0).performClick()
        // For another user's picture, a preview dialog opens rather than the picker.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        profile.tap(R.id.btn_follow)
        // Following adds one fan, so the count reads 1 and the button text changes.
        assertTrue(Host.waitUntil { profile.text(R.id.btn_follow) == "已关注" && profile.text(R.id.tv_fans_num) == "1" })
        assertTrue(ledger.following(me.id, other.id))
        // Blocking runs twice through the menu dialog. The first attempt succeeds and the second
        // gets the server's refusal.
        for (msg in listOf("拉黑成功！", "该用户已在黑名单中")) {
            profile.tap(R.id.pass)
            tapText(dialogRoot(), "拉黑")
            assertTrue(toasted(msg))
        }
        page(game, "weather")
        // The weather bridge method answers through evaluateJavascript, and the reply must carry
        // my token.
        assertTrue(Host.waitUntil { shadowOf(web(game)).lastEvaluatedJavascript?.contains(me.token) == true })
        page(game, "finish")
        assertTrue(Host.waitUntil { game.isFinishing })
    }

    /** EditPersonalInfoActivity from my own card: height, birthday with its constellation, and sex are saved and shown
     * as the server has them; the constellation rule at its month edges. */
    @Test
    fun editPersonalInfo() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        // A card for my own id finishes itself and starts the editor instead.
        val card = open(UserInfoNewActivity::class.java, intent(UserInfoNewActivity::class.java).putExtra("userid", me.id))
        val edit = next(card, EditPersonalInfoActivity::class.java)
        assertTrue(card.isFinishing && Host.waitUntil { edit.text(R.id.tv_sex) == "男" })
        edit.tap(R.id.tv_height)
        tapText(dialogRoot(), "175")
        // Picking a height saves at once, so both the server-side user and the label read 175.
        assertTrue(Host.waitUntil { me.height == "175" && edit.text(R.id.tv_height) == "175" })
        edit.tap(R.id.tv_birthday)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1995, 7, 10) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The sign shows at once; the save's answer, and the reload it brings, come after.
        assertTrue(Host.waitUntil { server.last("api/user/updateUserPersonalInfo") != null } && Host.answered())
        // DatePicker months count from 0, so month 7 is saved as 1995-08-10 and the sign is worked
        // out for that date.
        assertEquals(listOf("1995-08-10", "狮子座"), listOf(me.birthday, edit.text(R.id.tv_constellation)))
        // The sign is sent with the save, not only shown on screen.
        assertEquals("狮子座", server.last("api/user/updateUserPersonalInfo")!!.param("constellation"))
        edit.tap(R.id.tv_sex)
        tapText(dialogRoot(), "女")
        // Changing sex saves too, and height must still read 175 after the reload the save brings.
        assertTrue(Host.waitUntil { me.sex == "FEMALE" && edit.text(R.id.tv_sex) == "女" && edit.text(R.id.tv_height) == "175" })
        // Months count from 0 here as well. Each pair (January 19/20, March 20/21, December 21/22)
        // straddles a change of sign.
        mapOf(0 to 19 to "摩羯座", 0 to 20 to "水瓶座", 2 to 20 to "双鱼座", 2 to 21 to "白羊座", 11 to 21 to "射手座", 11 to 22 to "摩羯座")
            .forEach { (date, sign) -> assertEquals(sign, edit.getConstellation(date.first, date.second)) }
    }

    /** UserInfoNewActivity of a user with an open skill: the pictures banner, two hours of the skill ordered (I have
     * diamonds); then a report from the card's menu, refused until a proof picture is uploaded. */
    @Test
    fun otherUsersCard() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val other = other(server, "阿晴")
        Ledger.of(server).apply {
            // 100 diamonds is enough for the order placed below.
            credit(me, 100, "RECHARGE")
            takingOrders.add(other.id)
            quali(other.id, "q-game").apply { openFlag = true; giftId = "1001"; giftNum = 2 }
            pics[other.id] = mutableListOf(Ledger.Pic("up1", "o/1", 1))
        }
        val card = open(UserInfoNewActivity::class.java, intent(UserInfoNewActivity::class.java).putExtra("userid", other.id))
        assertTrue(Host.waitUntil { card.text(R.id.tv_user_name) == "阿晴" })
        // The banner's pager has one page for the one seeded picture.
        assertEquals(1, (card.findViewById<android.view.ViewGroup>(R.id.xbanner)!!.getChildAt(0) as ViewPager).adapter!!.count)
        tapText(card.findViewById(R.id.rv_reason_list)!!, "游戏陪玩")
        // The order box is a fragment added asynchronously after the skill row is tapped.
        assertTrue(Host.waitUntil { card.supportFragmentManager.fragments.any { it is PlaceOrderBoxFragment && it.view != null } })
        val box = card.supportFragmentManager.fragments.filterIsInstance<PlaceOrderBoxFragment>().single().requireView()
        box.tap(R.id.img_add)
        // With giftNum 2, the box reads 4 after one add, which fits two hours at 2 each.
        assertEquals("4钻石", box.text(R.id.tv_diamond_number))
        box.tap(R.id.btn_submit)
        // Submitting takes the 4, leaving 100 - 4 = 96, and a dialog with a follow-up choice
        // appears.
        assertTrue(Host.waitUntil { me.diamonds == 96 && find(dialogRoot(), "稍后联系") != null })
        tapText(dialogRoot(), "稍后联系")

        card.tap(R.id.pass)
        // The card's menu is a dialog, so the test waits for one that holds ll_report.
        assertTrue(Host.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.ll_report) != null })
        dialogRoot().tap(R.id.ll_report)
        val report = next(card, ReportUsersActivity::class.java)
        assertTrue(Host.waitUntil { row(report.findViewById(R.id.rv_reason_list)!!, "广告骚扰") != null })
        report.tap(R.id.btn_submit)
        // Submitting before a reason and proof are chosen is refused with this toast.
        assertTrue(toasted("请上传举报凭证后提交"))
        tapText(report.findViewById(R.id.rv_reason_list)!!, "广告骚扰")
        var icons = 0
        RxBusTools.getDefault().register(EventMap.UpLoadHeadIconFileEvent::class.java) { icons++ }
        report.type(R.id.edt_msg, "发广告")
        Thread.sleep(900) // PictureSelector ignores a second open within 800 ms of wall-clock time
        report.tap(R.id.img_add_pic)
        pick(report, 1)
        assertTrue(Host.waitUntil { icons == 1 })
        // Only the proof picture is stored, so there is one object.
        assertEquals(1, UserBook.of(server).objects.size)
        report.tap(R.id.btn_submit)
        assertTrue(toasted("举报成功！"))
        val sent = server.last("api/complaint/saveComplaintBySource")!!
        // The chosen reason is sent as AD, and the source is the reported user's id.
        assertEquals(listOf("AD", other.id), listOf(sent.param("complaintType"), sent.param("sourceId")))
    }
}
