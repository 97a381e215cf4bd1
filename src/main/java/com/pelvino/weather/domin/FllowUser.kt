/*
 * Holds one user's profile, level, knighthood and room fields as plain values with no behaviour;
 * FollowDynamicBean keeps a list of these.
 */
package com.pelvino.weather.domin

/**
 * Every property is a non-null val, so instances are never changed after construction, and the
 * generated equals, hashCode and copy cover all of them.
 */
data class FllowUser(
    val age: Int,
    val birthday: Long,
    val iconUrl: String,
    val iconValidId: String,
    val identificationFlag: Boolean,
    val knighthoodIcon: String,
    val knighthoodId: String,
    val knighthoodMedal: String,
    val knighthoodName: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val minAgo: String,
    val privateFlag: Boolean,
    val roomId: String,
    val roomImage: String,
    val roomName: String,
    val roomTypeName: String,
    val roomUnique: String,
    val sex: String,
    val signature: String,
    val startFlag: Boolean,
    val thirdPartyNo: String,
    val userId: String,
    val username: String
)
