/*
 * Holds one user's profile as an immutable value; every field is a String except the two Boolean
 * flags and the list of pic, so counts such as followNum need parsing before arithmetic.
 */
package com.pelvino.weather.domin

/**
 * No property is nullable or has a default, so every construction must supply all of them.
 */
data class UserInfoByTokenBean(
    val age: String,
    val birthday: String,
    val certFlag: Boolean,
    val city: String,
    val area: String,
    val province: String,
    val constellation: String,
    val dyId: String,
    val dyRoomId: String,
    val followNum: String,
    val friendsNum: String,
    val funNum: String,
    val height: String,
    val hisVisitNum: String,
    val iconAuthId: String,
    val iconUrl: String,
    val incrVisitNum: String,
    val level: String,
    val levelImg: String,
    val levelName: String,
    val levelRight: String,
    val list: List<pic>,
    val memberFlag: Boolean,
    val profession: String,
    val sex: String,
    val userId: String,
    val neteaseAccid: String,
    val neteaseToken: String,
    val userPicNum: String,
    val nowcity: String,
    val username: String
)
