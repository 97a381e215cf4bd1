/*
 * Shows the invite-friends screen: the stored invitation code with a copy-to-clipboard button, and
 * a share card that can be sent as an image to WeChat or WeChat Moments. initData gets the
 * clipboard service, shows the code and asks the presenter for share data using the location
 * constants. The presenter answers through setShareWechat, which fills the card's texts and QR
 * code, or through showErrorMsg. Tapping a share option lays the card out at a fixed size,
 * snapshots it with getViewBitmap and hands the bitmap to the UMeng ShareAction. umAuthListener
 * only logs the outcome.
 */
package com.pelvino.weather.module.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
import com.pelvino.weather.domin.WeatherShareBean
import com.pelvino.weather.module.login.WeatherShareContract
import com.pelvino.weather.module.login.WeatherSharePresenter
import com.pelvino.weather.util.DisplayUtils
import com.caldalor.library.fuct.encode.CodeCreator
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class InviteFriendsActivity : BaseMvpActivity<WeatherShareContract.IPresenter>(),WeatherShareContract.IView {
    private var mBitmap: Bitmap? = null
    /**
     * Assigned in initData; the copy button relies on that having run first.
     */
    private lateinit var cm: ClipboardManager
    override fun getLayoutId(): Int {
        return R.layout.activity_invite_friends
    }

    override fun registerPresenter(): Class<out WeatherShareContract.IPresenter> {
        return WeatherSharePresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<QMUITopBar>(R.id.topbar).setTitle("邀请好友")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<QMUIRoundButton>(R.id.btn_copy).setOnClickListener(View.OnClickListener {
            // Reads the invitation code from SPUtils again at tap time, so the copy matches the
            // stored value even if it differs from the text shown.
            val data = ClipData.newPlainText("Label", SPUtils.getString("invitation_code"))
            cm?.setPrimaryClip(data)
            ToastUtils.showToast(this,"邀请码复制成功")
        })
        findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener(View.OnClickListener {
            share("wx")
        })
        findViewById<LinearLayout>(R.id.ll_pyq).setOnClickListener(View.OnClickListener {
            share("pyq")
        })
    }

    /**
     * A type of "wx" shares to a WeChat chat; any other value, including "pyq", shares to WeChat
     * Moments.
     */
    private fun share(type: String) {
        // Forces a measure and layout at 1080 px wide before the capture, so the card has defined
        // bounds independent of its on-screen size. The snapshot shows whatever setShareWechat has
        // filled in by the time of the tap.
        layoutView(findViewById(R.id.rl_share_view), 1080, 2340)
        val umImage = UMImage(this, getViewBitmap(findViewById(R.id.rl_share_view)))
        ShareAction(this@InviteFriendsActivity)
                .setPlatform(if (type == "wx") SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umImage)
                .setCallback(umAuthListener)
                .share()
    }

    override fun initData() {
        // The !! makes a missing clipboard service fail here, at setup, rather than when copy is
        // tapped.
        cm = ContextCompat.getSystemService(this, ClipboardManager::class.java)!!
        findViewById<TextView>(R.id.tv_invitation_code).setText(SPUtils.getString("invitation_code"))
        // The first argument is longitude and latitude joined by a comma, in that order. The reply
        // comes back through setShareWechat or showErrorMsg.
        presenter.shareWechat(Constant.CONSTANT_KEY.LONGITUDE+","+Constant.CONSTANT_KEY.LATITUDE,Constant.CONSTANT_KEY.STREET)
    }


    /**
     * Snapshots the view's current drawing into a new bitmap by temporarily enabling the drawing
     * cache with a transparent background. On success it restores the view's original cache
     * settings. It returns null if no cache bitmap could be built.
     */
    private fun getViewBitmap(v: View): Bitmap? {
        // Clearing focus and pressed state keeps focus and pressed highlights out of the snapshot.
        v.clearFocus()
        v.isPressed = false
        val willNotCache = v.willNotCacheDrawing()
        v.setWillNotCacheDrawing(false)

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        val color = v.drawingCacheBackgroundColor
        v.drawingCacheBackgroundColor = 0
        // An existing cache was drawn with the old background colour, so it is discarded to force
        // a rebuild with the transparent one.
        if (color != 0) {
            v.destroyDrawingCache()
        }
        v.buildDrawingCache()
        val cacheBitmap = v.drawingCache
        if (cacheBitmap == null) {
            return null
        }
        // Copies the cache bitmap because destroyDrawingCache just below recycles the original.
        val bitmap = Bitmap.createBitmap(cacheBitmap)
        // Restore the view
        v.destroyDrawingCache()
        v.setWillNotCacheDrawing(willNotCache)
        v.drawingCacheBackgroundColor = color
        return bitmap
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showToast(this,msg)
    }

    /**
     * Measures and lays out v outside the normal layout pass. The width is forced to exactly
     * width, while the height may be anything up to height. The final layout uses the measured
     * size: with 1080 and 2340, a card whose content needs 1600 px ends up 1080 by 1600. The first
     * layout call gives the view bounds before it is measured.
     */
    private fun layoutView(v: View, width: Int, height: Int) {
        // Indicate that this view and all of its children have been laid out
        v.layout(0, 0, width, height)
        /*
         * width which the view should be-this is provided by the parent. throw
         * into a MeasureSpec
         */
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
                width, View.MeasureSpec.EXACTLY)
        /*
         * height which the view should be-this is provided by the parent.throw
         * into a MeasureSpec
         */
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.AT_MOST)
        /*
         * Manually set measuredDimesions- throw in our desired measured
         * width/height based on the 2 spec objects
         */
        v.measure(widthSpec, heightSpec)
        // Layout view based on new measurements
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * Fills the share card from the presenter's data, with day and month taken from constants.
     */
    override fun setShareWechat(data: WeatherShareBean) {
        findViewById<TextView>(R.id.tv_location_address).setText(data.address)
        findViewById<TextView>(R.id.tv_weather_quality).setText(data.showDayWeather + "  空气质量  " + data.showAqi)
        findViewById<TextView>(R.id.tv_temperature).setText(data.temperatureNow)
        findViewById<TextView>(R.id.tv_city).setText(data.county)
        findViewById<TextView>(R.id.tv_weather_desc).setText(data.notice)
        findViewById<TextView>(R.id.tv_referral_code).setText("邀请码：" + data.referralCode)
        findViewById<TextView>(R.id.tv_now_day).setText(Constant.CONSTANT_KEY.NOW_DAY)
        findViewById<TextView>(R.id.tv_now_month).setText(Constant.CONSTANT_KEY.NOW_MONTH)
        // Builds one line of the form label, day weather, max/min temperature, weather info, with
        // double spaces between the parts.
        findViewById<TextView>(R.id.tv_weather_info).setText("今天  " + data.showDayWeather + "  "+data.temperatureMax + "/" + data.temperatureMin + "  " + data.showWeatherInfo)
        // The QR code encodes imgUrl at 63dp square, converted to pixels for this display's
        // density.
        findViewById<ImageView>(R.id.img_code).setImageBitmap(CodeCreator.createQRCode(data.imgUrl,DisplayUtils.dp2px(this,63),DisplayUtils.dp2px(this,63),null))
    }

    /**
     * The share callbacks only write log messages; success, failure and cancel give the user no
     * on-screen feedback.
     */
    private val umAuthListener: UMShareListener = object : UMShareListener {
        override fun onStart(p0: SHARE_MEDIA?) {
            LogUtils.e("分享开始的回调")
        }
        override fun onResult(p0: SHARE_MEDIA?) {
            LogUtils.e("分享成功的回调")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            LogUtils.e("分享失败的回调")
        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            LogUtils.e("分享取消的回调")
        }
    }
}
