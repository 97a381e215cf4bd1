/*
 * Immutable, Serializable city record with flags and temperature strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class CityManagerListBean(
    val adcode: String,
    val address: String,
    val createUserId: String,
    val deleteFlag: Boolean,
    val remindFlag: Boolean,
    val skycon: String,
    val temperatureMax: String,
    val temperatureMin: String,
    val updateUserId: String,
    val userCityId: String,
    val userId: String,
    val warp: String,
    val weft: String
) : Serializable {
    /**
     * Body-declared, so equals, hashCode and copy ignore it; records differing only here compare
     * equal.
     */
    var isSelect = false;
}
