/*
 * A dialog that shows a day and a period taken from its fragment tag, handed out as a shared
 * instance. The instance is dropped in onDestroy, so the next getInstance call builds a fresh
 * dialog.
 */
package com.pelvino.weather.module.activity

import android.widget.ImageView
import android.widget.TextView
import com.pelvino.weather.R
import com.bralaro.eight.base.BaseDialogFragment

class DkSuccessFragment : BaseDialogFragment() {

    companion object {
        @Volatile
        private var INSTANCE: DkSuccessFragment? = null
        fun getInstance(): DkSuccessFragment {
            // Double-checked locking: the @Volatile field lets the unlocked first check see an
            // instance created on another thread.
            if (INSTANCE == null) {
                synchronized(DkSuccessFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = DkSuccessFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dk_success
    }

    override fun initData() {
        // The tag carries "<day>@<period>"
        requireView().findViewById<TextView>(R.id.tv_qishu).setText(tag.toString().split("@")[1])
        requireView().findViewById<TextView>(R.id.tv_day).setText(tag.toString().split("@")[0])
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener { dismiss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field here means a destroyed dialog is never returned again.
        INSTANCE = null
    }
}
