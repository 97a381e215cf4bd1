/*
 * Holds one coded record with its icon, id, name and type, create and update audit strings, and a
 * Boolean delete flag.
 */
package com.pelvino.weather.domin

data class ProfessionListBean(
    val codeIcon: String,
    val codeId: String,
    val codeName: String,
    val codeType: String,
    val createTime: String,
    val createUserId: String,
    val deleteFlag: Boolean,
    val ts: String,
    val updateTime: String,
    val updateUserId: String
)
