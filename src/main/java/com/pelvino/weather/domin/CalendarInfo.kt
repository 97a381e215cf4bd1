/*
 * Holds one date's calendar values as strings plus a nested Huangli; data-class equality compares
 * all eleven fields.
 */
package com.pelvino.weather.domin

data class CalendarInfo(
    val day: String,
    val ganzhi: String,
    val huangli: Huangli,
    val lunarday: String,
    val lunarmonth: String,
    val lunaryear: String,
    val month: String,
    val shengxiao: String,
    val star: String,
    val week: String,
    val year: String
)
