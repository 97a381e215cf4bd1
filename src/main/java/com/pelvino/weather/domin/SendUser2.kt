/*
 * Groups twenty-three read-only user values; as a data class it gets equals, hashCode, toString,
 * copy and componentN over all of them.
 */
package com.pelvino.weather.domin

/**
 * No property is nullable, and knighthoodMounts and roleColor accept values of any type.
 */
data class SendUser2(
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
