/*
 * Immutable Serializable pair of two strings, chn and usa, compared by value.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Avg(
    val chn: String,
    val usa: String
) : Serializable
