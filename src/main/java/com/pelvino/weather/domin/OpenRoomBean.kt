/*
 * Holds one room's settings, owner details and counters as a single immutable value, with no
 * behaviour beyond what a Kotlin data class generates.
 */
package com.pelvino.weather.domin

/**
 * Every property is a non-null val, so each must be given at construction and changes go through
 * copy(); equals, hashCode and toString cover them all, and ts is typed Any, so readers must check
 * its type before use.
 */
data class OpenRoomBean(
        val activityPassionEggGiftTypeId: String,
        val backgroundImg: String,
        val commissionDivided: Int,
        val createTime: Long,
        val createUserId: String,
        val deleteFlag: Boolean,
        val diamondCount: Int,
        val gameIntroduce: String,
        val makeMoneyNum: Int,
        val onlineNum: Int,
        val openMusicList: Boolean,
        val orderMakingNum: Int,
        val pastDiamondCount: Int,
        val privateFlag: Boolean,
        val privatePwd: String,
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
