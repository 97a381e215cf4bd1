/*
 * Immutable data holder for one tab record; updateTime is typed Any, so it accepts any value.
 */
package com.pelvino.weather.domin

data class TabBean(
    val appShowVersionId: String,
    val createTime: Long,
    val createUserId: Int,
    val deleteFlag: Boolean,
    val showFlag: Boolean,
    val showName: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: Int,
    val versionCode: Int
)
