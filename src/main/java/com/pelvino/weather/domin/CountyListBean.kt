/*
 * Describes one county by its ids, name, province code, adcode, warp and weft.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class CountyListBean(
        val adcode: String,
        val cityId: String,
        val countyId: String,
        val countyName: String,
        val provinceCode: String,
        val warp: String,
        val weft: String

) : Serializable {

    /**
     * Body property, so equals and hashCode ignore it; defaults false.
     */
    var isSelect: Boolean = false
}
