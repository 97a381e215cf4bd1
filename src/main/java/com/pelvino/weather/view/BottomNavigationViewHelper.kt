/*
 * Holds one stateless helper that sets two public Material properties on a BottomNavigationView.
 * It can be called again at any time with the same result.
 */
package com.pelvino.weather.view

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

object BottomNavigationViewHelper {
    /** Always shows every tab's label and stops the selected item from shifting sideways. */
    fun disableShiftMode(view: BottomNavigationView) {
        view.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        view.isItemHorizontalTranslationEnabled = false
    }
}
