/*
 * Serializable pair of a datetime string and its value string, both unparsed.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class PrecipitationX(
    val datetime: String,
    val value: String
):Serializable
