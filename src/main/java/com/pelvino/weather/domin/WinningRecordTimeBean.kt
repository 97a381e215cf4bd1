/*
 * Immutable record of one won gift, its time kept raw and as text.
 */
package com.pelvino.weather.domin

data class WinningRecordTimeBean(
    val createTime: Any,
    val createTimeStr: String,
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftName: String,
    val giftQuantity: Int
)
