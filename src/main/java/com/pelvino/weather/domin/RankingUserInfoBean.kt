package com.pelvino.weather.domin

/**
 * 排行 用户信息
 */
data class RankingUserInfoBean(
    val age: Int,
    val certFlag: Boolean,
    val city: String,
    val constellation: String,
    val diamondCount: Int,
    val distanceLastName: String,
    val dyId: String,
    val followFlag: Boolean,
    val height: Int,
    val iconUrl: String,
    val level: Int,
    val levelImg: String,
    val levelName: String,
    val levelRight: String,
    val onlineFlag: Boolean,
    val openFlag: Boolean,
    val privateFlag: Boolean,
    val profession: String,
    val roomId: String,
    val sex: String,
    val signature: String,
    val userId: String,
    val username: String
)
