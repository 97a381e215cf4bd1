/*
 * Immutable user summary; age and sex are held as strings.
 */
package com.pelvino.weather.domin

data class BlackListBean(
    val neteaseAccid: String,
    val userAge: String,
    val userIcon: String,
    val userId: String,
    val userName: String,
    val userSex: String
)
