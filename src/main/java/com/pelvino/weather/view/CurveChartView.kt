/*
 * Provides the layout and drawing helpers shared by the forecast charts. setList and
 * setColumnNumber change the measured width, so they request layout as well as a redraw. onMeasure
 * sizes the view to one column per model, and subclasses implement onDraw. In onDraw they map
 * temperatures to y with tempY, then draw labels, icons and curves positioned by centerX. Styling
 * setters only invalidate.
 */
package com.pelvino.weather.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Base of the weather curve charts: one column per [WeatherModel], [setColumnNumber] columns per
 * screen width, so the measured width is list size * column width (the chart scrolls in its parent).
 */
abstract class CurveChartView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    /**
     * Always a private copy made by setList, so later changes to the caller's list do not affect
     * drawing.
     */
    protected var models: List<WeatherModel> = emptyList()
    /** 1 draws smooth curves, any other value straight segments. */
    protected var curveType = 1
    /**
     * In px. drawCurve uses it as both the line width and the radius of each point's dot.
     */
    protected var strokeWidth = 6f
    private var columnNumber = 5

    protected val dp = resources.displayMetrics.density
    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // Scaled density makes the label size follow the user's font scale.
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /** Height used when the layout does not fix one, in px. */
    protected abstract val defaultHeight: Int

    /**
     * Always based on the screen width, never on the parent's width. For example, at 1080 px and 5
     * columns each column is 216 px.
     */
    protected val columnWidth: Float
        get() = resources.displayMetrics.widthPixels.toFloat() / columnNumber

    fun setList(list: List<WeatherModel>) {
        // Also requests layout, because the measured width depends on the list size.
        models = ArrayList(list)
        requestLayout()
        invalidate()
    }

    fun setLineType(type: Int) {
        curveType = type
        invalidate()
    }

    fun setLineWidth(width: Float) {
        strokeWidth = width
        invalidate()
    }

    /** @throws IllegalArgumentException if [number] is not positive. */
    fun setColumnNumber(number: Int) {
        require(number > 0) { "column number must be positive: $number" }
        columnNumber = number
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // widthMeasureSpec is ignored. With 216 px columns and 15 models the width is 3240 px, and
        // an empty list gives 0. The height uses defaultHeight unless the spec fixes or limits it.
        setMeasuredDimension((columnWidth * models.size).toInt(), resolveSize(defaultHeight, heightMeasureSpec))
    }

    /**
     * Index 0 maps to 108 px when columns are 216 px wide.
     */
    protected fun centerX(index: Int) = columnWidth * (index + 0.5f)

    /** y of [temp] between [top] (at [max]) and [bottom] (at [min]); the middle if max == min. */
    protected fun tempY(temp: Int, min: Int, max: Int, top: Float, bottom: Float): Float =
        if (max == min) (top + bottom) / 2 else top + (max - temp) * (bottom - top) / (max - min)

    /** Joins the points (x = column centre, y = [ys]) with a line of [color] and marks each point. */
    protected fun drawCurve(canvas: Canvas, ys: List<Float>, color: Int) {
        if (ys.isEmpty()) return
        linePaint.color = color
        linePaint.strokeWidth = strokeWidth
        pointPaint.color = color
        val path = Path().apply { moveTo(centerX(0), ys[0]) }
        for (i in 1 until ys.size) {
            val x0 = centerX(i - 1)
            val x1 = centerX(i)
            // Both control points share the mid x and take the y of their own end point. Each
            // segment therefore leaves and enters its points horizontally and never goes above or
            // below its two end points.
            if (curveType == 1) path.cubicTo((x0 + x1) / 2, ys[i - 1], (x0 + x1) / 2, ys[i], x1, ys[i])
            else path.lineTo(x1, ys[i])
        }
        // The dots are drawn after the path so they sit on top of the line.
        canvas.drawPath(path, linePaint)
        ys.forEachIndexed { i, y -> canvas.drawCircle(centerX(i), y, strokeWidth, pointPaint) }
    }

    protected fun drawText(canvas: Canvas, text: String, index: Int, baseline: Float) {
        // Empty labels, the default of every WeatherModel text field, are skipped. The paint is
        // centred, so x is the column centre.
        if (text.isNotEmpty()) canvas.drawText(text, centerX(index), baseline, textPaint)
    }

    /** Draws the drawable [resId] (skipped when 0 or missing) as a [size] square centred in the column. */
    protected fun drawIcon(canvas: Canvas, resId: Int, index: Int, top: Float, size: Float) {
        if (resId == 0) return
        val icon = try {
            // A missing id throws NotFoundException; that case and a null result both end the
            // method through the elvis return.
            ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            null
        } ?: return
        val left = centerX(index) - size / 2
        // Bounds are truncated to whole pixels; the square's left edge is half a size to the left
        // of the column centre.
        icon.setBounds(left.toInt(), top.toInt(), (left + size).toInt(), (top + size).toInt())
        icon.draw(canvas)
    }
}
