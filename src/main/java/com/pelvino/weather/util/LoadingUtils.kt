/*
 * Keeps one shared loading dialog. showLoading creates it on first use and shows it, and
 * hideLoading dismisses it.
 */
package com.pelvino.weather.util

import android.content.Context
import android.graphics.Color

import com.caldalor.library.widget.dialog.HLoading

object LoadingUtils {
    private var loading: HLoading? = null


    fun showLoading(context: Context?) {

        if (loading == null) {
            val loadingColor = Color.parseColor("#63B8FF")
            loading = HLoading(context!!, loadingColor)
        }
        loading!!.show()
    }


    fun hideLoading() {
        if (loading != null) {
            loading!!.dismiss()
        }

        // Clearing the reference means the next showLoading builds a new dialog with the context
        // passed at that time.
        onDestory()
    }

    fun onDestory() {
        if (loading != null) {
            loading = null
        }
    }
}
