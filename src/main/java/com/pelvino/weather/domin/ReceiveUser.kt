/*
 * Holds one user's read-only attributes (ids, level, colors, flags) as a Kotlin data class, with
 * no behavior beyond the generated members.
 */
package com.pelvino.weather.domin

/**
 * Every property is non-null, and equality compares all 23 properties.
 */
data class ReceiveUser(
    val age: Int,
    val allMicrColor: String,
    val createUserId: String,
    val defaultColor: String,
    val enterColor: String,
    val forbidMicrFlag: Boolean,
    val iconUrl: String,
    val knighthoodIcon: String,
    val knighthoodMounts: Any,
    val knighthoodName: String,
    val level: Int,
    val levelColor: String,
    val levelImg: String,
    val levelRight: String,
    val nickColor: String,
    val redPackColor: String,
    val roleColor: Any,
    val roleName: String,
    val roomId: String,
    val sex: String,
    val shutUpFlag: Boolean,
    val userId: String,
    val username: String
)
