/*
 * Serializable daily AQI record of avg, max and min plus a date string, deriving a display date
 * and a category label.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.BigNumUtil
import com.pelvino.weather.util.KKDateUtil
import java.io.Serializable

data class Aqi(
    val avg: Avg,
    val date: String,
    val max: Max,
    val min: Min
) : Serializable {
    /**
     * Keeps only the text before the first T and reformats it from yyyy-MM-dd to MM/dd through
     * KKDateUtil.
     */
    val showDate: String
    get() = KKDateUtil.getStringByFormat(date.split("T")[0],"yyyy-MM-dd","MM/dd")

    val showAqi: String
    get() {
        // Bands avg.chn with exclusive lower and inclusive upper bounds, so 120 lands in the third
        // band; 0 or below matches no band and falls through to the first label.
        if (BigNumUtil.greaterThan(avg.chn,"0") && BigNumUtil.lessEqual(avg.chn,"50")){
            return "优"
        }
        if (BigNumUtil.greaterThan(avg.chn,"50") && BigNumUtil.lessEqual(avg.chn,"100")){
            return "良"
        }
        if (BigNumUtil.greaterThan(avg.chn,"100") && BigNumUtil.lessEqual(avg.chn,"150")){
            return "轻度污染"
        }
        if (BigNumUtil.greaterThan(avg.chn,"150") && BigNumUtil.lessEqual(avg.chn,"200")){
            return "中度污染"
        }
        if (BigNumUtil.greaterThan(avg.chn,"200")){
            return "重度污染"
        }
        return "优"
    }
}
