/*
 * Groups one stateless helper that configures a SwipeRefreshLayout in one call. It sets the
 * spinner's colour cycle and attaches the refresh listener, which fires on the user's pull.
 */
package com.pelvino.weather.view

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

object ViewHelper {
    /**
     * Wires pull-to-refresh on [layout]: colours and [listener]. With [refreshing] the spinner is
     * shown at once for the first load; callers hide it (isRefreshing = false) when data arrives.
     * [context] is not needed: colours come from the layout's own resources.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setRefreshLayout(
        context: Context?, refreshing: Boolean, layout: SwipeRefreshLayout,
        listener: SwipeRefreshLayout.OnRefreshListener
    ) {
        // The four colours are shown in turn while the spinner runs.
        layout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light
        )
        layout.setOnRefreshListener(listener)
        // It only ever turns the spinner on; when refreshing is false the current state is left as
        // it is.
        if (refreshing) layout.isRefreshing = true
    }
}
