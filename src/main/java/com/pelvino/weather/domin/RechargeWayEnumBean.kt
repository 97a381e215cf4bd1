/*
 * Holds one recharge way as a string key and a string value.
 */
package com.pelvino.weather.domin

data class RechargeWayEnumBean(
    val enumKey: String,
    val enumValue: String
)
