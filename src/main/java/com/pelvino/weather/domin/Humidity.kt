/*
 * Holds one day's humidity values as strings and shows the average as a percentage.
 */
package com.pelvino.weather.domin

import java.io.Serializable
import java.text.DecimalFormat

data class Humidity(
    val avg: String,
    val date: String,
    val max: String,
    val min: String
) : Serializable {
    val showWeatherInfo: String
        get() {
            // Throws if avg isn't numeric; "0.56" shows as "56%".
            val humidity = avg.toDouble()
            val df1 = DecimalFormat("0%") // 格式化为整数百分比
            return df1.format(humidity)
        }
}
