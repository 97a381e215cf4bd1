/*
 * One immutable, Serializable city record with a mutable selection flag.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class CityListBean(
    val adcode: String,
    val cityId: String,
    val countyId: String,
    val countyName: String,
    val provinceCode: String,
    val warp: String,
    val weft: String
) : Serializable {
    /**
     * Declared in the body, isSelect is ignored by equals, hashCode and copy; copies start false.
     */
    var isSelect = false
}
