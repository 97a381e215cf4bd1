/*
 * Holds one gift entry with its count; expireTime is typed Any, so it accepts any non-null value
 * and callers must check its type before using it.
 */
package com.pelvino.weather.domin

data class KnapsackGiftBean(
    val expireTime: Any,
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftId: String,
    val giftName: String,
    val giftNum: Int,
    val giftNumShow: String,
    val giftType: String,
    val useFlag: Boolean
)
