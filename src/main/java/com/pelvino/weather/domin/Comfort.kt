/*
 * Holds one date's comfort index and its description, all as strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Comfort(
        val date: String,
        val desc: String,
        val index: String
) : Serializable
