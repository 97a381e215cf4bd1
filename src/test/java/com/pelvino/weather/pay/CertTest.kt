/*
 * Robolectric tests walk through identity certification against a stub backend. One flow submits a
 * real name and ID number, orders the certification fee without paying it, and then shows the
 * certified state once the ledger marks the face check done. The other flow picks three ID photos,
 * waits for their uploads, and submits the certification. The tests check the UI and the requests
 * recorded on the server, and change the ledger directly to stand for outside results. closeAll
 * runs after each test.
 */
package com.pelvino.weather.pay

import android.app.Activity
import android.content.Intent
import android.view.View
import com.caldalor.library.utils.RxBusTools
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.personal.GodCertificationActivity
import com.pelvino.weather.module.personal.RealNameAuthenActivity
import com.pelvino.weather.module.setting.AuthenticationActivity
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.host.Host
import stub.server.Ledger
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CertTest {
    @After
    fun close() = closeAll()


    @Test
    fun realNameIsSubmittedItsFeeStaysUnpaidAndTheFaceCheckCertifies() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        val god = open(GodCertificationActivity::class.java)
        // The labels' layout texts equal the answer's, so wait for the answer's callback to have kept its bean.
        assertTrue(Host.waitUntil { server.last("api/userquali/showQualificationByUserId") != null && runCatching { god.mQualificationByUserIdBean }.isSuccess })
        assertEquals(listOf("去认证", "去完善"), listOf(god.text(R.id.tv_real_name), god.text(R.id.tv_over_info)))
        god.tap(R.id.btn_submit)
        // Submitting with the profile incomplete shows a dialog instead of submitting.
        assertTrue(dialogSays("完善资料才能开启资质哦～"))
        god.tap(R.id.rl_real_name)
        val screen = Robolectric.buildActivity(RealNameAuthenActivity::class.java, shadowOf(god).nextStartedActivity).setup()
        val a = screen.get()
        // The name is typed with surrounding spaces. The request checked below must carry it
        // trimmed.
        a.type(R.id.edt_realname, " 张三 ")
        a.tap(R.id.btn_submit)
        // Submitting with no ID number sends no certification request.
        assertNull(server.last("api/usercert/insertUserCert"))
        a.type(R.id.edt_idcard, "440106199001011234")
        a.tap(R.id.btn_submit)
        assertTrue(Host.waitUntil { a.findViewById<View>(R.id.btn_pay)!!.visibility == View.VISIBLE })
        assertEquals("张三", server.last("api/usercert/insertUserCert")!!.param("realName"))
        a.tap(R.id.btn_pay)
        // The toast count is taken before paying so that unpaidShown looks only at toasts shown
        // after the payment choice.
        val toasts = ShadowToast.shownToastCount()
        tapInDialog("支付宝")
        assertTrue(Host.waitUntil { server.last("api/order/createAliPayOrder") != null })
        // The fee order must name the g-cert goods before the payment order is created.
        assertEquals("g-cert", server.last("api/order/createSystemOrder")!!.param("goodsId"))
        unpaidShown(toasts)
        // While the fee is unpaid, no face-check URL is requested.
        assertNull(server.last("api/usercert/getAliCertUrl"))
        // The face check reports back; on return the screen shows the certified, masked ID.
        Ledger.of(server).certs[me.id]!!.status = "1003"
        // Pausing and resuming makes the screen fetch the certification again and pick up the
        // status set in the ledger.
        screen.pause().resume()
        // The masked number keeps the first six and last four digits and replaces the middle eight
        // with asterisks.
        assertTrue(Host.waitUntil { a.text(R.id.tv_sfz_num) == "440106********1234" })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_user_show)!!.visibility)
    }

    @Test
    fun idPhotosArePickedAndUploadedThenTheCertificationIsSubmitted() {
        val server = Host.backend()
        val me = Host.loggedIn(server)
        var uploads = 0
        // Each upload result posted on the bus is counted, so the test can wait for all three.
        RxBusTools.getDefault().register(EventMap.UpLoadFileEvent::class.java) { uploads++ }
        val a = open(AuthenticationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity::class.java).putExtra("type", ""))
        a.type(R.id.edt_name, "李四")
        a.type(R.id.edt_sfz, "44010619900101123X")
        a.tap(R.id.btn_submit)
        // Submitting with name and ID number but no photos is refused with a toast.
        assertTrue(toasted("请上传完整的身份证照片"))
        // One 256-byte temp file serves as the picked photo for all three slots.
        val photo = File.createTempFile("idcard", ".png").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        listOf(R.id.ll_upload_front, R.id.ll_upload_contrary, R.id.ll_upload_width).forEach { slot ->
            // The picker ignores a tap within 800 ms (wall time) of the last one; a user's next pick comes later.
            Thread.sleep(900)
            a.tap(slot)
            val pick = shadowOf(a).nextStartedActivityForResult
            // Each slot opens the picker with request code 188. Its result is delivered straight
            // back as a single picked item.
            assertEquals(188, pick.requestCode)
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = photo.path })))
        }
        // All three picks come before any upload's result reaches the screen; each result still fills its own slot.
        assertTrue(Host.waitUntil { uploads == 3 })
        a.tap(R.id.btn_submit)
        assertTrue(toasted("实名认证提交成功！"))
        // A successful submit closes the screen.
        assertTrue(a.isFinishing)
        val cert = Ledger.of(server).certs[me.id]!!
        // Each of the three stored photo paths begins with the user's id and a slash, so all
        // uploads were filed under this user.
        assertTrue(listOf(cert.front, cert.contrary, cert.with).all { it.startsWith(me.id + "/") })
        val again = open(AuthenticationActivity::class.java)
        // Opening the screen again shows the success view, because the certification is now on
        // record.
        assertTrue(Host.waitUntil { again.findViewById<View>(R.id.ll_certification_success)!!.visibility == View.VISIBLE })
    }
}
