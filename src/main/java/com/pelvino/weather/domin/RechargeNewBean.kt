/*
 * Recharge record like RechargeBean, but with field Way and diamondNum as String.
 */
package com.pelvino.weather.domin

data class RechargeNewBean(
    val Way: String,
    val createTime: String,
    val diamondNum: String
)
