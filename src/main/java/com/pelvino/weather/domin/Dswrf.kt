/*
 * Holds avg, max and min for one date as unparsed strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Dswrf(
        val avg: String,
        val date: String,
        val max: String,
        val min: String
):Serializable
