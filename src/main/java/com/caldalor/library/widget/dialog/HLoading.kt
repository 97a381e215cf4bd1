/*
 * Builds all its content in the constructor, so callers only need to call show and dismiss.
 */
package com.caldalor.library.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A borderless loading dialog: a spinning progress wheel tinted with the given colour. Touching
 * outside does not close it.
 */
class HLoading(context: Context, color: Int) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context).apply {
            isIndeterminate = true
            indeterminateTintList = ColorStateList.valueOf(color)
        })
        // The window's default background would put the wheel inside a panel; the transparent
        // drawable leaves only the wheel.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The back key still cancels the dialog, since only outside touches are turned off.
        setCanceledOnTouchOutside(false)
    }
}
