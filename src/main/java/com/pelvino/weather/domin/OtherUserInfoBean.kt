/*
 * Holds another user's profile as immutable values, including lists of picList and Quali entries.
 */
package com.pelvino.weather.domin

/**
 * All properties are non-null, so callers must supply every field; numeric-looking values such as
 * age, height and level stay strings.
 */
data class OtherUserInfoBean(
    val age: String,
    val certFlag: Boolean,
    val city: String,
    val constellation: String,
    val dyId: String,
    val followFlag: Boolean,
    val height: String,
    val iconUrl: String,
    val level: String,
    val levelImg: String,
    val levelName: String,
    val levelRight: String,
    val list: List<picList>,
    val minutesStr: String,
    val onlineFlag: Boolean,
    val openFlag: Boolean,
    val profession: String,
    val qualiList: List<Quali>,
    val sex: String,
    val signature: String,
    val neteaseAccid:String,
    val neteaseToken:String,

    val userId: String,
    val username: String
)
