/*
 * Immutable record of a distance text, a numeric intensity and a status, made Serializable.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Nearest(
    val distance: String,
    val intensity: Double,
    val status: String
) : Serializable
