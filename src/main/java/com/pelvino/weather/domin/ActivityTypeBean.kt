/*
 * Immutable value holding one activity rule record (images, prices, gift, diamonds, audit fields);
 * every property is a non-null val fixed at construction.
 */
package com.pelvino.weather.domin

/**
 * configJsonVo and updateTime are typed Any, so callers must cast them before use.
 */
data class ActivityTypeBean(
    val activityId: String,
    val activityRuleId: String,
    val backImg: String,
    val background: String,
    val bigGiftName: String,
    val configJson: String,
    val configJsonVo: Any,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val frontImg: String,
    val numbers: Int,
    val originalPrice: Int,
    val passionName: String,
    val price: Int,
    val requDiamonds: Int,
    val ruleDesc: String,
    val ruleName: String,
    val ruleType: String,
    val seckillGiftId: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: String
)
