/*
 * Lays out coin bubbles for a list of Water items. setDatas rebuilds one round TextView per item
 * and tags it with its list index. onLayout places each bubble on a fixed slot chosen by that tag.
 * A tap passes the index, the Water and the view to the single stored listener. collectAnimator is
 * then called with that view to float it away, and it either removes the bubble or restores it.
 */
package com.pelvino.weather.waterview.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelvino.weather.waterview.bean.Water

/**
 * Shows one round bubble per [Water] with its coin count, spread over fixed slots of the view.
 * A tap reports the bubble's index in the list given to [setDatas], its Water and its view.
 */
class WaterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var clickListener: ((position: Int, water: Water, view: View) -> Unit)? = null
    /**
     * 52 dp; the bubbles have this exact size, so onLayout's measured sizes equal it.
     */
    private val bubbleSize = (52 * resources.displayMetrics.density).toInt()

    /** Replaces all bubbles; the list is copied, so the caller may reuse it. */
    fun setDatas(list: List<Water>) {
        // All bubbles, including ones still animating from collectAnimator, are dropped before the
        // new list is added.
        removeAllViews()
        list.toList().forEachIndexed { index, water ->
            val bubble = TextView(context).apply {
                // onLayout picks the slot from this tag and not from the child position. When a
                // collected bubble is removed, the rest keep their places.
                tag = index
                text = water.prizeCoin
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.parseColor("#FFB400"))
                }
                // The listener is read at tap time, so setmClickListener may be called before or
                // after setDatas. index and water are the values captured for this bubble.
                setOnClickListener { v -> clickListener?.invoke(index, water, v) }
            }
            addView(bubble, LayoutParams(bubbleSize, bubbleSize))
        }
    }

    fun setmClickListener(listener: (position: Int, water: Water, view: View) -> Unit) {
        clickListener = listener
    }

    /**
     * Floats [view] up while fading it out; then removes it when [remove] is true, or puts it
     * back in place otherwise.
     */
    fun collectAnimator(view: View, remove: Boolean) {
        // The view is made unclickable while it animates, so a second tap cannot start another
        // collect; it is made clickable again only on the restore path.
        view.isClickable = false
        // It rises by the whole WaterView height while fading over 600 ms. The end action runs
        // only if the animation finishes.
        view.animate().translationY(-height.toFloat()).alpha(0f).setDuration(600).withEndAction {
            if (remove) {
                removeView(view)
            } else {
                // Restores both animated properties so the bubble sits in its slot, fully visible,
                // at the next layout.
                view.translationY = 0f
                view.alpha = 1f
                view.isClickable = true
            }
        }.start()
    }

    /** Each bubble sits centred on slot (its index mod slot count), kept inside the view. */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The index is mod the slot count, so index 7 reuses slot 0 and overlaps bubble 0.
            // Children without an Int tag fall back to their child position.
            val slot = SLOTS[((child.tag as? Int) ?: i) % SLOTS.size]
            // For w = 1000 and a 156 px bubble at slot (0.15, 0.3), x = 150 - 78 = 72. The clamp
            // keeps it inside the view and gives 0 when the view is narrower than the bubble.
            val x = (w * slot.first - child.measuredWidth / 2).toInt().coerceIn(0, maxOf(0, w - child.measuredWidth))
            // With h = 600 the same slot gives y = 180 - 78 = 102.
            val y = (h * slot.second - child.measuredHeight / 2).toInt().coerceIn(0, maxOf(0, h - child.measuredHeight))
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }

    private companion object {
        /** Bubble centres as fractions of the view's width and height. */
        val SLOTS = listOf(
            0.15f to 0.3f, 0.85f to 0.3f, 0.3f to 0.75f, 0.7f to 0.75f, 0.5f to 0.2f, 0.1f to 0.8f, 0.9f to 0.8f
        )
    }
}
