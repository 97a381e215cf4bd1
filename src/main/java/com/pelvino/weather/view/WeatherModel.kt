/*
 * A mutable holder filled field by field and read by the chart views while they draw. Labels left
 * empty are not drawn, pictures left at 0 are not drawn, and temperatures left at 0 still place a
 * point.
 */
package com.pelvino.weather.view

/**
 * One column of the 15-day or 24-hour chart. dayTemp / nightTemp place the curve points; the
 * String fields are the labels drawn in the column; the *Pic fields are drawable ids (0 = none).
 */
class WeatherModel {
    var date: String = ""
    var week: String = ""
    var time: String = ""
    var dayTemperature: String = ""
    var nightTemperature: String = ""
    var windOrientation: String = ""
    var windLevel: String = ""
    var dayWeather: String = ""
    var nightWeather: String = ""
    var dayTemp: Int = 0
    var nightTemp: Int = 0
    var dayWeatherPic: Int = 0
    var nightWeatherPic: Int = 0
    var airLevel: AirLevel? = null
}
