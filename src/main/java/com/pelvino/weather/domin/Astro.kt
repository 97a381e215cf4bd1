/*
 * Serializable record pairing a date string with its sunrise and sunset objects.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Astro(
    val date: String,
    val sunrise: Sunrise,
    val sunset: Sunset
):Serializable
