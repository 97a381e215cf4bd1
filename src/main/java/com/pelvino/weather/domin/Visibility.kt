/*
 * Carries one date with avg, max and min string values, and is Serializable so instances can go
 * through Java serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Visibility(
    val avg: String,
    val date: String,
    val max: String,
    val min: String
) : Serializable
