/*
 * Immutable pair of string values; Serializable lets Java serialization write and restore it.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Max(
    val chn: String,
    val usa: String
):Serializable
