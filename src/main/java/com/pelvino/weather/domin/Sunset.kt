/*
 * Carries one sunset time as an unparsed, serializable string.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Sunset(
    val time: String
) : Serializable
