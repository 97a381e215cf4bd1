/*
 * Immutable wrapper around a single Int total, compared by value.
 */
package com.pelvino.weather.domin

data class Data_(
    val total: Int
)
