package com.pelvino.weather.domin

import java.io.Serializable

/**
 * Single timed reading; the integer and time views are derived on each access.
 */
data class TemperatureX(
    val datetime: String,
    val value: String
):Serializable {
    // Integer part of the temperature; any decimals are dropped
    val showMaxTemper :Int
        get() = if (value.contains(".")) value.split(".")[0].toInt() else value.toInt()

    // Time part of the datetime, without the "+" offset
    val showDate :String
        get() = datetime.split("T")[1].split("+")[0]
}
