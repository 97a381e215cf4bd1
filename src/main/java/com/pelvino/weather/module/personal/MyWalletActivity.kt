/*
 * Shows the user's wallet: a summary of coin totals and a coin detail list grouped under headers
 * by creation time. initView wires the top bar and the withdraw button. initData builds the list
 * and asks the presenter for both data sets, and the presenter later calls setMyWallet and
 * setUserCoinList4App with the results. The grouped rows live in mDataList, which the section
 * adapter reads directly, so the list is rebuilt in place and then announced with
 * notifyDataSetChanged.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.ApplyWithdrawBean
import com.pelvino.weather.domin.ExamCourseSection
import com.pelvino.weather.domin.MyWalletBean
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseMvpActivity<MyWalletContract.IPresenter>(), MyWalletContract.IView {
    // Flat list of header rows and item rows, created in initData and shared with the adapter.
    private lateinit var mDataList: ArrayList<ExamCourseSection>
    // Lazy so that mDataList is assigned first; touching the adapter before initData would fail on
    // the uninitialized list.
    private val mBufferAdapter: BufferAdapter by lazy {
        BufferAdapter(
            R.layout.item_jb_detail,
            R.layout.item_title,
            mDataList
        )
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("我的钱包")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.addRightTextButton("提现记录", R.id.pass).setOnClickListener {
            this.startActivity(Intent(this, WithdrawalRecordActivity::class.java))
        }
        btn_jb_tx.setOnClickListener {
            this.startActivity(Intent(this, WithdrawalActivity::class.java))
        }
    }

    override fun initData() {
        mDataList = ArrayList()
        val linearLayoutManager =
            LinearLayoutManager(this)
        rl_jb_detail.layoutManager = linearLayoutManager
        rl_jb_detail.adapter = mBufferAdapter
        // Asks for page 1 with up to 300 entries in one call, and only that single page is shown.
        presenter.getUserCoinList4App(1, 300)
        presenter.myWallet()
    }

    /**
     * 金币明细列表，按创建时间分组
     */
    override fun setUserCoinList4App(data: List<ApplyWithdrawBean>) {
        mDataList.clear()

        // LinkedHashMap keeps each date in the order it first appears; only its keys are used
        // below.
        val map = LinkedHashMap<String, ArrayList<ApplyWithdrawBean>>()
        for (d in data) {
            map.getOrPut(d.createTime) { arrayListOf<ApplyWithdrawBean>() }.add(d)
        }

        // For each date a header row is added, then every bean with that date, so dates A, B, A
        // give rows A, bean1, bean3, B, bean2.
        map.keys.forEach {

            mDataList.add(ExamCourseSection(true, "$it"))
            data.forEach { bean ->
                if (bean.createTime == it) {
                    mDataList.add(ExamCourseSection(bean))
                }
            }
        }

        mBufferAdapter.notifyDataSetChanged()

        // An empty response leaves no rows, so the empty view is shown instead of the list.
        if (mDataList.size == 0)
            multiple_status_view.showEmpty("您当前暂无金币明细～")
        else
            multiple_status_view.showContent()
    }

    // Header rows show the section's header text, and item rows show time, coin amount and type
    // from the wrapped bean.
    class BufferAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<ExamCourseSection>) :
        BaseSectionQuickAdapter<ExamCourseSection, BaseViewHolder>(
            layoutResId, sectionHeadResId, data
        ) {

        override fun convertHead(helper: BaseViewHolder?, item: ExamCourseSection?) {
            helper?.setText(R.id.tv_lb, "${item?.header}")
        }

        override fun convert(helper: BaseViewHolder, item: ExamCourseSection) {

            helper.setText(R.id.tv_date, item.t.time)
            helper.setText(R.id.tv_coin, "+${item.t.coinNum}金币")
            helper.setText(R.id.tv_desc, item.t.coinType)

        }
    }

    override fun setMyWallet(mMyWalletBean: MyWalletBean) {
        tv_bl.text=mMyWalletBean.showProp
        tv_lj_coin.text=mMyWalletBean.accuCoin
        tv_jr_coin.text=mMyWalletBean.todayCoin
        tv_rest_gold_num.text=mMyWalletBean.restCoin

    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun registerPresenter(): Class<out MyWalletContract.IPresenter> {
        return MyWalletPresenter::class.java
    }

    // Calls the bean-style getter for fieldName by reflection, so coinNum calls getCoinNum; any
    // failure, such as an empty name or no such method, yields null.
    fun getFieldValueByName(obj: Any, fieldName: String): Any? {
        try {
            val firstLetter = fieldName.substring(0, 1).toUpperCase()
            val getter = "get" + firstLetter + fieldName.substring(1)
            val method = obj.javaClass.getMethod(getter)
            return method.invoke(obj)
        } catch (e: Exception) {
            return null
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet
    }
}
