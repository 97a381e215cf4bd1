/*
 * Serializable per-date summary whose avg, max and min values stay unparsed strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Precipitation(
    val avg: String,
    val date: String,
    val max: String,
    val min: String
):Serializable
