/*
 * Lists the user's past withdrawals, using the same contract and presenter as the withdrawal
 * screen. Of the presenter's calls it uses only withdrawRecord, and the other view callbacks are
 * left empty. initData requests the records. setWithdrawRecord then replaces the list shared with
 * the adapter and switches multiple_status_view between its empty message and the content.
 */
package com.pelvino.weather.module.personal

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.WithdrawIndexVoBean
import com.pelvino.weather.domin.WithdrawRecordBean
import com.pelvino.weather.util.ImageLoaderManager
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_withdrawal_record.*

/**
 * 提现记录页面
 */
class WithdrawalRecordActivity : BaseMvpActivity<AddWithDrawalChannelContract.IPresenter>(),
    AddWithDrawalChannelContract.IView {

    // Shared with the adapter by reference, so an update only needs clear, addAll and a notify.
    private lateinit var mDataList: ArrayList<WithdrawRecordBean>
    private lateinit var mBufferAdapter: BufferAdapter

    override fun registerPresenter(): Class<out AddWithDrawalChannelContract.IPresenter> {
        return AddWithDrawalChannelPresenter::class.java
    }

    override fun getLayoutId(): Int = R.layout.activity_withdrawal_record

    override fun initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("提现记录")
        topbar.addLeftBackImageButton().setOnClickListener {
            kotlin.run { finish() }
        }
        mDataList = ArrayList()
        mBufferAdapter = BufferAdapter(R.layout.item_tx_detail, mDataList)
        rl_tx_detail.layoutManager = LinearLayoutManager(this)
        rl_tx_detail.adapter = mBufferAdapter
    }

    // Binds each record row directly from the bean's fields, loading the avatar into a circular
    // image through the adapter's mContext.
    class BufferAdapter(layoutResId: Int, data: MutableList<WithdrawRecordBean>) :
        BaseQuickAdapter<WithdrawRecordBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: WithdrawRecordBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.iconUrl, helper.getView<ImageView>(R.id.img_tx_pic))
            helper.setText(R.id.tv_tx_num, item.apctRmb)
            helper.setText(R.id.tv_tx_time, item.dateStr)
            helper.setText(R.id.tv_tx_zt, item.reviewStatus)
            helper.setText(R.id.tv_tx_title, item.withdrawWayType)
        }
    }

    override fun initData() {
        presenter.withdrawRecord()
    }

    override fun setWithdrawIndexVo(data: WithdrawIndexVoBean) {
    }

    // An empty response clears the rows and shows the empty-state message. Any other size shows
    // the list.
    override fun setWithdrawRecord(data: MutableList<WithdrawRecordBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mBufferAdapter.notifyDataSetChanged()

        if (mDataList.size == 0) {
            multiple_status_view.showEmpty("您还没有任何的提现记录～")
        } else {
            multiple_status_view.showContent()
        }
    }

    override fun setBindWechat() {
    }

    override fun setApplyWithdraw() {
    }

    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
    }

    override fun showErrorMsg(msg: String) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


}
