/*
 * Shows the personal center screen: a top bar with a back button, and the user's avatar, name,
 * phone and WeChat binding state and referral code, filled from the PersonInfoBean that
 * PersonPresenter loads on each onResume. Tapping the phone row opens BindingMobilePhoneActivity.
 * Tapping the WeChat row while it is not yet bound runs UMeng WeChat authorization, and its result
 * is sent to bindWechat. A successful bind reloads the profile and posts an event.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.setting.BindingMobilePhoneActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class PersonalCenterActivity:BaseMvpActivity<PersonalContract.IPresenter>(),PersonalContract.IView{
    //微信是否绑定
    private var isBindWx = false
    override fun setFindAdverSetting(data: AdverBean) {
    }

    override fun setNewWelfare(data: String) {
    }

    /**
     * Example: username "" and mobileFlag false show the mobile number as the name and "去绑定" in
     * the phone row, and leave that row enabled. A true flag shows the number and disables the
     * row, so tapping it no longer opens the binding screen.
     */
    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
            ImageLoaderManager.loadCircleImage(this@PersonalCenterActivity, mPersonInfoBean.iconUrl, findViewById<ImageView>(R.id.img_user_pic))
            findViewById<TextView>(R.id.tv_user_name).text = if(TextUtils.isEmpty(mPersonInfoBean.username)) mPersonInfoBean.mobile else mPersonInfoBean.username
            findViewById<TextView>(R.id.tv_is_bind_phone).text =  if(mPersonInfoBean.mobileFlag) mPersonInfoBean.mobile else "去绑定"
            findViewById<TextView>(R.id.tv_is_bind_wx).text =  if(mPersonInfoBean.openidFlag) "已绑定" else "去绑定"
            findViewById<TextView>(R.id.tv_referral_code).text = mPersonInfoBean.referralCode
            findViewById<RelativeLayout>(R.id.rl_bind_phone).isEnabled = !mPersonInfoBean.mobileFlag
            findViewById<RelativeLayout>(R.id.rl_bind_wx).isEnabled = !mPersonInfoBean.openidFlag
            // Kept so the WeChat row's click listener skips authorization once openidFlag is true.
            isBindWx = mPersonInfoBean.openidFlag
    }

    override fun setBindWechat() {
        // Reloading through findMyInfo updates the WeChat row text and isBindWx; the BindWxNum
        // event is posted on the default RxBusTools bus.
        presenter.findMyInfo()
        RxBusTools.getDefault().post(EventMap.BindWxNum())
    }

    //微信授权登陆
    private fun wxLogin(){
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener{
            override fun onStart(platform: SHARE_MEDIA) {
                LogUtils.e("wxLogin = onStart")
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                LogUtils.e("wxLogin = onComplete")
                // A key missing from the returned map becomes the text "null" through toString,
                // and that text is sent as is.
                presenter.bindWechat(data["openid"].toString(),data["name"].toString(),data["iconurl"].toString())

            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                LogUtils.e("wxLogin = onCancel")
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                // A failure only shows a toast and a cancel only logs, so neither one reaches the
                // presenter.
                ToastUtils.showError(this@PersonalCenterActivity,"登陆失败：${t.message}")
                LogUtils.e("wxLogin = onError")
            }

        })
    }

    override fun hideLoading() {
    }

    override fun getLayoutId(): Int = R.layout.activity_personal_center

    override fun registerPresenter(): Class<out PersonalContract.IPresenter> = PersonPresenter::class.java

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)// 沉浸式状态栏
        //设置状态栏字体颜色为黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        //设置ToolBar
        val topBar:QMUITopBar = findViewById(R.id.topbar)
        topBar!!.setTitle("个人中心")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_bind_phone).setOnClickListener {
            startActivity(Intent(this,BindingMobilePhoneActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_bind_wx).setOnClickListener {
            // isBindWx stays false until the first setMyInfo arrives, so a tap before that still
            // starts authorization.
            if(!isBindWx){
                wxLogin()
            }
        }
    }

    override fun initData() {
    }
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }

    override fun showLoading() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a phone bound in BindingMobilePhoneActivity shows
        // up once that screen closes; with no stored token nothing is loaded.
        presenter.findMyInfo()
    }


}
