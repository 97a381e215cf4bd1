/*
 * Serializable location record carrying a mutable selection flag.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class HotListBean(

    val adcode: String,
    val cityId: String,
    val countyId: String,
    val countyName: String,
    val name: String,
    val countyType: String,
    val provinceCode: String,
    val warp: String,
    val weft: String,
) : Serializable{
    /**
     * Body property, so equals, hashCode and copy ignore it; copies reset to false.
     */
    var isSelect = false
}
