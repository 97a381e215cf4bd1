/*
 * Draws the hourly chart on the CurveChartView helpers. Temperatures are scaled between this
 * list's own minimum and maximum dayTemp. The curve runs 36 dp from the top down to 100 dp from
 * the bottom. Under the curve sits a fixed band of icon and labels measured up from the bottom
 * edge.
 */
package com.pelvino.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet

/**
 * 24-hour forecast: one curve of dayTemp with its dayTemperature label above each point, and
 * per column the weather icon, weather text, wind level and time below.
 */
class ZzHourWeatherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CurveChartView(context, attrs, defStyleAttr) {

    private val lineColor = Color.parseColor("#F98400")

    override val defaultHeight: Int
        get() = (220 * dp).toInt()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no models there is no min or max, and maxOf would throw on an empty list.
        if (models.isEmpty()) return
        val h = height.toFloat()
        val max = models.maxOf { it.dayTemp }
        val min = models.minOf { it.dayTemp }
        // The 36 dp top leaves room for the label drawn 10 dp above the highest point. The 100 dp
        // bottom keeps the lowest point above the icon, which starts at h - 86 dp.
        val ys = models.map { tempY(it.dayTemp, min, max, 36 * dp, h - 100 * dp) }
        models.forEachIndexed { i, m ->
            drawText(canvas, m.dayTemperature, i, ys[i] - 10 * dp)
            drawIcon(canvas, m.dayWeatherPic, i, h - 86 * dp, 22 * dp)
            drawText(canvas, m.dayWeather, i, h - 46 * dp)
            drawText(canvas, m.windLevel, i, h - 28 * dp)
            drawText(canvas, m.time, i, h - 10 * dp)
        }
        // The curve is drawn last, so it lies over the labels where they meet.
        drawCurve(canvas, ys, lineColor)
    }
}
