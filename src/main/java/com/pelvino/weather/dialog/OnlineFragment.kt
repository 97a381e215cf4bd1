/*
 * Shows a bottom dialog listing a room's online users, loaded through the presenter from the room
 * id carried in the fragment tag. In "Invitation" mode, tapping a row posts an invitation event
 * with that user's id on the bus and closes the dialog. Otherwise, when the tag marks the viewer
 * as owner, a tap opens a bottom sheet to grant or revoke management. Both the grant and revoke
 * callbacks reload the list, so each row's powerFlag is refreshed. mDataList is the adapter's
 * backing list, so it is refilled in place and followed by notifyDataSetChanged.
 */
package com.pelvino.weather.dialog

import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.OnlineListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.OnlineContract
import com.pelvino.weather.module.login.OnlinePresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class OnlineFragment : BaseDialogMvpFragment<OnlineContract.IPresenter>(), OnlineContract.IView {

    override fun registerPresenter(): Class<out OnlinePresenter> {
        return OnlinePresenter::class.java
    }

    private lateinit var mOnlineAdapter: OnlineAdapter
    private lateinit var mDataList: ArrayList<OnlineListBean>
    /**
     * The raw tag string is kept so later reloads can read the room id from it again.
     */
    private var tag_ = ""
    private var type = ""
    private var roomId = ""
    private var isOwner = ""

    override fun initData() {
        // tag format: roomId#type#isOwner
        tag_ = tag.toString()
        // The tag must contain at least three '#'-separated parts, or indexing the split result
        // throws; e.g. "88#Invitation#false" gives roomId "88", type "Invitation" and isOwner
        // "false".
        roomId = tag_.split("#")[0]
        type = tag_.split("#")[1]
        isOwner = tag_.split("#")[2]
        mDataList = ArrayList()
        // The adapter wraps this same list instance, so setOnlineUserList refills it rather than
        // replacing it.
        mOnlineAdapter = OnlineAdapter(R.layout.item_online_list, mDataList)
        val rv_on_line = view!!.findViewById<RecyclerView>(R.id.rv_on_line)
        rv_on_line.layoutManager = LinearLayoutManager(activity)
        rv_on_line.adapter = mOnlineAdapter
        rv_on_line.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // type is checked before isOwner, so an owner in Invitation mode only invites; a tap by a
        // non-owner in any other mode does nothing.
        mOnlineAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == "Invitation") {
                // position indexes mDataList directly, which works because the adapter displays
                // exactly that list.
                RxBusTools.getDefault().post(EventMap.InvitationMicEvent(mDataList[position].userId))
                dismiss()
            } else if (isOwner == "true") {
                if (position == 0) { //第一个不能取消/设置管理
                    return@setOnItemClickListener
                }
                val builder = QMUIBottomSheet.BottomListSheetBuilder(activity) //底部弹下弹框
                // A powerFlag of true means the user already manages, so only revoking is offered,
                // and the reverse when it is false.
                if (mDataList[position].powerFlag) {
                    builder.addItem("取消管理")
                } else {
                    builder.addItem("设置管理")
                }
                // The when compares the returned tag with the same labels passed to addItem; the
                // row used is the outer position captured by the lambda, not pos within the sheet.
                builder.setOnSheetItemClickListener { dialog, itemView, pos, tag ->
                    when (tag) {
                        "设置管理" -> {
                            getPresenter().addManagerByRoomIdAndUserId(roomId, mDataList[position].userId)
                        }
                        "取消管理" -> {
                            getPresenter().deleteManagerByRoomIdAndUserId(roomId, mDataList[position].userId)
                        }
                    }
                    dialog.dismiss()
                }.build().show()
            }
        }
        // This is the initial load; its results arrive in setOnlineUserList.
        getPresenter().getOnlineUserList(tag_.split("#")[0])
    }

    override fun initView() {
        setShowBottom(true)
        view!!.findViewById<ImageView>(R.id.img_close).setOnClickListener { v -> dismiss() }
    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_online
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun setOnlineUserList(data: List<OnlineListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mOnlineAdapter.notifyDataSetChanged()
    }

    /**
     * On a successful grant, the whole list is reloaded rather than patching the single row.
     */
    override fun setAddManagerByRoomIdAndUserId() {
        getPresenter().getOnlineUserList(tag_.split("#")[0])
    }

    override fun setDeleteManagerByRoomIdAndUserId() {
        getPresenter().getOnlineUserList(tag_.split("#")[0])
    }

    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
    }

    companion object {
        @Volatile
        private var instance: OnlineFragment? = null

        fun getInstance(): OnlineFragment {
            if (instance == null) {
                synchronized(OnlineFragment::class.java) {
                    if (instance == null) {
                        instance = OnlineFragment()
                    }
                }
            }
            return instance!!
        }
    }

    class OnlineAdapter(layoutId: Int, data: List<OnlineListBean>) :
        BaseQuickAdapter<OnlineListBean, BaseViewHolder>(layoutId, data) {
        override fun convert(helper: BaseViewHolder, item: OnlineListBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.iconUrl, helper.getView(R.id.img_icon))
            helper.setText(R.id.tv_name, item.username)
            helper.setText(R.id.tv_age, item.age.toString())
            // Any sex value other than "MALE" gets the female icon and background.
            helper.setImageResource(R.id.img_sex, if (item.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
            helper.setBackgroundRes(
                R.id.ll_age,
                if (item.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv
            )
        }
    }

}
