/*
 * Carries one gift record as fixed values, except isSelect, which is mutable and defaults to false
 * so a list can mark a chosen gift in place.
 */
package com.pelvino.weather.domin

/**
 * Because isSelect comes before ts, skipping it requires named arguments, and it still counts in
 * equals and hashCode.
 */
data class DiamondGIftBean(
    val barrageFlag: Boolean,
    val clickFlag: Boolean,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftId: String,
    val giftLabel: String,
    val giftName: String,
    val giftNumShow: String,
    val giftSpecialEffect: String,
    val activityRuleId: String,
    val giftType: String,
    val giftUnactivatedIcon: String,
    val specialFlag: Boolean,
    var isSelect: Boolean = false,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String
)
