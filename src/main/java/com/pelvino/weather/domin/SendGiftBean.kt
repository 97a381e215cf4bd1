/*
 * Holds one gift's data; only isSelect is mutable, so selection toggles in place.
 */
package com.pelvino.weather.domin

data class SendGiftBean(
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftId: String,
    val giftName: String,
    val giftType: String,
    val activityRuleId: String,
    val giftNum: Int,
    var isSelect:Boolean
    )
