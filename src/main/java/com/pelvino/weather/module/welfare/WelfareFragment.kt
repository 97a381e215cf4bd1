/*
 * Drives the rewards screen: a list of coin tasks, a row of daily sign-in slots, the user's coin
 * balance and an automatic sign-in switch. Every button hands work to the presenter (for example
 * findAllTask, signIn or findAdverSetting), and the presenter answers through the set* view
 * callbacks, which refill the lists or show a GetCoinFragment reward popup. Rewarded video ads run
 * in a fixed loop: findAdverSetting, then setFindAdverSetting, then viewVideo, then closing the ad
 * calls callbackAdver, then setCallbackAdver shows the reward. The fields prizeCoin, doubleFlag
 * and rewardType carry state from the last tapped task to the later popup or ad request. A
 * CountDownTimer counts down the cooldown of the video task row once per second.
 */
package com.pelvino.weather.module.welfare

import android.graphics.Color
import android.os.CountDownTimer
import android.content.Intent

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.SignInTreeBean
import com.pelvino.weather.domin.TaskListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.activity.ZqdktzActivity
import com.pelvino.weather.module.login.InputInvitationCodeActivity
import com.pelvino.weather.module.login.LoginActivity
import com.pelvino.weather.module.login.WelfareContract
import com.pelvino.weather.module.login.WelfarePresenter
import com.pelvino.weather.module.personal.WithdrawalActivity
import com.pelvino.weather.module.setting.BindingMobilePhoneActivity
import com.pelvino.weather.module.setting.InviteFriendsActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KKDateUtil
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_welfare.*

class WelfareFragment : BaseMvpFragment<WelfareContract.IPresenter>(),WelfareContract.IView {

    override fun getLayoutId(): Int = R.layout.fragment_welfare

    // Returning true makes the base fragment deliver bus events to onEvent.
    override fun isHasBus(): Boolean = true

    override fun registerPresenter(): Class<WelfarePresenter> = WelfarePresenter::class.java

    // Coin amount of the most recently tapped task. It is kept so that setTaskCoin can put it in
    // the popup tag after the presenter's asynchronous reply.
    private var prizeCoin = "0"
    private var doubleFlag = false
    // Reward key used when the JbFanbei event asks for an ad. It is set by task taps and by
    // setSignIn, and keeps its old value when a tapped task matches neither case.
    private var rewardType = ""
    private lateinit var mBufferAdapter: BufferAdapter
    private lateinit var mQdBufferAdapter: QdBufferAdapter
    private lateinit var mDataList : ArrayList<TaskListBean>
    private lateinit var mQdDataList : ArrayList<SignInTreeBean>
    // At most one timer runs at a time. setAllTask cancels the previous one before it starts a new
    // one.
    private var mCountDownTime : CountDownTime? = null
    // Assigned only in onRewardVideoAdLoad. Reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mTTRewardVideoAd: TTRewardVideoAd

    override fun initData() {


        // The task list and the sign-in row load for guests too. The profile needs a stored token,
        // because it is user-specific.
        getPresenter().findAllTask()
        getPresenter().signInTree()
        if(!SPUtils.getString("user_token").isNullOrEmpty()){
            getPresenter().findMyInfo()
        }

        if(SPUtils.getString("user_token").isNullOrEmpty()){
        }

    }

    override fun initView(){
        // The lucky-draw page needs a logged-in user. Guests go to LoginActivity instead.
        img_fldcj.setOnClickListener {
            if (SPUtils.getString("user_token").isNullOrEmpty()) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                activity?.let {
                    CommonWebActivity.loadUrl(
                        it,
                        "http://h5.sample-app.example/view/luckydraw.html",
                        "",
                        true
                    )
                }
            }
        }

        // For a guest, the toggle is flipped back so the switch keeps its previous state after the
        // login screen opens. For a logged-in user, the new value goes straight to the server.
        sw_qd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (SPUtils.getString("user_token").isNullOrEmpty()) {
                startActivity(Intent(activity, LoginActivity::class.java))
                sw_qd.isChecked = !isChecked
            } else {
                getPresenter().updateSignFlag(isChecked)
            }

        }

        // The adapter holds this same list object. Later code therefore mutates mDataList in place
        // and notifies the adapter, and never reassigns the list.
        mDataList= java.util.ArrayList()
        mBufferAdapter =
            BufferAdapter(R.layout.item_welfare, mDataList)
        val layoutManager = LinearLayoutManager(activity)
        rv_list.layoutManager = layoutManager
        rv_list.adapter = mBufferAdapter
        rv_list.addItemDecoration(
            DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
            )
        )

        // Only the receive button reports child clicks, because BufferAdapter registers just
        // btn_receive.
        mBufferAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(SPUtils.getString("user_token").isNullOrEmpty()) {
                startActivity(Intent(activity,LoginActivity::class.java))
                return@setOnItemChildClickListener
            }
            // The task's fields are copied before dispatch so the later presenter reply can build
            // its popup from them. getFlag 2 stops here. getFlag 0 claims the coins directly. Any
            // other value falls through to the task-specific action below.
            val getFlag = mDataList[position].getFlag
            prizeCoin = mDataList[position].prizeCoin
            if(getFlag==2){
                return@setOnItemChildClickListener
            }
            // Only the sign-in and hover tasks map to a doubling reward key. For example, tapping
            // TASK_SIGNIN sets rewardType to TASK_SIGNIN_DOUBLE.
            val taskType = mDataList[position].taskType
            if(taskType.equals("TASK_SIGNIN")){
                rewardType = "TASK_SIGNIN_DOUBLE"
            }else if(taskType.equals("TASK_HOVER")){
                rewardType = "TASK_HOVER_DOUBLE"
            }
            doubleFlag = mDataList[position].doubleFlag
            // 0未做  1 待领取 2已领取
            if(getFlag==0){
                getPresenter().getTaskCoin(taskType)
                return@setOnItemChildClickListener
            }

            // Tasks that can be claimed are dispatched by type. Unknown types and TASK_WEATHER do
            // nothing.
            when (taskType){
                "TASK_WEATHER"->{
                }
                "TASK_SIGNIN"->{
                    getPresenter().signIn()
                }
                "TASK_SIGNIN_ALERT"->{
                    getPresenter().updateSignFlag(true)
                }
                "TASK_HOVER"->{
                    // The tab switch is posted on the bus. The fragment does not change tabs
                    // itself.
                    RxBusTools.getDefault().post(EventMap.switchTab(0))
                }
                "TASK_VIEW_VIDEO"->{
                    // The loading dialog stays up until the ad shows or fails. hideLoading is
                    // called from onAdShow, onError, onVideoError or showErrorMsg.
                    showLoading()
                    getPresenter().findAdverSetting("TASK_VIEW_VIDEO")
                }
                "TASK_BINDING_MOBILE"->{
                    startActivity(Intent(activity,BindingMobilePhoneActivity::class.java))
                }
                "TASK_BINDING_WECHAT"->{
                    // Binding finishes asynchronously in wxLogin's callback, which leads to
                    // setBindWechat.
                    wxLogin()
                    return@setOnItemChildClickListener
                }
                "TASK_INVITE"->{
                    startActivity(Intent(activity,InviteFriendsActivity::class.java))
                }
                "TASK_UP"->{
                    startActivity(Intent(activity,ZqdktzActivity::class.java))
                }
                "TASK_REFFERCODE"->{
                    startActivity(Intent(activity,InputInvitationCodeActivity::class.java))
                }
                "TASK_WITHDRAW"->{
                    startActivity(Intent(activity,WithdrawalActivity::class.java))
                }
            }
        }
        mQdDataList= java.util.ArrayList()
        mQdBufferAdapter =
            QdBufferAdapter(R.layout.item_qd, mQdDataList)
        // Tapping a sign-in slot does something only for a logged-in user and only when that
        // slot's status is CAN_RECEIVE. In that case a TASK_DOUBLE_SIGNIN ad is requested.
        rv_qd_list.adapter = mQdBufferAdapter
        //双倍签到
        mQdBufferAdapter.setOnItemClickListener { adapter, view, position ->
            if(SPUtils.getString("user_token").isNullOrEmpty()) {
                startActivity(Intent(activity,LoginActivity::class.java))
                return@setOnItemClickListener
            }
            if(mQdDataList[position].getStatus.equals("CAN_RECEIVE")){
                getPresenter().findAdverSetting("TASK_DOUBLE_SIGNIN")
            }
        }
    }

    // Builds a reward-video request from the server's ad setting and loads it. The ad shows once
    // the video is cached. Closing it reports data.rewardType back to the presenter so the reward
    // is granted.
    private fun viewVideo(data: AdverBean) {

         // codeBit from the server chooses the ad unit. The reward name and amount here are fixed
         // values passed to the SDK, not the coins the user actually receives.
         val adSlot =  AdSlot.Builder()
            .setCodeId(data.codeBit)
            //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
            .setExpressViewAcceptedSize(500f, 500f)
            .setAdCount(2)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID(SPUtils.getString("user_id"))//用户id
            .setOrientation(TTAdConstant.VERTICAL)//竖屏
            .setMediaExtra("media_extra")
            .build()

        // The native loader is created on each call and tied to the current activity.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot,object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                LogUtils.e("Callback --> onError: $code, $message")
                hideLoading()
            }

            // Showing the ad reads the ad stored by onRewardVideoAdLoad, so that callback must
            // have run first.
            override fun onRewardVideoCached() {
                LogUtils.e("Callback --> onRewardVideoCached: 视频缓存完成")
                mTTRewardVideoAd.showRewardVideoAd(activity)
            }

            override fun onRewardVideoAdLoad(p: TTRewardVideoAd) {
                mTTRewardVideoAd = p

                //监听广告播放过程中的状态
                mTTRewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    //展示和点击操作回调
                    override fun onAdShow() {
                        hideLoading()
                        LogUtils.e("-------------------- onAdShow")
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.e("-------------------- onAdVideoBarClick")
                    }

                    override fun onVideoError() {
                        LogUtils.e("-------------------- onVideoError")
                        hideLoading()
                    }

                    // The reward is claimed when the ad closes, whether or not onRewardVerify or
                    // onVideoComplete fired. The presenter reply arrives in setCallbackAdver.
                    override fun onAdClose(){
                        getPresenter().callbackAdver(data.rewardType,"")
                        LogUtils.e("-------------------- onAdClose")
                    }

                    override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?) {
                        LogUtils.e("-------------------- onRewardVerify")
                    }

                    override fun onSkippedVideo() {
                        LogUtils.e("-------------------- onSkippedVideo")
                    }

                    override fun onVideoComplete() {
                        LogUtils.e("-------------------- onVideoComplete")
                    }
                })
            }
        })
    }


    // Every presenter error first hides the loading dialog. After that there are three outcomes:
    // the already-claimed message is ignored, the invalid-token message logs the user out locally,
    // and anything else is shown as a toast.
    override fun showErrorMsg(msg: String) {
        LogUtils.e(msg)
        hideLoading()
        if(msg.equals("您已经领取过奖励了~~~")){
            return
        }else if(msg.equals(Constant.CONSTANT_KEY.TOKEN_INVALID)){
            // The token is cleared and then read back, so the HTTP headers are rebuilt with the
            // now-empty token alongside the stored xy value.
            SPUtils.put("user_token", "")
            HttpConfig.setHeaders(
                mapOf(
                    "user_token" to SPUtils.getString("user_token"),
                    "warpWeft" to SPUtils.getString("xy")
                )
            )
        }else{
            activity?.let { ToastUtils.showError(it, msg) }
        }

    }

    // The checks are separate ifs rather than else-ifs, so each event type is tested on its own.
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.BindReferralCode) {
            // 绑定邀请码
            getPresenter().findAllTask()
        }
        if (event is EventMap.BindPhoneNum) {
            getPresenter().findAllTask()
        }
        if (event is EventMap.BindWxNum) {
            getPresenter().findAllTask()
        }

        // Only logged-in users trigger a sign-in here. The task list refreshes for everyone.
        if (event is EventMap.RefreshNewEvent) {
            LogUtils.e("刷新金币")
            if(!SPUtils.getString("user_token").isNullOrEmpty()) {
                getPresenter().signIn()
            }
            getPresenter().findAllTask()
        }

        // After login, every user-specific part is reloaded. Sign-in also runs at once when
        // Constant.CONSTANT_KEY.tabIndex is 3.
        if (event is EventMap.LoginEvent) {
            getPresenter().findAllTask()
            getPresenter().signInTree()
            getPresenter().findMyInfo()

            if(Constant.CONSTANT_KEY.tabIndex==3){
                getPresenter().signIn()
            }
            LogUtils.e("当前Fragment状态为" + isVisible)
        }

        // Requests the ad for whichever doubling key rewardType currently holds.
        if (event is EventMap.JbFanbei) {
            getPresenter().findAdverSetting(rewardType)

        }

    }

    // Replaces the task rows and restarts the cooldown timer. The timer targets the last
    // TASK_VIEW_VIDEO row, or row 0 when no such row exists.
    override fun setAllTask(data: MutableList<TaskListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mBufferAdapter.notifyDataSetChanged()
        var position=0
        for(i in 0 until mDataList.size){
            if(mDataList[i].taskType.equals("TASK_VIEW_VIDEO")){
                position=i
            }
        }
        // The old timer is cancelled first. Otherwise two timers would both write intervalSeconds
        // on the same row.
        if(mCountDownTime!=null)
        {
            mCountDownTime?.cancel()
        }
        if(mDataList.isEmpty()){
            return
        }

        // Example: intervalSeconds 90 gives a 90000 ms timer ticking every 1000 ms. With
        // intervalSeconds 0, the timer finishes at once and onFinish keeps the value at 0.
        val longTime = mDataList[position].intervalSeconds *1000L
        mCountDownTime = CountDownTime(longTime, 1000)
        mCountDownTime!!.start()


    }

    override fun setSignInTree(data: MutableList<SignInTreeBean>) {
        mQdDataList.clear()
        mQdDataList.addAll(data)
        mQdBufferAdapter.notifyDataSetChanged()
    }

    // After a successful sign-in, the slots and tasks reload. rewardType is set to
    // TASK_DOUBLE_SIGNIN so a later JbFanbei event asks for the double-sign-in ad. The popup tag
    // is the returned data followed by "@true".
    override fun setSignIn(data:String) {
        getPresenter().signInTree()
        getPresenter().findAllTask()
        rewardType = "TASK_DOUBLE_SIGNIN"
        GetCoinFragment.newInstance().show(childFragmentManager, "$data@true")
    }
    override fun setSignInCoin() {
        getPresenter().signInTree()
    }
    // The popup tag joins fields with "@". Example: prizeCoin "50" and doubleFlag false give
    // "0@50@false".
    override fun setTaskCoin() {
        getPresenter().findAllTask()
        getPresenter().findMyInfo()
        GetCoinFragment.newInstance().show(childFragmentManager, "0@"+prizeCoin+"@"+doubleFlag)
    }

    // Setting isChecked fires the sw_qd listener whenever the value changes. For a logged-in user,
    // that sends updateSignFlag with the value just loaded.
    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
        tv_coin_num.text = mPersonInfoBean.restCoin
        tv_coin_money.text = "≈"+mPersonInfoBean.money.toString()+"元"
        sw_qd.isChecked=mPersonInfoBean.signFlag
    }

    override fun setBindWechat(){
        getPresenter().findAllTask()
    }

    // The reward key returned by callbackAdver is passed unchanged as the popup's tag, after
    // tasks, profile and sign-in slots reload.
    override fun setCallbackAdver(rewardType: String){
        getPresenter().findAllTask()
        getPresenter().findMyInfo()
        getPresenter().signInTree()
        GetCoinFragment.newInstance().show(childFragmentManager,rewardType)

    }

    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)
    }

    override fun showLoading() {
        LoadingUtils.showLoading(activity)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    // Requests WeChat profile data through the Umeng share API. On success, it passes openid, name
    // and iconurl to bindWechat. A missing key reaches the presenter as the text "null", because
    // toString is called on a null value.
    private fun wxLogin(){
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                activity?.let { ToastUtils.showError(it, "登陆失败：" + t.message) }
                LogUtils.e("wxLogin = onError")
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                LogUtils.e("wxLogin = onComplete")
                getPresenter().bindWechat(data["openid"].toString(),data["name"].toString(),data["iconurl"].toString())
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                LogUtils.e("wxLogin = onCancel")
            }

            override fun onStart(platform: SHARE_MEDIA) {
                LogUtils.e("wxLogin = onStart")
            }
        })
    }

    // Binds one task row. The receive button's text and background reflect the claim state, or the
    // video cooldown while one is running.
    class BufferAdapter(layoutId: Int, datas: MutableList<TaskListBean>) :
        BaseQuickAdapter<TaskListBean, BaseViewHolder>(layoutId, datas) {

        override fun convert(helper: BaseViewHolder, item: TaskListBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.taskIcon, helper.getView(R.id.img_task_pic))
            helper.setText(R.id.tv_task_name, item.taskName)
            helper.setText(R.id.tv_task_desc, item.taskDesc)
            helper.setText(R.id.tv_prize_coin,item.prizeCoin)
            helper.setText(R.id.btn_receive,item.buttonText)
            helper.setText(R.id.tv_view_num,item.viewNum)
            // Example: reqNum "5" renders as "/5)". The count before it comes from tv_view_num.
            helper.setText(R.id.tv_total_num,"/"+item.reqNum+")")
            // The progress block is visible unless reqNum is exactly "0".
            helper.setGone(R.id.ll_view_video, !item.reqNum.equals("0"))
            //倒计时时间
            if(item.taskType.equals("TASK_VIEW_VIDEO")&& item.intervalSeconds != 0){
                helper.setText(R.id.btn_receive,KKDateUtil.formatDateTime(item.intervalSeconds*1000L))
            }

            // The cooldown background takes priority over getFlag. Order: video task still cooling
            // down, then getFlag 1, then getFlag 0, then every other value.
            if(item.taskType.equals("TASK_VIEW_VIDEO")&&item.intervalSeconds !=0){
                helper.setBackgroundRes(R.id.btn_receive, R.drawable.shape_f5f5f5_40)
            }else if (item.getFlag == 1) {
                helper.setBackgroundRes(R.id.btn_receive, R.drawable.shape_qwc)
            } else if (item.getFlag == 0) {
                helper.setBackgroundRes(R.id.btn_receive, R.drawable.shape_f65132)
            } else {
                helper.setBackgroundRes(R.id.btn_receive, R.drawable.shape_f5f5f5_40)
            }
            helper.addOnClickListener(R.id.btn_receive)
        }
    }

    // This is an inner class so that it can reach the fragment's mDataList and mBufferAdapter. It
    // writes the remaining seconds into the data and lets convert redraw the button.
    inner class CountDownTime(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {


        /**
         * Example: l = 45300 ms stores 45 seconds. Integer division drops the remainder.
         */
        override fun onTick(l: Long) {
            var position=0
            for(i in 0 until mDataList.size){
                if(mDataList[i].taskType.equals("TASK_VIEW_VIDEO")){
                    position=i
                    // Every TASK_VIEW_VIDEO row is updated. Only the last one found is passed to
                    // notifyItemChanged.
                    mDataList[i].intervalSeconds= (l/1000).toInt()
                }
            }
            mBufferAdapter.notifyItemChanged(position)
        }

        /**
         * Resetting intervalSeconds to 0 makes convert show the normal button text and background
         * again, so the task can be tapped.
         */
        override fun onFinish() {
            var position=0
            for(i in 0 until mDataList.size){
                if(mDataList[i].taskType.equals("TASK_VIEW_VIDEO")){
                    position=i
                    mDataList[i].intervalSeconds = 0
                }
            }
            mBufferAdapter.notifyItemChanged(position)
        }
    }



    // Binds one sign-in day. The three statuses RECEIVED, NO_RECEIVE and CAN_RECEIVE, combined
    // with mysticalFlag and doubleFlag, decide which labels, icons and colours appear.
    class QdBufferAdapter(layoutId: Int, datas: MutableList<SignInTreeBean>) :
        BaseQuickAdapter<SignInTreeBean, BaseViewHolder>(layoutId, datas) {

        override fun convert(helper: BaseViewHolder, item: SignInTreeBean) {
            helper.setText(R.id.tv_extra_jb_num,item.extraCoin)
            helper.setText(R.id.tv_base_jb_num,item.baseCoin)
            helper.setText(R.id.tv_day,item.dayStr)
            helper.setVisible(R.id.tv_extra_jb_num, item.getStatus.equals("NO_RECEIVE") && item.getStatus.equals("RECEIVED"))
            // The extra-coin label is hidden for received days. For NO_RECEIVE days, it shows the
            // mystery-box text only when mysticalFlag is set. For any other status it is shown
            // with its coin value.
            if(item.getStatus.equals("RECEIVED")){
                helper.setVisible(R.id.tv_extra_jb_num,false)
            }else{
                if(item.getStatus.equals("NO_RECEIVE")){
                    if(item.mysticalFlag){
                        helper.setText(R.id.tv_extra_jb_num,"神秘宝箱")
                        helper.setVisible(R.id.tv_extra_jb_num,true)
                    }else{
                        helper.setVisible(R.id.tv_extra_jb_num,false)
                    }

                }else{
                    helper.setVisible(R.id.tv_extra_jb_num,true)
                }
            }
            // On received days the day text is replaced and greyed out. A mystical day shows the
            // dark reward icon in place of the base coin badge.
            if(item.getStatus.equals("RECEIVED")){
                if(item.mysticalFlag){
                    helper.setImageResource(R.id.tv_bx, R.mipmap.icon_sign_reward_black);
                    helper.setGone(R.id.tv_bx,true)
                    helper.setGone(R.id.tv_base_jb_num,false)
                }else{
                    helper.setGone(R.id.tv_bx,false)
                    helper.setGone(R.id.tv_base_jb_num,true)
                }
                helper.setBackgroundRes(R.id.tv_base_jb_num,R.drawable.shape_jb_ylq)
                helper.setText(R.id.tv_day,"已签")
                helper.setTextColor(R.id.tv_day, Color.parseColor("#DADADA"))
                helper.setTextColor(R.id.tv_base_jb_num,Color.parseColor("#DADADA"))
            }else{
                // Days not yet reachable (anything other than CAN_RECEIVE) show the reward icon
                // for mystical days and the coin badge otherwise.
                if(!item.getStatus.equals("CAN_RECEIVE")){
                    if(item.mysticalFlag){
                        helper.setImageResource(R.id.tv_bx, R.mipmap.icon_sign_reward);
                        helper.setGone(R.id.tv_bx,true)
                        helper.setGone(R.id.tv_base_jb_num,false)
                    }else{
                        helper.setGone(R.id.tv_bx,false)
                        helper.setGone(R.id.tv_base_jb_num,true)
                    }
                }else{
                    // A claimable day that offers doubling plays an animated GIF loaded through
                    // Glide, in place of the coin badge.
                    if(item.doubleFlag){
                        Glide.with(mContext)
                            .load(R.mipmap.gif_double_sign)
                            .into(helper.getView(R.id.tv_bx));
                        helper.setGone(R.id.tv_bx,true)
                        helper.setGone(R.id.tv_base_jb_num,false)
                    }

                }
                helper.setBackgroundRes(R.id.tv_base_jb_num,R.drawable.shape_jb)

                helper.setTextColor(R.id.tv_day, Color.parseColor("#000000"))
                helper.setTextColor(R.id.tv_base_jb_num,Color.parseColor("#ffffff"))
            }
        }
    }
}
