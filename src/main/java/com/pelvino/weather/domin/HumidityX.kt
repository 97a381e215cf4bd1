/*
 * Serializable reading that pairs a datetime string with an unparsed value string.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class HumidityX(
    val datetime: String,
    val value: String
) : Serializable
