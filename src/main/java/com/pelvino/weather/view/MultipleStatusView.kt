/*
 * A FrameLayout that switches between the content children from the layout and one lazily built
 * empty-state TextView. Each public show call goes through showOnly, which sets VISIBLE or GONE on
 * every child by comparing identities with the stored empty view. The retry listener is held in a
 * field and read only when the empty view is tapped.
 */
package com.pelvino.weather.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Wraps the content children declared in the layout and switches between them and an empty
 * state. The empty text is created on first [showEmpty]; tapping it calls the retry listener.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var emptyView: TextView? = null
    private var retryListener: OnClickListener? = null

    fun showContent() = showOnly(null)

    /** Shows the empty state with [msg] as its text. */
    fun showEmpty(msg: String = "暂无数据") {
        // The same TextView is reused on later calls, so repeated showEmpty only updates its text.
        val view = emptyView ?: TextView(context).also {
            it.gravity = Gravity.CENTER
            // The listener is read at click time, so setOnRetryClickListener works whether it is
            // called before or after the first showEmpty.
            it.setOnClickListener { v -> retryListener?.onClick(v) }
            // Added as the last child and filling the frame, so it is drawn over any content that
            // is still visible.
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            emptyView = it
        }
        view.text = msg
        showOnly(view)
    }

    fun setOnRetryClickListener(listener: OnClickListener?) {
        retryListener = listener
    }

    /** Shows [status] alone, or with null the content children and not the empty view. */
    private fun showOnly(status: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Before the first showEmpty, emptyView is null, so showContent makes every child
            // visible.
            val visible = if (status == null) child !== emptyView else child === status
            child.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
