/*
 * Shows two lists of activity banners, normal and hot, plus a period panel with a live countdown,
 * as the view side of ActivityContract. initData binds each list to an adapter over a list the
 * fragment owns, wires the click handlers, and then asks the presenter for both lists and the
 * period info. The setter callbacks below replace list contents or fill the period panel. A banner
 * click needs a stored user token and then opens either an in-app screen or a web page. Only one
 * CountDownTimer runs at a time, and it is stopped when the view is destroyed.
 */
package com.pelvino.weather.module.activity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import com.pelvino.weather.module.setting.InviteFriendsActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KKDateUtil
import com.pelvino.weather.view.SpaceItemDecoration
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment

import java.util.ArrayList
import java.util.Date

class ActivityFragment : BaseMvpFragment<ActivityContract.IPresenter>(), ActivityContract.IView {

    /**
     * Type keys sent to findActivityByType in initData, one request per list.
     */
    private val NORMAL_TYPE: String = "NORMAL"
    private val HOT_TYPE: String = "HOT"

    /**
     * Each adapter is built over the matching list below, so changing that list and calling
     * notifyDataSetChanged is how the screen refreshes.
     */
    private lateinit var mBufferAdapter: BufferAdapter
    private lateinit var mBufferHotAdapter: BufferAdapter
    private lateinit var mDataList: ArrayList<ActivityListBean>
    private lateinit var mDataHotList: ArrayList<ActivityListBean>
    private lateinit var mZqdkInfo: ZqdkInfo

    override fun registerPresenter(): Class<ActivityPresenter> {
        return ActivityPresenter::class.java
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_activity
    }

    /**
     * The lists and adapters are created before the presenter calls at the end. The setters use
     * these lateinit fields, and reaching them before they are assigned would throw.
     */
    override fun initData() {
        mDataList = ArrayList()
        mDataHotList = ArrayList()
        mBufferAdapter = BufferAdapter(R.layout.item_activity, mDataList)
        mBufferHotAdapter = BufferAdapter(R.layout.item_activity, mDataHotList)
        val mRvNormalList: RecyclerView = requireView().findViewById(R.id.rv_normal_list)
        val mHostActivity: Activity? = activity
        mRvNormalList.setLayoutManager(LinearLayoutManager(mHostActivity))
        mRvNormalList.setAdapter(mBufferAdapter)
        mRvNormalList.addItemDecoration(SpaceItemDecoration(0, 20))
        val mRvHotList: RecyclerView = requireView().findViewById(R.id.rv_hot_list)
        val mHostActivity0: Activity? = activity
        mRvHotList.setLayoutManager(LinearLayoutManager(mHostActivity0))
        mRvHotList.setAdapter(mBufferHotAdapter)
        mRvHotList.addItemDecoration(SpaceItemDecoration(0, 20))
        mBufferAdapter.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
                    // An empty or missing "user_token" counts as logged out, so the click goes to
                    // the login screen instead of the banner's target.
                    if (TextUtils.isEmpty(SPUtils.getString("user_token"))) {
                        startActivity(Intent(activity, LoginActivity::class.java))
                        return
                    }
                    val activityUrl: String = (adapter.getData().get(i) as ActivityListBean).activityUrl
                    val activityId: String? = (adapter.getData().get(i) as ActivityListBean).activityId
                    // Links of the form "local://<page>" open an in-app screen
                    if (activityUrl.contains("local")) {
                        val split: Array<String> = activityUrl.split("://").toTypedArray()
                        if (split[1] == "Invite_friends") {
                            startActivity(
                                Intent(
                                    activity,
                                    InviteFriendsActivity::class.java
                                )
                            )
                            return
                        }
                        return
                    } else if (activityUrl.contains("http")) {
                        val mHostActivity: Activity? = activity
                        if (mHostActivity != null) {
                            CommonWebActivity.loadUrl(mHostActivity, activityUrl, activityId, true)
                            return
                        }
                    }
                }
            })
        mBufferHotAdapter.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                // This listener does the same as the normal-list listener above, but for the hot
                // list.
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
                    if (TextUtils.isEmpty(SPUtils.getString("user_token"))) {
                        startActivity(Intent(activity, LoginActivity::class.java))
                        return
                    }
                    val activityUrl: String = (adapter.getData().get(i) as ActivityListBean).activityUrl
                    val activityId: String? = (adapter.getData().get(i) as ActivityListBean).activityId
                    // Links of the form "local://<page>" open an in-app screen
                    if (activityUrl.contains("local")) {
                        val split: Array<String> = activityUrl.split("://").toTypedArray()
                        if (split[1] == "Invite_friends") {
                            startActivity(
                                Intent(
                                    activity,
                                    InviteFriendsActivity::class.java
                                )
                            )
                            return
                        }
                        return
                    } else if (activityUrl.contains("http")) {
                        val mHostActivity: Activity? = activity
                        if (mHostActivity != null) {
                            CommonWebActivity.loadUrl(mHostActivity, activityUrl, activityId, true)
                            return
                        }
                    }
                }
            })
        // Three separate requests are made. The normal list, the hot list and the period panel
        // each fill in on their own callback.
        getPresenter().findActivityByType(NORMAL_TYPE)
        getPresenter().findActivityByType(HOT_TYPE)
        getPresenter().findByPeriod()
    }

    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_zqdktz)
            .setOnClickListener {
                // mZqdkInfo is assigned only in setByPeriod.
                if (!::mZqdkInfo.isInitialized) {
                    return@setOnClickListener
                }
                startActivity(
                    Intent(activity, ZqdktzActivity::class.java)
                        .putExtra("mZqdkInfo", mZqdkInfo)
                )
            }
    }

    /**
     * showLoading and hideLoading have empty bodies, so no loading indicator is shown here.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onEvent(event: EventMap.BaseEvent) {
        // Only ZqdkbmcgCity events are handled, and they re-request the period info. All other
        // events are ignored.
        if (event is EventMap.ZqdkbmcgCity) {
            getPresenter().findByPeriod()
        }
    }

    override fun setNormalActivityList(list: List<ActivityListBean>) {
        // The contents are replaced in place rather than by a new list, because each adapter keeps
        // a reference to this exact list instance.
        mDataList.clear()
        mDataList.addAll(list)
        mBufferAdapter.notifyDataSetChanged()
    }

    override fun setHotActivityList(list: List<ActivityListBean>) {
        mDataHotList.clear()
        mDataHotList.addAll(list)
        mBufferHotAdapter.notifyDataSetChanged()
    }

    /**
     * This and the other empty callbacks leave the screen unchanged. Only the list, period and
     * error callbacks update it.
     */
    override fun setFindAdverSetting(adverBean: AdverBean) {

    }

    /**
     * Stores the period info for the detail screen opened from initView; clicking before this has
     * run does nothing.
     */
    override fun setByPeriod(info: ZqdkInfo) {
        mZqdkInfo = info
        // The number is shown with a fixed suffix appended; the other fields are shown as they
        // arrive.
        requireView().findViewById<TextView>(R.id.tv_periods_num).setText(info.upPeriod + "期")
        requireView().findViewById<TextView>(R.id.tv_total_prize_pool).setText(info.upCoin)
        requireView().findViewById<TextView>(R.id.tv_is_bm).setText(info.bmButton)
        requireView().findViewById<TextView>(R.id.tv_bm_tip).setText(info.bmTip)
        val dateByFormat: Date = KKDateUtil.getDateByFormat(info.endDate, "yyyy-MM-dd HH:mm:ss")
        // The countdown length is the end time minus now. For example, an end of 10:00:00 seen at
        // 09:59:30 gives 30000 ms, ticking each 1000 ms. If the end time has already passed, the
        // value is zero or negative and no time is counted down.
        val date: Date = Date(System.currentTimeMillis())
        // Stop the previous countdown before starting a new one
        if (::mCountDownTime.isInitialized) {
            mCountDownTime.cancel()
        }
        // A new timer is made on every call, because a CountDownTimer's length is fixed when it is
        // constructed.
        this.mCountDownTime = CountDownTime(dateByFormat.time - date.time, 1000)
        mCountDownTime.start()
    }

    override fun setMyAward(awardBean: myAwardBean) {

    }

    override fun setActivityDescInfo(activityDescBean: ActivityDescBean) {

    }

    override fun setUpApplyReturn(zqdktcBean: ZqdktcBean) {
    }

    override fun setUpApply() {
    }

    override fun setUpApplyCoin() {

    }

    override fun setUpClock(msg: String) {

    }

    override fun setCallbackAdver(info: String) {

    }

    override fun showErrorMsg(eMsg: String) {
        // On an invalid token, the stored token is blanked and the shared HTTP headers are rebuilt
        // from storage, so later requests go out with an empty token together with the stored "xy"
        // value. No toast is shown in this case.
        if (eMsg == Constant.CONSTANT_KEY.TOKEN_INVALID) {
            SPUtils.put("user_token", "")
            HttpConfig.setHeaders(
                mapOf(
                    "user_token" to SPUtils.getString("user_token"),
                    "warpWeft" to SPUtils.getString("xy")
                )
            )
            return
        }
        val hostActivity: Activity? = activity
        // Other errors are shown as a toast, but only while the fragment is attached to an
        // activity.
        if (hostActivity != null) {
            ToastUtils.showError(hostActivity, eMsg)
        }
    }

    override fun onDestroyView() {
        // The timer is cancelled before super.onDestroyView so that no tick runs once the view is
        // gone.
        if (::mCountDownTime.isInitialized) {
            mCountDownTime.cancel()
        }
        super.onDestroyView()
    }

    /**
     * This holds the single current countdown. It stays uninitialized until the first setByPeriod,
     * which is why every use first checks isInitialized.
     */
    private lateinit var mCountDownTime: CountDownTime

    /**
     * This is an inner class so that its ticks can reach this fragment's view.
     */
    inner class CountDownTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The countdown is cancelled when a new period arrives and when the fragment's view is
            // destroyed, so requireView() is only reached while the view exists.
            requireView().findViewById<TextView>(R.id.tv_end_time)?.setText(KKDateUtil.formatDateTime(millisUntilFinished))
        }

        /**
         * Nothing happens on finish, so tv_end_time keeps the last text written by onTick.
         */
        override fun onFinish() {
        }

    }

    /**
     * Both lists use this adapter with the same item layout. Each row binds only the banner image,
     * with a corner radius of 20.
     */
    class BufferAdapter(layoutResId: Int, data: MutableList<ActivityListBean>) :
        BaseQuickAdapter<ActivityListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ActivityListBean) {
            ImageLoaderManager.loadRoundImage(
                mContext, item.activityImage,
                helper.getView<ImageView>(R.id.img_activity),
                20
            )
        }

    }

}
