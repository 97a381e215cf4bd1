/*
 * Immutable data class holding recharge settings: per-platform and wap flags, two proportions,
 * display texts, and create/update stamps with user ids.
 */
package com.pelvino.weather.domin

/**
 * rmbDiamondProportion is an Int, while diamondCoinProportion is a Double that can hold fractions.
 */
data class RechargeSettingBean(
    val androidPersonalFlag: Boolean,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val diamondCoinProportion: Double,
    val diamondCoinText: String,
    val iosPersonalFlag: Boolean,
    val rechargeSettingId: String,
    val rmbDiamondProportion: Int,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String,
    val wapPayFlag: Boolean,
    val wholesaleText: String
)
