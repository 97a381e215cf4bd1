/*
 * Immutable record of one recharge: way, creation time and integer diamond count.
 */
package com.pelvino.weather.domin

data class RechargeBean(
    val rechargeWay: String,
    val createTime: String,
    val diamondNum: Int
)
