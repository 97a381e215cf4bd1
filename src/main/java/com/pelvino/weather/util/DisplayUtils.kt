package com.pelvino.weather.util

import android.content.Context

/**
 * Unit conversion for the current screen density.
 */
object DisplayUtils {
    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
