/*
 * Shows the user's coin balance and paged income history, and offers a coin-to-diamond exchange
 * and a withdrawal. initData builds the list adapter over mDataList and fires three requests: the
 * cached profile for the balance, the first income page, and the recharge setting for the exchange
 * ratio. Their answers arrive independently through setUserInRedisInfo, setUserIncomeList and
 * setRechargeSetting. mPage and mLoadingMore let swipe-refresh, load-more and refresh events share
 * one result handler that either replaces or appends rows. Withdrawal first asks the presenter for
 * the certification flag, then opens either the withdrawal screen or a prompt to authenticate.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.dialog.ExchangeDiamondFragment
import com.pelvino.weather.domin.IncomeListBean
import com.pelvino.weather.domin.RechargeSettingBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.setting.AuthenticationActivity
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_my_income.*

class MyIncomeActivity : BaseMvpActivity<MyIncomeContract.IPresenter>()
    , MyIncomeContract.IView , SwipeRefreshLayout.OnRefreshListener {
    public override fun registerPresenter(): Class<MyIncomePresenter> {
        return MyIncomePresenter::class.java
    }

    private lateinit var mMyIncomeAdapter : MyIncomeAdapter
    private lateinit var mDataList : ArrayList<IncomeListBean>
    // The last page applied to the list, starting at 1.
    private var mPage = 1
    // Set by onLoadMore, so the next list result advances mPage and is appended.
    private var mLoadingMore = false
    // The balance stays 0.0 until setUserInRedisInfo runs, and so does the ratio below until
    // setRechargeSetting runs.
    private var restCoinNum : Double = 0.0
    private var diamondCoinProportion : Double = 0.0
    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("我的收入")
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        topbar.addRightTextButton("提现记录",R.id.pass).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                CommonWebActivity.loadUrl(this@MyIncomeActivity,"http://h5.app.example/html/tixianRecord.html","")

            }
        })

        // For example, ratio 10.0 and balance 25.5 produce the tag "10.0#25.5".
        btn_exchange.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The tag carries the exchange ratio and the coin balance, separated by '#'
                ExchangeDiamondFragment.getInstance().show(supportFragmentManager,"${diamondCoinProportion.toString()}#${restCoinNum.toString()}")
            }
        })
        btn_tixian.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The answer arrives in checkUserCertFlagResult, which decides where to go next.
                getPresenter().checkUserCertFlag(SPUtils.getString("user_id"))
            }

        })
        // This activity is passed as the refresh listener, so swiping calls onRefresh below.
        ViewHelper.setRefreshLayout(this,true,sp_income_list,this)
    }

    override fun initData() {
        mDataList = ArrayList()
        mMyIncomeAdapter = MyIncomeAdapter(R.layout.item_cash_withdrawal,mDataList)
        // Refreshing comes from the surrounding swipe layout, which is why the XRecyclerView's own
        // onRefresh is left empty.
        rv_income_list.setPullRefreshEnabled(false)
        rv_income_list.clearHeader()
        rv_income_list.setLayoutManager(LinearLayoutManager(this))
        rv_income_list.setAdapter(mMyIncomeAdapter)
        rv_income_list.addItemDecoration(DividerItemDecoration(this,LinearLayoutManager.VERTICAL))
        rv_income_list.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {


            }

            override fun onLoadMore() {
                // The page advances only when the result arrives, so a failed request asks for
                // the same page again on the next load.
                mLoadingMore = true
                // The page size 20 must match the size check in setUserIncomeList that stops
                // further loading.
                getPresenter().getUserIncomeList(mPage + 1,20,SPUtils.getString("user_id"))
            }
        })
        getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
        getPresenter().getUserIncomeList(mPage,20,SPUtils.getString("user_id"))
        getPresenter().findRechargeSetting()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_income
    }

    // The balance is both displayed and kept for the exchange dialog's tag.
    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
        tv_gold_coin.setText(mUserInfoRedis.restCoinNum.toString())
        restCoinNum = mUserInfoRedis.restCoinNum
    }

    // Empty, so an exchange result changes nothing on this screen.
    override fun setExchangeCoinToDiamond() {

    }

    // Trace: at mPage 1, load-more requests page 2, and its result sees mLoadingMore true, sets
    // mPage to 2 and appends. After onRefresh, mPage is 1, so the result clears the list and
    // replaces it.
    override fun setUserIncomeList(data: List<IncomeListBean>) {
        if(mLoadingMore){
            mPage ++
            mLoadingMore = false
        }
        if(mPage == 1){
            mDataList.clear()
            mDataList.addAll(data)
        }else{
            mDataList.addAll(data)
        }
        mMyIncomeAdapter.notifyDataSetChanged()

        // A short page marks the end; for example, 13 rows stop further load-more.
        if(data.size < 20 ){
            rv_income_list.noMoreLoading()
        }
        if(sp_income_list.isRefreshing){
            sp_income_list.isRefreshing = false
        }

        // The empty state checks the whole list, so an empty later page still shows the earlier
        // rows.
        if(mDataList.size == 0){
            multiple_status_view.showEmpty()
        }else{
            multiple_status_view.showContent()
        }
        // This ends the XRecyclerView's loading state for both first loads and load-more.
        rv_income_list.refreshComplete()
    }

    override fun setRechargeSetting(data: RechargeSettingBean) {
        diamondCoinProportion = data.diamondCoinProportion
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // Stopping both refresh indicators keeps a failed request from leaving a spinner running.
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
        sp_income_list.isRefreshing = false
        rv_income_list.refreshComplete()
    }

    // Each row shows the coin amount prefixed with "+", the creation time and the income way.
    class MyIncomeAdapter(layoutResId: Int, data: List<IncomeListBean>) : BaseQuickAdapter<IncomeListBean,BaseViewHolder>(layoutResId,data){
        override fun convert(helper: BaseViewHolder, item: IncomeListBean) {
            helper.setText(R.id.tv_type_amount,"+" + item.dyCoinNum.toString() )
            helper.setText(R.id.tv_type_time,item.createTime)
            helper.setText(R.id.tv_type_name, item.incomeWay)
        }
    }

    // Resetting mLoadingMore ensures the result replaces the list instead of appending.
    override fun onRefresh() {
        mPage = 1
        mLoadingMore = false
        getPresenter().getUserIncomeList(mPage,20,SPUtils.getString("user_id"))
    }

    override fun isHasBus(): Boolean {
        return true
    }

    // True opens CashWithdrawalActivity. False shows a dialog whose confirm action opens
    // AuthenticationActivity with an empty "type" extra.
    override fun checkUserCertFlagResult(data: Boolean) {
        if(data){
            startActivity(Intent(this,CashWithdrawalActivity::class.java))
        }else{
            QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("提现需要通过实名认证， 您还未进行认证，是否立即前往？")
                    .addAction("取消",object : QMUIDialogAction.ActionListener{
                        override fun onClick(dialog: QMUIDialog?, index: Int) {
                            dialog!!.dismiss()
                        }
                    })
                    .addAction(0,"确定",QMUIDialogAction.ACTION_PROP_NEGATIVE,object : QMUIDialogAction.ActionListener{
                        override fun onClick(dialog: QMUIDialog?, index: Int) {
                            var intent : Intent = Intent(this@MyIncomeActivity,AuthenticationActivity::class.java)
                            intent.putExtra("type","")
                            startActivity(intent)
                            dialog!!.dismiss()
                        }
                    })
                    .show()
        }
    }

    // A RefreshIncomeEvent reloads the balance and the first income page but not the exchange
    // ratio.
    public override fun onEvent(it: EventMap.BaseEvent?) {
        if(it is EventMap.RefreshIncomeEvent){
            getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
            mPage = 1
            mLoadingMore = false
            getPresenter().getUserIncomeList(1, 20, SPUtils.getString("user_id"))
        }
    }

}
