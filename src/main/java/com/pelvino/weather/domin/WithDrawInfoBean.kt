/*
 * Immutable withdrawal figures for one user; no conversion between coin and money amounts happens
 * here.
 */
package com.pelvino.weather.domin

data class WithDrawInfoBean(
    val coinToRmbProportion: Double,
    val lowestCoinNum: Int,
    val maxtotalRmbNum: Int,
    val restCoinNum: Double,
    val restRmbNum: Int,
    val totalRmbNum: Double,
    val userId: String,
    val withdrawProportion: Int
)
