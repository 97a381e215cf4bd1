/*
 * Dialog that shows the user's coin balance and offers a rewarded video. Opening it asks
 * WelfarePresenter for the user's info, which setMyInfo displays. The video button asks for the
 * INDEX_VIDEO ad setting, and setFindAdverSetting starts the ad load. When the user closes a video
 * whose reward was verified, callbackAdver runs with the ad's rewardType and this dialog's tag.
 * setCallbackAdver then posts BigCoinEvent and dismisses the dialog. The tag is whatever string
 * the caller passed to show.
 */
package com.pelvino.weather.module.welfare

import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.SignInTreeBean
import com.pelvino.weather.domin.TaskListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.WelfareContract
import com.pelvino.weather.module.login.WelfarePresenter
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_get_big_coin.*

class GetBigCoinFragment : BaseDialogMvpFragment<WelfareContract.IPresenter>() ,
    WelfareContract.IView {

    // Set in onRewardVideoAdLoad. onRewardVideoCached shows it, so it relies on the load callback
    // having come first.
    private lateinit var mTTRewardVideoAd: TTRewardVideoAd

    override fun initData() {
        // The balance request starts as soon as the dialog loads its data, independent of any
        // button.
        presenter.findMyInfo()
    }

    override fun initView() {
        img_close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        btn_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        btn_view_video.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The ad setting is fetched only on this button; its answer arrives in
                // setFindAdverSetting.
                presenter.findAdverSetting("INDEX_VIDEO")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_get_big_coin
    }

    override fun registerPresenter(): Class<out WelfareContract.IPresenter>? {
        return WelfarePresenter::class.java
    }

    override fun setAllTask(data: MutableList<TaskListBean>) {

    }

    override fun setBindWechat() {

    }

    // The balance line joins both values: restCoin 3000 and money 0.3 give 3000金币 ≈ 0.3元.
    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {

        tv_coin_money.text=mPersonInfoBean.restCoin+"金币 ≈ "+mPersonInfoBean.money+"元"

    }

    // Posting BigCoinEvent lets listeners such as WeatherItemFragment play the collect animation
    // and reload bubbles; the dialog then closes itself.
    override fun setCallbackAdver(rewardType: String) {
        RxBusTools.getDefault().post(EventMap.BigCoinEvent(rewardType))
        this.dismiss()
    }

    override fun setSignIn(data: String) {

    }

    override fun setSignInCoin() {
    }

    override fun setSignInTree(data: MutableList<SignInTreeBean>) {

    }

    override fun setTaskCoin() {
    }

    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)


    }

    /**
     * 调起广告
     * */
    private fun viewVideo(data: AdverBean) {
        // Builds a vertical reward slot from the setting's codeBit and the stored user_id. codeBit
        // must be non-null.
        val mTTAdNative = TTAdSdk.getAdManager()!!.createAdNative(activity)
        val adSolt =  AdSlot.Builder()
            .setCodeId(data.codeBit!!)
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setExpressViewAcceptedSize(500f, 500f)
            .setImageAcceptedSize(1080, 1920) // 支持多图
            .setRewardName("金币") // 激励相关
           .setRewardAmount(3)
            .setUserID(SPUtils.getString("user_id"))
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediaExtra("media_extra")
            .build()
        mTTAdNative!!.loadRewardVideoAd(adSolt, object : TTAdNative.RewardVideoAdListener{
            override fun onError(code: Int, message: String?) {
                LogUtils.e("Callback --> onError: $code, $message")
            }

            override fun onRewardVideoCached() {
                LogUtils.e("Callback --> onRewardVideoCached: 视频缓存完成")
                //广告显示
                mTTRewardVideoAd.showRewardVideoAd(activity)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                mTTRewardVideoAd = ad
                // A new listener is created for each loaded ad, so rewardVerified starts false for
                // every ad.
                mTTRewardVideoAd!!.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener{
                    private var rewardVerified = false

                    override fun onAdShow() {
                        hideLoading()
                        LogUtils.e("-------------------- onAdShow")
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?
                    ) {
                        // Only the latest verify result is kept; onAdClose reads it.
                        rewardVerified = rewardVerify
                        LogUtils.e("-------------------- onRewardVerify")

                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.e("-------------------- onAdVideoBarClick")
                    }

                    override fun onAdClose() {
                        // The reward is claimed only when the ad reported a verified reward.
                        // Closing without one just logs.
                        if (rewardVerified) {
                            presenter.callbackAdver(data.rewardType!!,tag.toString())
                        }
                        LogUtils.e("-------------------- onAdClose")
                    }

                    override fun onVideoComplete() {
                        LogUtils.e("-------------------- onVideoComplete")
                    }

                    override fun onVideoError() {
                        LogUtils.e("-------------------- onVideoError")
                        hideLoading()
                    }

                    override fun onSkippedVideo() {
                        LogUtils.e("-------------------- onSkippedVideo")
                    }

                })
            }
        })
    }


    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    // Errors become a toast only while the dialog is attached to an activity.
    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it,msg) }
    }

    companion object {
        /**
         * @return A new instance of fragment GetBigCoinFragment.
         */

        @JvmStatic
        fun newInstance() =
            GetBigCoinFragment()
    }
}
