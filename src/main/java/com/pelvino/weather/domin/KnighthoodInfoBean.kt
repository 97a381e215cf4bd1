/*
 * Immutable holder for level, experience, medal and expiry values, with equals, hashCode and copy
 * generated by the data class.
 */
package com.pelvino.weather.domin

data class KnighthoodInfoBean(
    val knighthoodExpireDate: String,
    val knighthoodId: String,
    val knighthoodMedal: String,
    val knighthoodName: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val nextExperience: Int,
    val percentage: String,
    val reqExperience: Int
)
