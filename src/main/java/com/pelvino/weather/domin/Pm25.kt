/*
 * Serializable record of one date's average, maximum and minimum, all kept as strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Pm25(
    val avg: String,
    val date: String,
    val max: String,
    val min: String
):Serializable
