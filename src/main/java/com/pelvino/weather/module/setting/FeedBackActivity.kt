/*
 * Shows a feedback dialog where the user picks one of three preset reasons and submits it. Each of
 * the three row click handlers restyles all three rows so that only the tapped row has the
 * selected background and highlight text colour, then stores that row's preset text in msg. Submit
 * passes msg to the presenter's insertFeedback. The presenter reports back through
 * setinsertFeedback on success, which shows a toast and dismisses the dialog, or through
 * showErrorMsg on failure. initData seeds msg with the third row's text, so submitting without
 * tapping any row still sends a reason.
 */
package com.pelvino.weather.module.setting

import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.module.login.FeedBackContract
import com.pelvino.weather.module.login.FeedBackPresenter
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class FeedBackActivity : BaseDialogMvpFragment<FeedBackContract.IPresenter>(), FeedBackContract.IView {
    /**
     * Holds the selected preset reason. Each row tap overwrites it, and it is read only when
     * submit is pressed. It stays empty until initData assigns the default.
     */
    private var msg: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun registerPresenter(): Class<FeedBackPresenter> {
        return FeedBackPresenter::class.java
    }

    override fun initView() {
        // Cancel closes the dialog without contacting the presenter.
        requireView().findViewById<QMUIRoundButton>(R.id.btn_cancel).setOnClickListener { v -> dismiss() }
        // Submit sends whatever msg holds at the moment of the tap. The dialog closes only on the
        // success callback; on error the user sees a toast and can pick again.
        requireView().findViewById<QMUIRoundButton>(R.id.btn_submit).setOnClickListener { v ->
            presenter.insertFeedback(msg)
        }

        // Each handler sets every row explicitly, not just the new one, so the previous selection
        // is cleared whichever row it was. Adding a row means updating all three handlers as well
        // as adding a new one.
        requireView().findViewById<RelativeLayout>(R.id.rl_menu_one).setOnClickListener { view ->
            requireView().findViewById<TextView>(R.id.tv_menu_one).setTextColor(Color.parseColor("#ffffff"))
            requireView().findViewById<TextView>(R.id.tv_menu_tow).setTextColor(Color.parseColor("#393a3e"))
            requireView().findViewById<TextView>(R.id.tv_menu_three).setTextColor(Color.parseColor("#393a3e"))
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_one).setBackgroundResource(R.drawable.shape_edittext_input_is)
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_tow).setBackgroundResource(R.drawable.shape_edittext_input)
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_three).setBackgroundResource(R.drawable.shape_edittext_input)
            msg = "城市天气数据不准确"
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_menu_tow).setOnClickListener { view ->
            requireView().findViewById<TextView>(R.id.tv_menu_one).setTextColor(Color.parseColor("#393a3e"))
            requireView().findViewById<TextView>(R.id.tv_menu_tow).setTextColor(Color.parseColor("#ffffff"))
            requireView().findViewById<TextView>(R.id.tv_menu_three).setTextColor(Color.parseColor("#393a3e"))
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_one).setBackgroundResource(R.drawable.shape_edittext_input)
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_tow).setBackgroundResource(R.drawable.shape_edittext_input_is)
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_three).setBackgroundResource(R.drawable.shape_edittext_input)
            msg = "未找到想要的城市"
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_menu_three).setOnClickListener { view ->
            requireView().findViewById<TextView>(R.id.tv_menu_one).setTextColor(Color.parseColor("#393a3e"))
            requireView().findViewById<TextView>(R.id.tv_menu_tow).setTextColor(Color.parseColor("#393a3e"))
            requireView().findViewById<TextView>(R.id.tv_menu_three).setTextColor(Color.parseColor("#ffffff"))
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_one).setBackgroundResource(R.drawable.shape_edittext_input)
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_tow).setBackgroundResource(R.drawable.shape_edittext_input)
            requireView().findViewById<RelativeLayout>(R.id.rl_menu_three).setBackgroundResource(R.drawable.shape_edittext_input_is)
            msg = "定位城市位置不精准"
        }
    }

    /**
     * This default is the third row's preset text, so the value sent is defined even before any
     * row is tapped.
     */
    override fun initData() {
        msg = "定位城市位置不精准"
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Going through activity?.let means a presenter callback that arrives while no activity is
     * attached shows nothing.
     */
    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
    }

    /**
     * Success path: the confirmation toast is shown first, then the dialog is closed.
     */
    override fun setinsertFeedback() {
        activity?.let { ToastUtils.showToast(it, "意见反馈成功") }
        dismiss()
    }

    companion object {

        @Volatile
        private var cachedInstance: FeedBackActivity? = null

        /**
         * Returns one shared dialog instance. The unsynchronized first read covers the common case
         * where it is already cached. The second read inside the lock stops two threads that both
         * saw null from each creating an instance. Because the instance is reused, msg keeps its
         * last value unless initData runs again.
         */
        fun getInstance(): FeedBackActivity {
            var feedBackActivity = FeedBackActivity.cachedInstance
            if (feedBackActivity == null) {
                synchronized(FeedBackActivity::class.java) {
                    feedBackActivity = FeedBackActivity.cachedInstance
                    if (feedBackActivity == null) {
                        feedBackActivity = FeedBackActivity()
                        FeedBackActivity.cachedInstance = feedBackActivity
                    }
                }
            }
            // The !! holds because every path to this line either read a non-null cache or has
            // just assigned a new instance.
            return feedBackActivity!!

        }
    }
}
