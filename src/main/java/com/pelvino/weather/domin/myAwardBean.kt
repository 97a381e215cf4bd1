/*
 * Immutable data record pairing four String fields with a list of myAwardList entries.
 */
package com.pelvino.weather.domin

data class myAwardBean(
    val applyNum: String,
    val earlyTime: String,
    val list: List<myAwardList>,
    val maxCoin: String,
    val totalCoin: String
)
