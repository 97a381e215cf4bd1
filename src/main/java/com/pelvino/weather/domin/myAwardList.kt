/*
 * Immutable entry held in myAwardBean.list; numeric-looking values stay Strings, except the Int
 * clockStatus.
 */
package com.pelvino.weather.domin

data class myAwardList(
    val clockFlag: Boolean,
    val clockNum: String,
    val coinNum: String,
    val createTime: String,
    val upApplyId: String,
    val upCoin: String,
    val upPeriod: String,
    val clockStatus: Int,
    val userId: String
)
