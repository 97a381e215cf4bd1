package com.pelvino.weather.domin

/**
 * One hot search tag; searchName is the text shown as a label and searched when tapped.
 */
data class HotSearchTagBean(
    val searchName: String
)
