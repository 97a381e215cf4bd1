/*
 * Immutable Serializable pair of direction and speed strings, compared by value.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class AvgX(
    val direction: String,
    val speed: String
) : Serializable
