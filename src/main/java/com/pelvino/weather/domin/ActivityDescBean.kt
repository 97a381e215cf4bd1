/*
 * Immutable value holding one activity's full record, with no logic; the data class derives
 * equality, hashing and copy from all its properties.
 */
package com.pelvino.weather.domin

/**
 * startDate, endDate, updateTime and welfareConfigVo are typed Any, so callers must check their
 * runtime type.
 */
data class ActivityDescBean(
    val activityDescription: String,
    val activityId: String,
    val activityImage: String,
    val activityName: String,
    val activityType: String,
    val activityUrl: String,
    val configJson: String,
    val configVoList: List<Any>,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val enableFlag: Boolean,
    val endDate: Any,
    val indexActivity: String,
    val landscapeFlag: Boolean,
    val ruleUrl: String,
    val startDate: Any,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: String,
    val welfareConfigVo: Any
)
