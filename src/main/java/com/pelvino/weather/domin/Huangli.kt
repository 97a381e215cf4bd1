package com.pelvino.weather.domin

/**
 * Chinese almanac (huangli) entry.
 */
data class Huangli(
    val caishen: String,
    val chong: String,
    val fushen: String,
    val ji: List<String>,
    val jiri: String,
    val jishenyiqu: String,
    val nongli: String,
    val sha: String,
    val suici: List<String>,
    val taishen: String,
    val wuxing: String,
    val xiongshen: String,
    val xishen: String,
    val yi: List<String>,
    val zhiri: String
)
