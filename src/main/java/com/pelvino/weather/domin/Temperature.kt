/*
 * Serializable temperature record kept as strings; its getters recompute display date, weekday and
 * whole-number values on every access.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.KKDateUtil
import java.io.Serializable

data class Temperature(
    val avg: String,
    val date: String,
    val max: String,
    val min: String
):Serializable{
    /**
     * Uses only the text before "T", reformatted from yyyy-MM-dd to MM/dd.
     */
    val showDate :String
    get() = KKDateUtil.getStringByFormat(date.split("T")[0],"yyyy-MM-dd","MM/dd")

    val showWeek : String
    get() = KKDateUtil.getWeekNumber(date.split("T")[0],"yyyy-MM-dd")


    // Integer part of the temperature; any decimals are dropped
    val showMaxTemper :Int
        get() = if (max.contains(".")) max.split(".")[0].toInt() else max.toInt()
    /**
     * Splitting keeps the sign, so "-3.7" gives -3, not -4.
     */
    val showMinTemper :Int
        get() = if (min.contains(".")) min.split(".")[0].toInt() else min.toInt()
}
