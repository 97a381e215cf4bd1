package com.pelvino.weather.domin

import java.io.Serializable

/**
 * Hourly forecast: each list holds one timed reading per hour, matched across lists by datetime.
 */
data class Hourly(
    val cloudrate: List<CloudrateX>,
    val dswrf: List<DswrfX>,
    val humidity: List<HumidityX>,
    val precipitation: List<PrecipitationX>,
    val pressure: List<PressureX>,
    val skycon: List<SkyconX>,
    val temperature: List<TemperatureX>,
    val visibility: List<VisibilityX>,
    val wind: List<WindX>
) : Serializable
