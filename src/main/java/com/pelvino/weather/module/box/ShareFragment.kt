/*
 * Shows a sharing dialog built from fragment_share, whose data and view setup do nothing. The
 * companion hands out one lazily created instance, and onDestroy clears it so the next request
 * builds a fresh fragment.
 */
package com.pelvino.weather.module.box

import com.pelvino.weather.R
import com.bralaro.eight.base.BaseDialogFragment

/**
 *
 * @Des 分享
 */

class ShareFragment : BaseDialogFragment() {

    companion object {
        @Volatile
        private var cachedInstance: ShareFragment? = null
        val instance: ShareFragment

            get() {
                // The second check inside the lock makes two threads racing past the first check
                // create only one fragment.
                if (null == cachedInstance) {
                    synchronized(ShareFragment::class.java) {
                        if (null == cachedInstance) {
                            cachedInstance = ShareFragment()
                        }
                    }
                }
                return cachedInstance!!
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        cachedInstance = null
    }

    override fun initData() {


    }

    override fun initViews() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_share
}
