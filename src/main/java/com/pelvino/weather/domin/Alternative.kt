/*
 * Pairs a transcript string with its confidence score as a plain value.
 */
package com.pelvino.weather.domin

data class Alternative(
    val confidence: Double,
    val transcript: String
)
