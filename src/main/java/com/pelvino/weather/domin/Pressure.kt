/*
 * Serializable per-date summary kept as strings, plus a derived display value.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.BigNumUtil
import java.io.Serializable

data class Pressure(
    val avg: String,
    val date: String,
    val max: String,
    val min: String
):Serializable {
    /**
     * Recomputed on each access by dividing avg by "100" through BigNumUtil, with 0 as the third
     * argument.
     */
    val showPressure: String get() {
       return  BigNumUtil.div(avg,"100", 0).toPlainString()
    }
}
