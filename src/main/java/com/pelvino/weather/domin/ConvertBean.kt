/*
 * Holds an integer result_index next to a list of Result entries.
 */
package com.pelvino.weather.domin

data class ConvertBean(
        val result_index: Int,
        val results: List<Result>
)
