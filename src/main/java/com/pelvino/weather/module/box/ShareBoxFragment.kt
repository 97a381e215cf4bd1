/*
 * Shows a bottom dialog with report and cancel actions. Report opens ReportUsersActivity with a
 * user id and name taken from the fragment's tag. The companion keeps one shared instance, which
 * onDestroy clears.
 */
package com.pelvino.weather.module.box

import android.content.Intent
import com.pelvino.weather.R
import com.pelvino.weather.module.personal.ReportUsersActivity
import com.bralaro.eight.base.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_share_box.*

class ShareBoxFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_share_box

    override fun initViews() {
        setShowBottom(true)
        // Part 0 of the split tag becomes the "userid" extra and part 1 becomes "username". A null
        // tag sends both extras as null.
        ll_report.setOnClickListener {
            // The tag carries "userId" + "OOOOOOOO" + "userName"
            startActivity(Intent(activity, ReportUsersActivity::class.java).putExtra("userid", tag?.split("OOOOOOOO")?.get(0)).putExtra("username", tag?.split("OOOOOOOO")?.get(1)))
        }

        tv_cancel.setOnClickListener { dismiss() }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        INSTANCE = null
    }

    companion object {
        @Volatile
        private var INSTANCE: ShareBoxFragment? = null

        /**
         * Double-checked locking returns one shared dialog until onDestroy resets it.
         */
        fun getInstance(): ShareBoxFragment {
            if (INSTANCE == null) {
                synchronized(ShareBoxFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = ShareBoxFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
