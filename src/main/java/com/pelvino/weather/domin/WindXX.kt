/*
 * Serializable pair of wind direction and speed strings, without display logic.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class WindXX(
    val direction: String,
    val speed: String
) : Serializable
