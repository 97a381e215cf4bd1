/*
 * Holds one user's record of ids, colour strings, level and title details and three boolean flags
 * as an immutable value with no behaviour of its own.
 */
package com.pelvino.weather.domin

/**
 * Every property is a non-null val with no default, so all 24 must be passed at construction; as a
 * data class, equals, hashCode, toString and copy cover all of them.
 */
data class OnlineListBean(
    val age: Int,
    val allMicrColor: String,
    val createUserId: String,
    val defaultColor: String,
    val enterColor: String,
    val forbidMicrFlag: Boolean,
    val iconUrl: String,
    val knighthoodIcon: String,
    val knighthoodMounts: String,
    val knighthoodName: String,
    val level: Int,
    val levelColor: String,
    val levelImg: String,
    val levelRight: String,
    val nickColor: String,
    val redPackColor: String,
    val roleColor: String,
    val roleName: String,
    val roomId: String,
    val sex: String,
    val shutUpFlag: Boolean,
    val userId: String,
    val powerFlag: Boolean,
    val username: String
)
