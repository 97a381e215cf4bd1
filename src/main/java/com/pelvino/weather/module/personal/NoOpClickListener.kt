/*
 * A click handler whose onClick does nothing for any view.
 */
package com.pelvino.weather.module.personal

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view:View?) {}
}
