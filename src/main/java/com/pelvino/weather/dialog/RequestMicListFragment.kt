/*
 * Shows a bottom dialog of pending microphone requests for the room whose id is the fragment tag,
 * and sends an invite for the requester the user picks. Tapping a row makes it the only selected
 * item, and the confirm button reads that selection back out of mDataList. A successful invite
 * closes the dialog. A single instance is shared through getInstance until onDestroy clears it.
 */
package com.pelvino.weather.dialog

import android.widget.CheckBox
import android.text.TextUtils
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.ReqMiclistBean
import com.pelvino.weather.module.login.RequestMicListContract
import com.pelvino.weather.module.login.RequestMicListPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class RequestMicListFragment : BaseDialogMvpFragment<RequestMicListContract.IPresenter>(),
    RequestMicListContract.IView {

    override fun registerPresenter(): Class<out RequestMicListPresenter> {
        return RequestMicListPresenter::class.java
    }

    private lateinit var mDataList: ArrayList<ReqMiclistBean>
    private lateinit var mRequestMicListAdapter: RequestMicListAdapter

    override fun initData() {
        mDataList = ArrayList()
        mRequestMicListAdapter = RequestMicListAdapter(R.layout.item_up_micro_list, mDataList)
        val rv_mic_list = view!!.findViewById<RecyclerView>(R.id.rv_mic_list)
        rv_mic_list.layoutManager = LinearLayoutManager(activity)
        rv_mic_list.adapter = mRequestMicListAdapter
        rv_mic_list.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // Sets isSelect on every row, so the tapped row is the only one left true.
        mRequestMicListAdapter.setOnItemClickListener { adapter, view, position ->
            for (index in 0 until mDataList.size) {
                mDataList[index].isSelect = index == position
            }
            mRequestMicListAdapter.notifyDataSetChanged()
        }
        // tag holds the room id; the results arrive in setFindByRoomId.
        getPresenter().findByRoomId(tag.toString())
    }

    override fun initView() {
        setShowBottom(true)
        setOutCancel(true)
        view!!.findViewById<QMUIRoundButton>(R.id.btn_up_mic).setOnClickListener {
            // An empty string means nothing is selected; if several rows were selected, the last
            // one in list order would win.
            var reqUserId = ""
            for (reqMiclistBean in mDataList) {
                if (reqMiclistBean.isSelect) {
                    reqUserId = reqMiclistBean.reqUserId
                }
            }
            if (TextUtils.isEmpty(reqUserId)) {
                // Shows a toast asking the user to choose a requester, and no request is sent.
                activity?.let { it1 -> ToastUtils.showError(it1, "请选择申请上麦的人") }
                return@setOnClickListener
            }
            // Sends the room id from the tag and the chosen requester's id; on success the
            // presenter calls setInviteReqMicro, which dismisses the dialog.
            getPresenter().inviteReqMicro("", "true", tag.toString(), reqUserId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_request_mic_list
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * Refills the adapter's own list in place; any earlier selection lived only in the old beans,
     * so each new row's isSelect comes from the loaded data.
     */
    override fun setFindByRoomId(data: List<ReqMiclistBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mRequestMicListAdapter.notifyDataSetChanged()
    }

    override fun setInviteReqMicro() {
        dismiss()
    }

    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("关闭对话框")
        // Clearing the shared reference lets the next getInstance call build a fresh dialog.
        instance = null
    }

    companion object {
        @Volatile
        private var instance: RequestMicListFragment? = null

        fun getInstance(): RequestMicListFragment {
            if (instance == null) {
                synchronized(RequestMicListFragment::class.java) {
                    if (instance == null) {
                        instance = RequestMicListFragment()
                    }
                }
            }
            return instance!!
        }
    }

    class RequestMicListAdapter(layoutId: Int, data: List<ReqMiclistBean>) :
        BaseQuickAdapter<ReqMiclistBean, BaseViewHolder>(layoutId, data) {
        override fun convert(helper: BaseViewHolder, item: ReqMiclistBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.iconUrl, helper.getView(R.id.img_icon))
            helper.setText(R.id.tv_name, item.username)
            val cb_seat = helper.getView<CheckBox>(R.id.cb_seat)
            // The checkbox mirrors isSelect on every bind, so the notifyDataSetChanged after a tap
            // updates all boxes.
            cb_seat.isChecked = item.isSelect
        }
    }
}
