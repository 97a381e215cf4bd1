/*
 * Holds one recommended room's details as read-only values, mostly strings, counts, timestamps and
 * flags, with no logic of its own.
 */
package com.pelvino.weather.domin

/**
 * As a data class, equals, hashCode, toString and copy use every constructor field, including ts,
 * typed Any so any non-null value fits; no field has a default, so all must be passed.
 */
data class HotRecommendedRoomBean(
    val backgroundImg: String,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val diamondCount: Int,
    val followFlag: Boolean,
    val gameIntroduce: String,
    val myselfFlag: Boolean,
    val onlineNum: Int,
    val openMusicList: Boolean,
    val privateFlag: Boolean,
    val redPacketFlag: Boolean,
    val roomHeats: Int,
    val roomId: String,
    val roomImage: String,
    val roomName: String,
    val roomSeats: Int,
    val roomTheme: String,
    val roomTypeId: String,
    val roomTypeName: String,
    val roomUnique: String,
    val startFlag: Boolean,
    val thirdPartyNo: String,
    val ts: Any,
    val updateTime: Long,
    val updateUserId: String,
    val userId: String,
    val welcomes: String
)
