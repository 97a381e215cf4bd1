/*
 * Holds one index entry's flag, type, ids, URL and Int prize coin.
 */
package com.pelvino.weather.domin

data class WeatherBubbleBean(
    val indexFlag: Boolean,
    val indexType: String,
    val userIndexId: String,
    val activityId: String,
    val indexUrl: String,
    val prizeCoin: Int
)
