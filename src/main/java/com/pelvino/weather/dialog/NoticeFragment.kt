/*
 * Shows a room notice dialog that either displays the notice or lets the owner edit and save it.
 * initData parses the fragment tag as JSON into an EditNoticeBean and uses its owner flag to pick
 * one of two panels. The save button sends the bean's roomId and the edited text to the presenter.
 * A successful update shows a toast and closes the dialog, and a failure shows an error toast.
 * Like the transfer dialog, it is a singleton cleared in onDestroy, and initData must run before
 * save because mNoticeBean is lateinit.
 */
package com.pelvino.weather.dialog

import android.text.TextUtils
import android.view.View

import com.pelvino.weather.R
import com.pelvino.weather.domin.EditNoticeBean
import com.pelvino.weather.domin.NoticeBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.module.login.NoticeContract
import com.pelvino.weather.module.login.NoticePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_notice.*

class NoticeFragment : BaseDialogMvpFragment<NoticeContract.IPresenter>(), NoticeContract.IView {

    override fun registerPresenter(): Class<NoticePresenter>? {
        return NoticePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_notice
    }

    private lateinit var mNoticeBean: EditNoticeBean

    override fun initData() {
        // The tag string must be JSON for an EditNoticeBean, and the anonymous TypeToken supplies
        // that type to Gson.
        mNoticeBean = Gson().fromJson(
            tag.toString(),
            object : TypeToken<EditNoticeBean>() {}.type
        )

        // Only an owner value equal to "false" shows the read-only panel; any other value opens
        // the editor prefilled with the current message.
        if (mNoticeBean.isOwner.equals("false")) {
            ll_edit_notice.visibility = View.GONE
            ll_show_notice.visibility = View.VISIBLE
            LogUtils.e("房间公告：" + mNoticeBean.msg)
            tv_msg.text = mNoticeBean.msg

        } else {
            ll_edit_notice.visibility = View.VISIBLE
            ll_show_notice.visibility = View.GONE
            edt_msg.setText(mNoticeBean.msg)
        }


    }

    override fun initView() {

        img_close.setOnClickListener {
            dismiss()
        }

        btn_save.setOnClickListener {
            // isEmpty checks only the length, so an empty field is ignored, but text of only
            // spaces such as "   " is still sent.
            if (TextUtils.isEmpty(edt_msg.text.toString())) {
                return@setOnClickListener
            }
            // roomId comes from the bean parsed in initData, so clicking save before initData
            // would hit an uninitialized lateinit.
            presenter.updateNotice(
                mNoticeBean.roomId, edt_msg.text.toString()
            )
        }

    }

    companion object {
        @Volatile
        private var instance: NoticeFragment? = null

        /**
         * Same double-checked singleton as the transfer dialog; onDestroy resets it so the next
         * call builds a new dialog.
         */
        fun getInstance(): NoticeFragment {
            if (instance == null) {
                synchronized(NoticeFragment::class.java) {
                    if (instance == null) {
                        instance = NoticeFragment()
                    }
                }
            }
            return instance!!
        }

    }


    override fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean) {

    }

    // Called after the update succeeds; the dialog closes only on this path, and an error leaves
    // it open for another try.
    override fun setUpdateNotice() {
        activity?.run {
            ToastUtils.showToast(this, "更新成功")
        }
        dismiss()
    }

    override fun setIsReadMessageNotice(data: NoticeBean) {
    }

    override fun setMessageNoticeList(data: List<NoticeBean>) {
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        activity?.run {
            // Errors use showError instead of the plain toast used on success, and nothing is
            // shown without an attached activity.
            ToastUtils.showError(this, msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared instance so a later getInstance does not return this destroyed dialog.
        instance = null
    }

}
