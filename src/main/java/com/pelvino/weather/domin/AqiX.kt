/*
 * Serializable pair of AQI values held as strings, one chn and one usa.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class AqiX(
    val chn: String,
    val usa: String
):Serializable
