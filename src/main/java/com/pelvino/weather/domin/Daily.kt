package com.pelvino.weather.domin

import java.io.Serializable

/**
 * Daily forecast: each list holds one entry per forecast day, in date order. Serializable, since
 * it travels inside ResultDetail as an Intent extra, so every element type is Serializable too.
 */
data class Daily(
    val air_quality: AirQuality,
    val astro: List<Astro>,
    val cloudrate: List<Cloudrate>,
    val dswrf: List<Dswrf>,
    val humidity: List<Humidity>,
    val life_index: LifeIndex,
    val precipitation: List<Precipitation>,
    val pressure: List<Pressure>,
    val skycon: List<Skycon>,
    val skycon_08h_20h: List<Skycon08h20h>,
    val skycon_20h_32h: List<Skycon20h32h>,
    val temperature: List<Temperature>,
    val visibility: List<Visibility>,
    val wind: List<Wind>
) : Serializable
