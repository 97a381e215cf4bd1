/*
 * Shows a dialog with the coins just awarded and the user's balance, and offers to double the
 * award by watching a rewarded video. The award text and a value used later come from the
 * "@"-separated parts of the fragment tag. initData asks the presenter for the user's info, which
 * setMyInfo displays. Tapping btn_fanbei can call findAdverSetting("INDEX_GOLD"), whose answer
 * reaches setFindAdverSetting and then viewVideo, which loads and plays the ad. On close, a
 * verified reward is reported back, and setCallbackAdver updates the award and hides the button.
 */
package com.pelvino.weather.module.welfare

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GetCoinBuffFragment :
    BaseDialogMvpFragment<WelfareContract.IPresenter>(),
    WelfareContract.IView {

    companion object {

        @JvmStatic
        fun newInstance(): GetCoinBuffFragment {
            return GetCoinBuffFragment()
        }
    }

    /**
     * Takes index 1 of the tag split on "@" as the award text, so tag "a@300@b" shows "300". A tag
     * without an "@" throws IndexOutOfBoundsException here.
     */
    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_prizeCoin).text = tag.toString().split("@")[1]
        presenter.findMyInfo()
        val btn = requireView().findViewById<QMUIRoundButton>(R.id.btn_fanbei)
        btn.visibility = View.VISIBLE
        // setOnClickListener replaces any listener already on btn_fanbei. Whichever of initData
        // and initView runs later decides whether a tap loads an ad or posts JbFanbei.
        requireView().findViewById<QMUIRoundButton>(R.id.btn_fanbei)
            .setOnClickListener {
                presenter.findAdverSetting("INDEX_GOLD")
            }
    }

    override fun initView() {
        this.setOutCancel(false)
        requireView().findViewById<ImageView>(R.id.img_close)
            .setOnClickListener {
                this.dismiss()
            }
        // This tap posts a JbFanbei event on the default RxBus and closes the dialog without
        // showing an ad.
        requireView().findViewById<QMUIRoundButton>(R.id.btn_fanbei)
            .setOnClickListener {
                RxBusTools.getDefault().post(EventMap.JbFanbei())
                this.dismiss()
            }
    }

    override fun registerPresenter(): Class<out WelfareContract.IPresenter> {
        return WelfarePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_get_coin
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun setSignInTree(data: MutableList<SignInTreeBean>) {
    }

    override fun setSignInCoin() {
    }

    override fun setSignIn(data: String) {
    }

    /**
     * The toast is shown only while the fragment is attached to an activity; otherwise the message
     * is dropped.
     */
    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
    }

    @SuppressLint("SetTextI18n")
    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
        // The balance line joins restCoin and money into one string, e.g. restCoin 1200 and money
        // 0.12 give "1200金币 ≈ 0.12元".
        requireView().findViewById<TextView>(R.id.tv_coin_money).text =
            "" + mPersonInfoBean.restCoin + "金币 ≈ " + mPersonInfoBean.money + "元"
    }

    override fun setAllTask(data: MutableList<TaskListBean>) {
    }

    override fun setTaskCoin() {
    }

    override fun setBindWechat() {
    }

    /**
     * Replaces the award text with index 1 of rewardType split on "@" and reloads the balance.
     * Hiding btn_fanbei leaves no doubling offer in this dialog.
     */
    override fun setCallbackAdver(rewardType: String) {
        requireView().findViewById<TextView>(R.id.tv_prizeCoin).text = rewardType.split("@")[1]
        presenter.findMyInfo()
        val btn = requireView().findViewById<QMUIRoundButton>(R.id.btn_fanbei)
        btn.visibility = View.GONE
    }

    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)
    }

    //视屏
    lateinit var mTTRewardVideoAd: TTRewardVideoAd

    //加载广告视屏
    private fun viewVideo(data: AdverBean) {
        // The ad unit id comes from codeBit of the AdverBean passed in by setFindAdverSetting.
        val codeID = data.codeBit
        val adSlot = AdSlot.Builder()
            .setCodeId(codeID)
            .setSupportDeepLink(true)
            .setAdCount(2) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(500F, 500F) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID(SPUtils.getString("user_id"))//用户id,必传参数
            .setOrientation(1) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
            .setMediaExtra("media_extra") //用户透传的信息，可不传
            .build()
        // A new TTAdNative is created from the current activity on every call, so each tap starts
        // a separate load.
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

        //加载广告视屏
        mTTAdNative.loadRewardVideoAd(
            adSlot,
            object : TTAdNative.RewardVideoAdListener {
                // A load failure is only logged, so the dialog stays as it was and the button can
                // be tapped again.
                override fun onError(code: Int, message: String) {
                    LogUtils.e("Callback --> onError: $code, $message")
                }

                //视频缓存到本地的回调，本地有缓存之后，可以调用showRewardVideoAd进行广告的播放
                override fun onRewardVideoCached() {
                    LogUtils.e("Callback --> onRewardVideoCached: 视频缓存完成")
                    // This relies on onRewardVideoAdLoad having already assigned mTTRewardVideoAd,
                    // because reading the lateinit field before that throws.
                    mTTRewardVideoAd.showRewardVideoAd(activity)
                }

                //视频广告素材加载到，如title,视频url等,优先级没有onRewardVideoCached高
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    // Stores the loaded ad so onRewardVideoCached can play it, then attaches a
                    // listener that tracks whether the reward was granted.
                    mTTRewardVideoAd = ad
                    mTTRewardVideoAd.setRewardAdInteractionListener(object :
                        TTRewardVideoAd.RewardAdInteractionListener {
                        // Each listener object has its own flag, which starts false and is set
                        // only by onRewardVerify.
                        private var rewardVerified = false

                        //视频广告的展示回调
                        override fun onAdShow() {
                            hideLoading()
                            LogUtils.e("-------------------- onAdShow")
                        }

                        override fun onAdVideoBarClick() {
                            LogUtils.e("-------------------- onAdVideoBarClick")
                        }

                        override fun onAdClose() {
                            if (rewardVerified) {
                                // Reports the reward only after a verified view, passing
                                // "INDEX_GOLD_DOUBLE" and index 2 of the tag, so tag "a@300@b"
                                // sends "b". A tag with fewer than three parts throws here.
                                presenter.callbackAdver("INDEX_GOLD_DOUBLE", tag.toString().split("@")[2])
                            }
                            LogUtils.e("-------------------- onAdClose")
                        }

                        override fun onVideoError() {
                            LogUtils.e("-------------------- onVideoError")
                            hideLoading()
                        }

                        //视频播放完成回调
                        override fun onVideoComplete() {
                            LogUtils.e("-------------------- onVideoComplete")
                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String
                        ) {
                            // Keeps the SDK's verdict for onAdClose, and a later call overwrites
                            // an earlier one.
                            rewardVerified = rewardVerify
                            LogUtils.e("-------------------- onRewardVerify")
                        }

                        override fun onSkippedVideo() {
                            LogUtils.e("-------------------- onSkippedVideo")
                        }


                    })
                }
            })
    }

}
