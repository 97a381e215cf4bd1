/*
 * Shows the signed-in user's Zqdktz participation record: a few summary totals above a scrolling
 * list with one row per entry. initView builds an empty backing list and BufferAdapter and
 * attaches them to the RecyclerView. initData then asks the presenter for myAward, and the reply
 * lands in setMyAward. setMyAward fills the header, swaps the list contents in place, refreshes
 * the adapter and switches between the empty and content states. Of the many shared
 * ActivityContract callbacks, only setMyAward and showErrorMsg do anything here.
 */
package com.pelvino.weather.module.activity

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.ActivityDescBean
import com.pelvino.weather.domin.ActivityListBean
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.ZqdkInfo
import com.pelvino.weather.domin.ZqdktcBean
import com.pelvino.weather.domin.myAwardBean
import com.pelvino.weather.domin.myAwardList
import com.pelvino.weather.module.login.ActivityContract
import com.pelvino.weather.module.login.ActivityPresenter
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_zqdktz_record.*

class ZqdktzRecordActivity : BaseMvpActivity<ActivityContract.IPresenter>(),ActivityContract.IView {

    // The adapter holds this same list object, so it is only ever changed in place, never
    // reassigned.
    private lateinit var mDataList: ArrayList<myAwardList>
    private lateinit var mBufferAdapter: ZqdktzRecordActivity.BufferAdapter

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("早起打卡挑战赛-参赛记录")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // setMyAward reads both lateinit fields, so they must be set up before any presenter reply
        // arrives.
        mDataList = ArrayList()
        mBufferAdapter = ZqdktzRecordActivity.BufferAdapter(R.layout.item_dk_detail,mDataList)
        rl_dk_detail.layoutManager = (LinearLayoutManager(this))
        rl_dk_detail.adapter = mBufferAdapter
    }

    override fun initData() {
        // The reply to this request is handled by setMyAward.
        getPresenter().myAward()
    }

    override fun hideLoading() {
    }


    override fun setUpApply() {
    }


    override fun setUpApplyCoin() {
    }

    override fun setUpApplyReturn(data: ZqdktcBean) {
    }

    override fun setUpClock(data: String) {
    }

    override fun setByPeriod(data: ZqdkInfo) {
    }

    override fun setMyAward(data: myAwardBean) {
        tv_rest_gold_num.text = data.totalCoin
        tv_cscs.text = data.applyNum
        tv_zgjj.text = data.maxCoin
        // TextUtils.isEmpty is true for both null and "", so either one shows "--".
        tv_zzsj.text = if (TextUtils.isEmpty(data.earlyTime)) "--" else data.earlyTime
        // Clearing and then calling addAll keeps the adapter's list reference valid, and it
        // replaces the old rows rather than appending to them.
        mDataList.clear()
        mDataList.addAll(data.list)
        mBufferAdapter.notifyDataSetChanged()
        // This is checked after the replacement, so a reply with 0 rows shows the empty message,
        // and a reply with 3 rows shows the list.
        if (mDataList.size == 0) {
            multiple_status_view.showEmpty("您当前暂无早起打卡-参赛记录～")
        } else {
            multiple_status_view.showContent()
        }
    }

    override fun setNormalActivityList(data: List<ActivityListBean>) {
    }
    override fun setHotActivityList(data: List<ActivityListBean>) {
    }

    override fun setCallbackAdver(rewardType: String) {
    }

    override fun setFindAdverSetting(data: AdverBean) {
    }

    override fun setActivityDescInfo(data: ActivityDescBean) {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }

    override fun registerPresenter(): Class<out ActivityContract.IPresenter> {
        return ActivityPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zqdktz_record
    }


    override fun showLoading() {
    }

    // Fills one item_dk_detail row from one myAwardList, writing four text fields and a status
    // badge.
    class BufferAdapter(layoutResId: Int, data: List<myAwardList>) :
        BaseQuickAdapter<myAwardList, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: myAwardList) {
            helper.setText(R.id.tv_dkLeyName,"早起打卡-${item.upPeriod}期")
            helper.setText(R.id.tv_zjc,item.upCoin)
            helper.setText(R.id.tv_dkrs,item.clockNum)
            helper.setText(R.id.tv_jlj,item.coinNum)
            // Only 0 and 1 get their own label and background. Any other clockStatus value, such
            // as 2 or -1, falls through to the last branch.
            if (item.clockStatus == 0){
                //进行中
                helper.setText(R.id.tv_is_jxz,"进行中")
                helper.setBackgroundRes(R.id.tv_is_jxz,R.drawable.shape_jxz_bg)
            }else if (item.clockStatus == 1){
                //未打卡
                helper.setText(R.id.tv_is_jxz,"未打卡")
                helper.setBackgroundRes(R.id.tv_is_jxz,R.drawable.shape_wdk_bg)
            }else {
                //已打卡
                helper.setText(R.id.tv_is_jxz,"已打卡")
                helper.setBackgroundRes(R.id.tv_is_jxz,R.drawable.shape_jdk_bg)
            }
        }

    }
}
