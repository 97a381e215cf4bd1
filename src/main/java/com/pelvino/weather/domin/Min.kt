/*
 * Same shape as Max, with two string values and Serializable for Java serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Min(
    val chn: String,
    val usa: String
):Serializable
