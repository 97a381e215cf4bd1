/*
 * Serializable air-quality reading: an AqiX index plus pollutant values, all kept as strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class AirQualityX(
    val aqi: AqiX,
    val co: String,
    val no2: String,
    val o3: String,
    val pm10: String,
    val pm25: String,
    val so2: String
):Serializable
