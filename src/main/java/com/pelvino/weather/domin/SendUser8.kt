/*
 * Holds one user's details within a room as immutable values: identifiers, age and sex, level
 * details, many colour strings, two Boolean flags and several untyped fields.
 */
package com.pelvino.weather.domin

/**
 * Every property is non-null, but knighthoodIcon, knighthoodMounts, knighthoodName and mounts are
 * typed Any, so callers must cast them before use.
 */
data class SendUser8(
    val age: Int,
    val allMicrColor: String,
    val createUserId: String,
    val defaultColor: String,
    val enterColor: String,
    val forbidMicrFlag: Boolean,
    val iconUrl: String,
    val knighthoodIcon: Any,
    val knighthoodMounts: Any,
    val knighthoodName: Any,
    val level: Int,
    val levelColor: String,
    val levelImg: String,
    val levelName: String,
    val levelRight: String,
    val mounts: Any,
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
