/*
 * Builds the personal-profile tab. It reads the stored user token to choose between the login
 * screen and the account screens, asks the presenter for profile data, and fills the header views
 * when setMyInfo is called back. Two direct HTTP calls run at view setup: one fills the contact
 * text shown in a dialog, and one toggles which menu rows are visible. Event-bus messages reload
 * data after login or a profile update and reset the header after logout. A profile update also
 * requests an ad setting, whose result loads one express ad that is placed into express_container
 * once it renders.
 */
package com.pelvino.weather.module.personal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.LoginActivity
import com.pelvino.weather.module.setting.SettingActivity
import com.pelvino.weather.module.welfare.GetCoinFragment
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.AppUtils
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.bralaro.eight.http.HttpClientUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_person.*

class PersonFragment : BaseMvpFragment<PersonalContract.IPresenter>(), PersonalContract.IView {
    // cm is set in initData and read only by the copy button listener, so initData must run before
    // that button is tapped.
    private lateinit var cm: ClipboardManager
    // mTTAd is assigned only when an ad load returns at least one ad, so reading it before then
    // throws.
    private lateinit var mTTAd: TTNativeExpressAd
    // Holds the code that btn_copy copies. setMyInfo fills it and logout clears it to an empty
    // string.
    private var mReferralCode: String = ""
    // Starts empty and is replaced by findQQNum's response, so opening the contact dialog before
    // that reply arrives shows an empty message.
    private var qq: String = ""
    // Tells the base class which presenter class to create for this view.
    override fun registerPresenter(): Class<PersonPresenter> {
        return PersonPresenter::class.java
    }

    // Profile loading is skipped when no token is stored, which leaves the header in its layout
    // defaults.
    override fun initData() {
        if(!TextUtils.isEmpty(SPUtils.getString("user_token"))){
            presenter.findMyInfo()
        }
        // The first !! throws if the fragment is detached here, and the second throws if no
        // clipboard service is returned.
        cm = ContextCompat.getSystemService(activity!!, ClipboardManager::class.java)!!

    }

    override fun initView() {
        // The cast assumes rl_tool sits in a LinearLayout. Setting the top margin to the status
        // bar height (for example 24px gives topMargin 24) pushes the toolbar below the bar, and
        // reassigning layoutParams makes the view apply the change.
        val llParams = rl_tool.layoutParams as LinearLayout.LayoutParams
        llParams.topMargin = QMUIStatusBarHelper.getStatusbarHeight(activity)
        rl_tool.layoutParams = llParams
        img_setting.setOnClickListener { startActivity(Intent(activity, SettingActivity::class.java)) }
        // These row listeners share one check: an empty stored token opens LoginActivity and
        // returns early, otherwise the target screen opens. The token is read at click time, so a
        // later login takes effect without rebuilding the listeners.
        rl_grzx.setOnClickListener {
            if(TextUtils.isEmpty(SPUtils.getString("user_token"))){
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickListener
            }
            startActivity(Intent(activity, PersonalCenterActivity::class.java))
        }

        ll_dqjb.setOnClickListener {
            if(TextUtils.isEmpty(SPUtils.getString("user_token"))){
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickListener
            }
            startActivity(Intent(activity, MyWalletActivity::class.java))
        }

        ll_tx.setOnClickListener {
            if(TextUtils.isEmpty(SPUtils.getString("user_token"))){
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickListener
            }
            startActivity(Intent(activity, WithdrawalActivity::class.java))
        }
        rl_lxwm.setOnClickListener {
            // The dialog shows whatever qq holds at click time, and its single action only
            // dismisses it.
            val builder = QMUIDialog.MessageDialogBuilder(activity)
            builder .setTitle("联系我们")
                .setMessage(qq)
                .addAction(0, "取消", 2 ) { dialog, i ->

                    dialog.dismiss()

                }
            builder.show()
        }

        // This uses if/else instead of an early return, with the same outcome as the rows above.
        ll_login.setOnClickListener {
            if(TextUtils.isEmpty(SPUtils.getString("user_token"))){
                startActivity(Intent(activity, LoginActivity::class.java))
            }else{
                startActivity(Intent(activity, PersonalCenterActivity::class.java))
            }
        }
        rl_faq.setOnClickListener {
            CommonWebActivity.loadUrl(activity!!,"http://h5.forecast.example/view/FAQ.html", "")
        }
        rl_zqgl.setOnClickListener {
            CommonWebActivity.loadUrl(activity!!,"http://h5.forecast.example/view/moneyRule.html", "")
        }
        // Copies the current value of mReferralCode. After logout the button is hidden.
        btn_copy.setOnClickListener {
            val mClipData = ClipData.newPlainText("Label", mReferralCode)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            activity?.let { it1 -> ToastUtils.showToast(it1, "邀请码复制成功") }
        }
        // Both requests start when the view is set up and deliver their results on the main
        // thread.
        getTabInfo()
        findQQNum()
    }

    // Requests the contact text for the current app version code. A non-200 code only logs the
    // message and leaves qq unchanged, while a transport failure shows an error toast if the
    // fragment is still attached.
    private fun findQQNum() {
        HttpClientUtils.Builder.getCoomonHttp().findQQNum(AppUtils.getVersionCode(activity!!)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ melon ->
                if (melon.code != 200) {
                    LogUtils.e(melon.msg)
                } else {
                    qq = melon.data
                }
            },//失败回调
                {
                    activity?.let { it1 -> ToastUtils.showError(it1, "网络连接错误") }

                })
    }

    // Each event type is checked independently. Login reloads only the profile, while a profile
    // update also fetches the ad setting for the "MY" slot and the welfare info.
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.LoginEvent) {
            presenter.findMyInfo()
        }
        if (event is EventMap.UpdateUserInfoEvent) {
            presenter.findMyInfo()
            presenter.findAdverSetting("MY")
            presenter.getNewWelfare()
        }
        // Logout resets every header field that setMyInfo sets back to placeholders and hides the
        // copy button, without calling the server.
        if (event is EventMap.LogOutEvent) {
            mReferralCode = ""
            img_user_pic.setImageResource(R.mipmap.placeholder_circ)
            tv_user_name.setText("请登录")
            tv_rest_coin.text = "-----"
            tv_rest_money.text = "-----"
            tv_referral_code.text = "邀请码：-----"
            btn_copy.visibility = View.GONE
        }

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // A token-invalid message clears the stored token and then rebuilds the global headers from
    // storage, so the user_token header becomes the now-empty value. Any other message is logged
    // and shown as an error toast.
    override fun showErrorMsg(msg: String) {
        if (Constant.CONSTANT_KEY.TOKEN_INVALID == msg) {
            SPUtils.put("user_token", "")
            HttpConfig.setHeaders(
                mapOf(
                    "user_token" to SPUtils.getString(
                        "user_token"
                    ), "warpWeft" to SPUtils.getString(
                        "xy"
                    )
                )
            )
        } else {
            LogUtils.e(msg)
            activity?.let { it1 -> ToastUtils.showError(it1, msg) }
        }
    }

    // Fills the header from the profile and falls back to the mobile number when username is
    // empty. The user id and referral code are also saved to preferences.
    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
        mReferralCode = mPersonInfoBean.referralCode
        ImageLoaderManager.loadCircleImage(activity, mPersonInfoBean.iconUrl, img_user_pic)
        tv_user_name.setText(if (TextUtils.isEmpty(mPersonInfoBean.username)) mPersonInfoBean.mobile else mPersonInfoBean.username)
        tv_rest_coin.text = mPersonInfoBean.restCoin
        tv_rest_money.text = mPersonInfoBean.money
        tv_referral_code.text = "邀请码：" + mPersonInfoBean.referralCode
        btn_copy.visibility = View.VISIBLE
        SPUtils.put("user_id", mPersonInfoBean.userId)
        SPUtils.put("invitation_code", mPersonInfoBean.referralCode)
    }

    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)
    }

    // The exact string "0@0" returns without showing anything. Any other value is passed as the
    // tag of a newly shown GetCoinFragment dialog.
    override fun setNewWelfare(data: String) {
        if (data == "0@0") {
            return
        }
        GetCoinFragment.newInstance().show(childFragmentManager, data)
    }

    // Requests one express ad for the slot id in data.codeBit, with an accepted height of 0. On
    // load, the first ad is kept and its listeners are bound before render() is called, so render
    // success or failure reaches them.
    private fun viewVideo(data: AdverBean) {
        val adSlot = AdSlot.Builder()
            .setCodeId(data.codeBit) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(1080f, 0f)
            .setImageAcceptedSize(640, 320)
            .build()
        //创建信息流广告的adNativeLoader
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        //请求广告
        mTTAdNative.loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // An empty list returns and leaves mTTAd unassigned.
                    if (ads.size == 0) {
                        return
                    }
                    mTTAd = ads[0]
                    bindAdListener(mTTAd)
                    mTTAd.render()
                }

                override fun onError(code: Int, message: String) {
                    LogUtils.e("Callback --> onError: $code, $message")
                }
            })
    }

    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            // A click logs, refreshes the global headers from the stored token and "xy" value, and
            // then reports the click for slot "MY". Both result handlers are empty, so the outcome
            // is ignored.
            override fun onAdClicked(
                v: View,
                type: Int
            ) {
                LogUtils.e("广告被点击")
                //回调
                val headerParam =
                    mapOf("user_token" to SPUtils.getString("user_token"), "warpWeft" to SPUtils.getString("xy"))//Header参数
                // This sets the global headers to the token and warpWeft before the click callback.
                HttpConfig.setHeaders(headerParam)
                HttpClientUtils.Builder.getCoomonHttp().callbackAdver("MY", "").subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
            }

            override fun onAdShow(
                v: View,
                type: Int
            ) {
                LogUtils.e("广告展示")
            }

            override fun onRenderFail(
                v: View,
                msg: String,
                code: Int
            ) {
                LogUtils.e("$msg code:$code")
            }

            // The rendered view replaces any earlier content of express_container, so repeated
            // loads show a single ad.
            override fun onRenderSuccess(
                v: View,
                w: Float,
                h: Float
            ) {
                LogUtils.e("广告渲染成功")
                express_container.removeAllViews()
                express_container.addView(v)
            }
        })
        // Choosing a dislike reason removes the ad view. Cancel and refuse leave it in place.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                express_container.removeAllViews()
            }

            override fun onCancel() {
            }

            override fun onRefuse() {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_person
    }

    override fun setBindWechat() {
    }

    // Returning true opts this fragment into event-bus delivery, which onEvent depends on.
    override fun isHasBus(): Boolean {
        return true
    }

    // Fetches which menu rows to show for this app version. Each item's showName selects a row and
    // its showFlag picks VISIBLE or GONE; for example, {SHOW_GOLD, false} hides ll_dqjb. Unknown
    // names are ignored, and rows the response does not mention keep their current visibility.
    private fun getTabInfo() {
        HttpClientUtils.Builder.getCoomonHttp().findMyTabShow(AppUtils.getVersionCode(activity!!))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ melon ->
                if (melon.code != 200) {
                    LogUtils.e(melon.msg)
                } else {
                    // A non-200 reply is only logged, so every row keeps its layout visibility.
                    val size = melon.data.size
                    for (i in 0 until size) {
                        when (melon.data[i].showName) {
                            "SHOW_PROBLEM" -> {
                                rl_faq.visibility = if (melon.data[i].showFlag) View.VISIBLE else View.GONE
                            }
                            "SHOW_WITHDRAWAL" -> {
                                fl_tx.visibility = if (melon.data[i].showFlag) View.VISIBLE else View.GONE
                            }
                            "SHOW_STRATEGY" -> {
                                rl_zqgl.visibility = if (melon.data[i].showFlag) View.VISIBLE else View.GONE
                            }
                            "SHOW_GOLD" -> {
                                ll_dqjb.visibility = if (melon.data[i].showFlag) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
            },//失败回调
                {
                    activity?.let { it1 -> ToastUtils.showError(it1, "网络连接错误") }

                })
    }
}
