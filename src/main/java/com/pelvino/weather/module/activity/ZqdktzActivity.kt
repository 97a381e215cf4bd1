/*
 * Runs a check-in challenge screen: it loads the current period from the presenter, fills the
 * header views and keeps a one-second countdown that also re-checks whether the clock-in row
 * should show. Signing up goes through a rewarded video: the click asks the presenter for ad
 * settings, viewVideo loads and shows the ad, and closing it reports back so setCallbackAdver can
 * refresh the period and announce the sign-up on the event bus. setByPeriod owns the shared state:
 * it stores the period, copies its start date into buff and replaces any running timer before
 * starting a new one.
 */
package com.pelvino.weather.module.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
import com.pelvino.weather.domin.ActivityDescBean
import com.pelvino.weather.domin.ActivityListBean
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.ZqdkInfo
import com.pelvino.weather.domin.ZqdktcBean
import com.pelvino.weather.domin.myAwardBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.ActivityContract
import com.pelvino.weather.module.login.ActivityPresenter
import com.pelvino.weather.module.login.LoginActivity
import com.pelvino.weather.util.KKDateUtil
import com.pelvino.weather.util.LoadingUtils
import com.google.gson.Gson
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_zqdktz.*

import java.util.Date

class ZqdktzActivity : BaseMvpActivity<ActivityContract.IPresenter>(),
    ActivityContract.IView {
    override fun getLayoutId(): Int = R.layout.activity_zqdktz

    /**
     * Turning the bus on is what lets onEvent below receive LingQuDkJl events.
     */
    override fun isHasBus(): Boolean = true

    private lateinit var mZqdkInfo: ZqdkInfo
    /**
     * Only one timer may run, because each call to setByPeriod cancels the old one before making
     * the next.
     */
    internal var mCountDownTime: CountDownTime? = null

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("早起打卡挑战")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        ll_my_jl.setOnClickListener {
            // An empty stored token counts as logged out, so the records screen is only opened for
            // a user with a token.
            if (TextUtils.isEmpty(SPUtils.getString("user_token"))) {
                startActivity(Intent(this@ZqdktzActivity, LoginActivity::class.java))
            } else {
                startActivity(Intent(this@ZqdktzActivity, ZqdktzRecordActivity::class.java))
            }
        }
        ll_zqdk_hdgz.setOnClickListener {
            CommonWebActivity.loadUrl(
                this@ZqdktzActivity,
                "http://h5.weather.example/view/clockInRule.html",""
            )
        }
        ll_zqdktz.setOnClickListener {
            if (TextUtils.isEmpty(SPUtils.getString("user_token"))) {
                startActivity(Intent(this@ZqdktzActivity, LoginActivity::class.java))
            } else {
                // The loading dialog stays up across the ad-settings request and the ad load;
                // onError, onAdShow or onVideoError hide it.
                showLoading()
                presenter.findAdverSetting("UP_APPLY")
            }
        }
        // Clock-in is sent without a token check; a success arrives in setUpClock and a failure in
        // showErrorMsg.
        ll_dk.setOnClickListener { presenter.upClock() }
    }

    override fun initData() {
        // Period data drives setByPeriod, and the index-type request is answered in
        // setActivityDescInfo.
        presenter.findByPeriod()
        presenter.findByIndexType()
    }

    override fun registerPresenter(): Class<out ActivityContract.IPresenter>? = ActivityPresenter::class.java

    override fun setByPeriod(data: ZqdkInfo) {
        mZqdkInfo = data
        buff = mZqdkInfo.startDate
        tv_periods_num.text = mZqdkInfo.upPeriod+"期"
        tv_total_prize_pool.text = mZqdkInfo.upCoin
        tv_bmrs.text = mZqdkInfo.applyNum
        tv_is_bm.text = data.bmButton

        // The countdown runs to endDate despite the name, e.g. endDate 08:00:00 and now 07:59:00
        // gives 60000 ms, or 60 ticks of one second.
        val startDateStamp = KKDateUtil.getDateByFormat(mZqdkInfo.endDate, "yyyy-MM-dd HH:mm:ss").time
        LogUtils.e(KKDateUtil.formatDateTime(startDateStamp))
        val currentTimeStamp = Date(System.currentTimeMillis()).time
        LogUtils.e(KKDateUtil.formatDateTime(currentTimeStamp))
        val mTimerRemaining=startDateStamp-currentTimeStamp
        LogUtils.e(KKDateUtil.formatDateTime(mTimerRemaining))
        // setByPeriod runs again after sign-up (setUpApply, setCallbackAdver), so without this
        // cancel two timers would both write tv_end_time.
        if (mCountDownTime!=null){
            mCountDownTime!!.cancel()
        }
        mCountDownTime = CountDownTime(mTimerRemaining, 1000)
        mCountDownTime!!.start()
        // clockStatus "0" shows the sign-up row with the sign-up deadline label; any other value
        // hides sign-up and labels the timer as the clock-in countdown.
        tv_msg.text=if(data.clockStatus == "0") "离报名截止还有" else "打卡倒计时"
        ll_zqdktz.visibility=if(data.clockStatus == "0") View.VISIBLE else View.GONE
        // The clock-in row shows only while compareDate returns false for startDate against the
        // current time; onTick repeats the check each second so the row can appear without a
        // reload.
        val ifTime=KKDateUtil.compareDate(data.startDate,KKDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss")
        ll_dk.visibility= if(ifTime) View.GONE else View.VISIBLE

    }

    /**
     * Besides reloading the period, upApplyReturn fetches the data that setUpApplyReturn shows in
     * a dialog.
     */
    override fun setUpApply() {
        presenter.findByPeriod()
        presenter.upApplyReturn()
    }

    override fun setUpClock(data: String) {
        DkSuccessFragment.getInstance().show(supportFragmentManager,data)
    }

    override fun onEvent(it: EventMap.BaseEvent?) {
        if (it is EventMap.LingQuDkJl) {
            presenter.getUpapplyCoin()
        }
    }

    /**
     * The fragment receives the bean as a JSON string instead of the object itself.
     */
    override fun setUpApplyReturn(data: ZqdktcBean) {
        ZqdkTcFragment().show(supportFragmentManager, Gson().toJson(data))
    }

    override fun setUpApplyCoin() {
    }

    /**
     * The ad slot id and reward type both come from this server response.
     */
    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)
    }

    /**
     * Same refresh as setUpApply, plus a ZqdkbmcgCity event so other subscribers learn that
     * sign-up went through.
     */
    override fun setCallbackAdver(rewardType: String) {
        presenter.findByPeriod()
        presenter.upApplyReturn()
        RxBusTools.getDefault().post(EventMap.ZqdkbmcgCity())
    }

    override fun setActivityDescInfo(data: ActivityDescBean) {
        tv_dk_tip.text=data.activityDescription
    }

    override fun setHotActivityList(data: List<ActivityListBean>) {

    }

    override fun setMyAward(data: myAwardBean) {
    }

    override fun setNormalActivityList(data: List<ActivityListBean>) {
    }

    /**
     * Set in onRewardVideoAdLoad; onRewardVideoCached reads it, so it depends on the load callback
     * firing first.
     */
    private lateinit var mTTRewardVideoAd: TTRewardVideoAd
    private fun viewVideo(data: AdverBean) {
        val adSlot = AdSlot.Builder()
            .setCodeId(data.codeBit) // 激励视频广告位id
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setExpressViewAcceptedSize(500f, 500f)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币") // 奖励的名称
            .setRewardAmount(3)  // 奖励的数量
            .setUserID(SPUtils.getString("user_id")) // 用户id
            .setOrientation(1) // 设置期望视频播放的方向
            .setMediaExtra("media_extra") // 用户透传的信息
            .build()

        // The native loader is built on this activity, and the cached ad is later shown on it too.
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                LogUtils.e("Callback --> " + "onError: " + code + ", " + message)
                hideLoading()
                // A null or empty SDK message gives no toast, only the log line.
                if (!TextUtils.isEmpty(message)) ToastUtils.showError(this@ZqdktzActivity, message!!)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                mTTRewardVideoAd = ad
                mTTRewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        hideLoading()
                        LogUtils.e("-------------------- " + "onAdShow")
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.e("-------------------- " + "onAdVideoBarClick")
                    }

                    // The sign-up callback is sent on every close, whether the video was
                    // completed, skipped or reward-verified.
                    override fun onAdClose() {
                        presenter.callbackAdver(data.rewardType, "")
                        LogUtils.e("-------------------- " + "onAdClose")
                    }

                    override fun onVideoError() {
                        LogUtils.e("-------------------- " + "onVideoError")
                        hideLoading()
                    }

                    override fun onVideoComplete() {
                        LogUtils.e("-------------------- " + "onVideoComplete")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                        LogUtils.e("-------------------- " + "onRewardVerify")
                    }

                    override fun onSkippedVideo() {
                        LogUtils.e("-------------------- " + "onSkippedVideo")
                    }
                })
            }

            override fun onRewardVideoCached() {
                //展示广告
                LogUtils.e("Callback --> " + "onRewardVideoCached: " + "视频缓存完成")
                // The ad is shown only once caching is done, not straight after load.
                mTTRewardVideoAd.showRewardVideoAd(this@ZqdktzActivity)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick from touching views after the activity is gone.
        mCountDownTime?.cancel()
    }

    /**
     * Holds the period startDate for onTick; it is assigned before the first timer starts, so a
     * tick never reads it unset.
     */
    private lateinit var buff: String
    /**
     * Being inner gives the timer access to the activity's views and to buff.
     */
    internal inner class CountDownTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // millisUntilFinished is the time left to endDate, formatted by KKDateUtil each
            // second.
            tv_end_time.text = KKDateUtil.formatDateTime(millisUntilFinished)
            val ifTime=KKDateUtil.compareDate(buff,KKDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss")
            ll_dk.visibility= if(ifTime) View.GONE else View.VISIBLE
        }

        override fun onFinish() {
        }
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        // An invalid token clears the stored token and resets the shared HTTP headers with that
        // empty value and the saved "xy" value, with no toast; other messages are shown as an
        // error toast.
        if (msg == Constant.CONSTANT_KEY.TOKEN_INVALID) {
            SPUtils.put("user_token", "")
            HttpConfig.setHeaders(
                mapOf(
                    "user_token" to SPUtils.getString("user_token"),
                    "warpWeft" to SPUtils.getString("xy")
                )
            )
        } else {
            ToastUtils.showError(this, msg)
        }
    }

}
