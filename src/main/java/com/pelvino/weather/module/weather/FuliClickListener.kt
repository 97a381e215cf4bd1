/*
 * Clicking the attached view posts a tab-switch event with index 3 on the shared bus.
 */
package com.pelvino.weather.module.weather

import android.view.View

import com.pelvino.weather.event.EventMap
import com.caldalor.library.utils.RxBusTools

internal object FuliClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        RxBusTools.getDefault().post(EventMap.switchTab(3))
    }
}
