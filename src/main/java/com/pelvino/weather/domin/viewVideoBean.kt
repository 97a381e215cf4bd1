/*
 * Immutable pair of String fields; the data class supplies value equality, hashCode and copy().
 */
package com.pelvino.weather.domin

data class viewVideoBean(
    val lotteryApplyId: String,
    val rewardType: String
)
