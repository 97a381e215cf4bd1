/*
 * Paints the status bar of an Activity's window with a colour darkened towards black by alpha. The
 * public method first switches the window to drawing its own opaque bar background, then sets the
 * colour that calculateStatusColor works out.
 */
package com.pelvino.weather.util

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

/**
 * Colours the status bar of a screen.
 */
object MyStatusBarUtil {

    /**
     * Sets the status bar to color darkened by alpha (0 keeps color as is, 255 gives black), as an
     * opaque colour drawn by the window.
     */
    @JvmStatic
    fun setColorForSwipeBack(activity: Activity, color: Int, alpha: Int) {
        val window = activity.window
        // A translucent status bar ignores statusBarColor, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // statusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = calculateStatusColor(color, alpha)
    }

    private fun calculateStatusColor(color: Int, alpha: Int): Int {
        // Returns color unchanged, including its own alpha channel; every other path gives a fully
        // opaque colour.
        if (alpha == 0) return color
        // alpha is expected in 0..255. For example, alpha 51 gives keep 0.8, so rgb(200, 100, 50)
        // becomes rgb(160, 80, 40); the + 0.5f rounds each channel to nearest.
        val keep = 1 - alpha / 255f
        return Color.rgb(
            (Color.red(color) * keep + 0.5f).toInt(),
            (Color.green(color) * keep + 0.5f).toInt(),
            (Color.blue(color) * keep + 0.5f).toInt()
        )
    }
}
