/*
 * Pairs a finality flag with a list of Alternative values.
 */
package com.pelvino.weather.domin

data class Result(
    val final: Boolean,
    val alternatives: List<Alternative>
)
