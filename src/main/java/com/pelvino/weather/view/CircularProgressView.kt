/*
 * Draws a circular progress ring. setProgress stores a clamped percent and invalidates the view.
 * onDraw then paints the full back ring, and over it a rounded arc whose sweep follows that
 * percent. Both paints share one stroke width derived from screen density.
 */
package com.pelvino.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring with an arc from 12 o'clock covering [setProgress] percent (0..100) of it. */
class CircularProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var percent = 0

    /**
     * 6 dp in pixels, shared by both paints and by the inset in onDraw.
     */
    private val stroke = 6 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND; color = Color.parseColor("#4CD964")
    }
    private val oval = RectF()

    /** Values outside 0..100 are clamped. */
    fun setProgress(progress: Int) {
        percent = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval's edge, so the oval is inset by half a stroke on every
        // side to keep the ring inside the padding box.
        val half = stroke / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        // The back ring is drawn first so the progress arc lies on top of it.
        canvas.drawArc(oval, 0f, 360f, false, backPaint)
        // Angle -90 is 12 o'clock and positive sweep runs clockwise; percent 25 gives a sweep of
        // 90 degrees, and 0 draws nothing visible.
        canvas.drawArc(oval, -90f, 360f * percent / 100, false, progressPaint)
    }
}
