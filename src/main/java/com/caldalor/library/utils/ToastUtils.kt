/*
 * Both methods show the text as a short system toast; showError has no styling of its own.
 */
package com.caldalor.library.utils

import android.content.Context
import android.widget.Toast

/**
 * Short messages for the user. ToastView has no way to take a text, so the system Toast shows them.
 */
object ToastUtils {
    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showError(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
