package com.pelvino.weather.waterview.bean

/**
 * One coin bubble. [number] carries the bubble's type (e.g. "INDEX_GOLD", "INDEX_VIDEO"),
 * [prizeCoin] the coin count shown on it, [userIndexId] the id reported on collect and
 * [indexUrl] the page opened by link bubbles.
 */
data class Water(
    val number: String,
    val prizeCoin: String,
    val userIndexId: String,
    val indexUrl: String
)
