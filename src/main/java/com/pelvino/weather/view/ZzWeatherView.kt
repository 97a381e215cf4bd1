/*
 * Draws the 15-day chart on the CurveChartView helpers. A top band holds week, date, day weather
 * and icon. Below it, two curves share one temperature scale between 112 dp from the top and 124
 * dp from the bottom. A bottom band holds the night icon and labels. Line colours are plain fields
 * set through setDayAndNightLineColor, which redraws.
 */
package com.pelvino.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet

/**
 * 15-day forecast: per column the week, date, day weather and icon on top, the day (max) and
 * night (min) temperature curves on one shared scale with their labels, and the night icon,
 * night weather and wind below.
 */
class ZzWeatherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CurveChartView(context, attrs, defStyleAttr) {

    private var dayLineColor = Color.WHITE
    private var nightLineColor = Color.WHITE

    override val defaultHeight: Int
        get() = (400 * dp).toInt()

    fun setDayAndNightLineColor(dayColor: Int, nightColor: Int) {
        dayLineColor = dayColor
        nightLineColor = nightColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returns early on an empty list, since maxOf and minOf would throw on it.
        if (models.isEmpty()) return
        val h = height.toFloat()
        // Both curves use one range over day and night values, so their heights can be compared.
        // For days (25, 15) and (20, 10) the range is 10..25.
        val max = models.maxOf { maxOf(it.dayTemp, it.nightTemp) }
        val min = models.minOf { minOf(it.dayTemp, it.nightTemp) }
        // 112 dp clears the top band, whose day icon ends at 90 dp, plus the 10 dp the day label
        // sits above its point.
        val top = 112 * dp
        val bottom = h - 124 * dp
        val dayYs = models.map { tempY(it.dayTemp, min, max, top, bottom) }
        val nightYs = models.map { tempY(it.nightTemp, min, max, top, bottom) }
        models.forEachIndexed { i, m ->
            drawText(canvas, m.week, i, 20 * dp)
            drawText(canvas, m.date, i, 38 * dp)
            drawText(canvas, m.dayWeather, i, 58 * dp)
            drawIcon(canvas, m.dayWeatherPic, i, 66 * dp, 24 * dp)
            // Day labels go above their points and night labels 20 dp below theirs, so that equal
            // day and night values do not print over each other.
            drawText(canvas, m.dayTemperature, i, dayYs[i] - 10 * dp)
            drawText(canvas, m.nightTemperature, i, nightYs[i] + 20 * dp)
            drawIcon(canvas, m.nightWeatherPic, i, h - 100 * dp, 24 * dp)
            drawText(canvas, m.nightWeather, i, h - 58 * dp)
            drawText(canvas, m.windOrientation, i, h - 38 * dp)
            drawText(canvas, m.windLevel, i, h - 18 * dp)
        }
        drawCurve(canvas, dayYs, dayLineColor)
        // The night curve is drawn last, so it covers the day curve where the two cross.
        drawCurve(canvas, nightYs, nightLineColor)
    }
}
