/*
 * Carries one sunrise time as an unparsed, serializable string.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Sunrise(
    val time: String
) : Serializable
