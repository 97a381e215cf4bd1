/*
 * Carries one user's profile as an immutable value: counts, flags, level and rank display strings,
 * and the user's pictures as a list of UserPic entries.
 */
package com.pelvino.weather.domin

/**
 * Every property is read-only and non-nullable, so each one must be given at construction; use
 * copy() to derive a changed profile, and equality compares every field.
 */
data class UserPersonalInfo(
    val age: Int,
    val attentionNum: Int,
    val dyId: String,
    val chatLiveFlag: Boolean,
    val warpWeft: String,
    val roomId: String,
    val nowCity: String,
    val distance: String,
    val friendsNum: Int,
    val funNum: Int,
    val icon: String,
    val identificationFlag: Boolean,
    val knighthoodIcon: String,
    val knighthoodMedal: String,
    val knighthoodName: String,
    val signature: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val levelName: String,
    val restGiftNum: Int,
    val selectedFlag: Boolean,
    val isAttention: Boolean,
    val sex: String,
    val userId: String,
    val iconId: String,
    val userPicNum: Int,
    val userPicSize: Int,
    val userPics: List<UserPic>,
    val username: String,
    val neteaseAccid: String
)
