/*
 * Holds one date's cold-risk index and its description, all as strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class ColdRisk(
        val date: String,
        val desc: String,
        val index: String
) : Serializable
