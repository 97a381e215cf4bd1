/*
 * Holds one user's morning and afternoon notice settings as an immutable record, with on/off
 * flags, times kept as strings, and audit fields.
 */
package com.pelvino.weather.domin

data class WeatherNoticeSetting(
        val amFlag: Boolean,
        val amTime: String,
        val createTime: Long,
        val createUserId: String,
        val deleteFlag: Boolean,
        val pmFlag: Boolean,
        val pmTime: String,
        val ts: Long,
        val updateTime: Long,
        val updateUserId: String,
        val userId: String,
        val userPushId: String
)
