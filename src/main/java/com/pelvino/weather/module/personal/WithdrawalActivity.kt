/*
 * Shows the withdrawal screen, where the user picks a tier from a three-column grid, binds WeChat
 * through UMeng login and submits a withdrawal for the chosen tier. initData asks the presenter
 * for the tier index and the user's profile, and the presenter answers through setWithdrawIndexVo
 * and setMyInfo. Those callbacks fill mDataList, which the adapter renders in place, and set
 * withdrawId and isBindWx, which the click handlers read. After a successful bind or withdrawal,
 * the screen requests its data again so the grid, balance and binding header are refreshed.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.WithdrawIndexVoBean
import com.pelvino.weather.domin.WithdrawRecordBean
import com.pelvino.weather.domin.WithdrawVo
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_withdrawal.*

/**
 * 提现页面
 */
class WithdrawalActivity : BaseMvpActivity<AddWithDrawalChannelContract.IPresenter>(),
    AddWithDrawalChannelContract.IView {

    // Id sent by submit; it is set either by tapping a tier or by the preselection in
    // setWithdrawIndexVo, and stays empty until one of these happens.
    private var withdrawId: String = ""
    // The adapter holds this same list, so clearing or filling it and then notifying the adapter
    // redraws the grid; it is created in initView, so presenter callbacks must not arrive before
    // that.
    private lateinit var mDataList: ArrayList<WithdrawVo>
    private lateinit var mBufferAdapter: BufferAdapter


    override fun registerPresenter(): Class<out AddWithDrawalChannelContract.IPresenter> {
        return AddWithDrawalChannelPresenter::class.java
    }

    override fun getLayoutId(): Int = R.layout.activity_withdrawal

    // Filled from openidFlag in setMyInfo; while true, tapping the bind text does nothing.
    private var isBindWx: Boolean = false

    override fun initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("提现")
        topbar.addLeftBackImageButton().setOnClickListener {
            kotlin.run { finish() }
        }
        mDataList = ArrayList()
        mBufferAdapter = BufferAdapter(R.layout.item_money_new, mDataList)
        rv_money_list.layoutManager = GridLayoutManager(this, 3)
        rv_money_list.adapter = mBufferAdapter
        // Exactly one tier ends up selected: the tapped position is set and every other one is
        // cleared, then the adapter redraws the background of each cell.
        mBufferAdapter.setOnItemClickListener { adapter, view, position ->

            for (i in 0 until mDataList.size) {
                if (i == position) {
                    mDataList[i].isSelect = true
                } else {
                    mDataList[i].isSelect = false
                }
                mBufferAdapter.notifyDataSetChanged()
            }
            withdrawId = mDataList[position].withdrawId //赋值提交id
            tv_consumption_coins.text = "所需金币：" + mDataList[position].coinNum
        }

        tv_bind_wx.setOnClickListener {
            if (!isBindWx) wxLogin()
        }

        btn_submit.setOnClickListener {
            presenter.applyWithdraw(withdrawId)
        }

        btn_withdrawal_record.setOnClickListener {
            startActivity(Intent(this, WithdrawalRecordActivity::class.java))
        }
    }

    private fun wxLogin() {
        // On success, the WeChat profile map supplies the openid, name and avatar url to the
        // presenter's bind call; cancel and start are only logged, and an error is shown as a
        // toast.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                LogUtils.e("wxLogin = onComplete")
                // A key absent from the map gives null, and toString() on it produces the text
                // "null".
                presenter.bindWechat(
                    data["openid"].toString(), data["name"].toString(), data["iconurl"].toString()
                )
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                LogUtils.e("wxLogin = onCancel")
            }

            override fun onStart(platform: SHARE_MEDIA) {
                LogUtils.e("wxLogin = onStart")
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                ToastUtils.showError(this@WithdrawalActivity, "登陆失败：" + t.message)
                LogUtils.e("wxLogin = onError")
            }

        })
    }

    // Draws one tier cell; the selected state appears only as the background drawable of
    // ll_money_bg.
    class BufferAdapter(layoutResId: Int, data: MutableList<WithdrawVo>) :
        BaseQuickAdapter<WithdrawVo, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: WithdrawVo) {

            helper.setText(R.id.tv_cny, item.rmbNum)
            helper.setText(R.id.tv_cny_desc, item.withdrawDesc)
            helper.setText(R.id.tv_marker, item.newInfo)
            // TextUtils.isEmpty covers both null and "", so the marker badge is hidden in either
            // case.
            helper.setVisible(R.id.tv_marker, !TextUtils.isEmpty(item.newInfo))

            val drawable = if (item.isSelect) R.drawable.shape_money_is else R.drawable.shape_money_no
            helper.setBackgroundRes(R.id.ll_money_bg, drawable)
        }
    }

    override fun initData() {
        presenter.WithdrawIndexVo()
        presenter.findMyInfo()
    }

    // Replaces the whole list on every fetch, so a reload drops the user's choice: with tiers A, B
    // and C and C picked, a successful withdrawal reloads and both the selection and withdrawId go
    // back to A.
    override fun setWithdrawIndexVo(data: WithdrawIndexVoBean) {
        mDataList.clear()
        mDataList.addAll(data.withdrawVo)
        // When the server returns any tier, the first one is preselected so a submit has an id.
        if (mDataList.isNotEmpty()) {
            mDataList[0].isSelect = true
            withdrawId = mDataList[0].withdrawId //赋值提交id
        }
        mBufferAdapter.notifyDataSetChanged()

        tv_coin_num.text = data.userVo.restCoin
        if (mDataList.isNotEmpty()) tv_consumption_coins.text = "所需金币：" + mDataList[0].coinNum
        // The server text carries escaped sequences; a literal backslash-n becomes a real line
        // break and a literal backslash-r is removed.
        tv_tx_sm.text = data.withdrawInfo.replace("\\n", "\n").replace("\\r", "")
    }

    override fun setWithdrawRecord(data: MutableList<WithdrawRecordBean>) {
    }

    // Both requests are repeated so that the avatar and name replace the bind prompt.
    override fun setBindWechat() {
        ToastUtils.showToast(this, "绑定成功！")
        presenter.WithdrawIndexVo()
        presenter.findMyInfo()
    }

    // Only the index is fetched again, which refreshes the coin balance and the tier list.
    override fun setApplyWithdraw() {
        ToastUtils.showToast(this, "提现申请成功！")
        presenter.WithdrawIndexVo()
    }

    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {


        // A bound account shows the avatar and username and hides the bind hint; an unbound one
        // shows the hint and the "去绑定" text.
        isBindWx = mPersonInfoBean.openidFlag

        tv_sz_wx.visibility = if (mPersonInfoBean.openidFlag) View.GONE else View.VISIBLE
        img_user_pic.visibility = if (mPersonInfoBean.openidFlag) View.VISIBLE else View.GONE

        ImageLoaderManager.loadCircleImage(
            this,
            mPersonInfoBean.iconUrl,
            img_user_pic
        )
        tv_bind_wx.text = if (mPersonInfoBean.openidFlag) mPersonInfoBean.username else "去绑定"
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


}
