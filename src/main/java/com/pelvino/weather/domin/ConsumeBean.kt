/*
 * Records one consumption: its way, creation time and diamond count.
 */
package com.pelvino.weather.domin

data class ConsumeBean(
    val consumeWay: String,
    val createTime: String,
    val diamondNum: Int
)
