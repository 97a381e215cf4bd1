/*
 * Serializable datetime and value string pair, the same shape as PrecipitationX.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class PressureX(
    val datetime: String,
    val value: String
): Serializable
