/*
 * Holds the average, maximum and minimum cloud rate for one date, all as strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Cloudrate(
        val avg: String,
        val date: String,
        val max: String,
        val min: String
) : Serializable
