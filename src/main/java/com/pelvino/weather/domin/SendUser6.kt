/*
 * Holds one immutable record of twenty-three read-only values: strings, integers, two boolean
 * flags and one untyped property, with behavior limited to what a Kotlin data class generates.
 */
package com.pelvino.weather.domin

/**
 * Generated equals, hashCode, toString and copy use every constructor property, and
 * knighthoodMounts is typed Any, so comparing it depends on the equals of whatever object it holds
 * at runtime.
 */
data class SendUser6(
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
    val roleColor: String,
    val roleName: String,
    val roomId: String,
    val sex: String,
    val shutUpFlag: Boolean,
    val userId: String,
    val username: String
)
