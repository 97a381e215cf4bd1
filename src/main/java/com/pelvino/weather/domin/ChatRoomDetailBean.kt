/*
 * Holds one chat room's details as a single immutable value with no behaviour of its own, grouping
 * the room, its owner, its protector and its status flags in one object.
 */
package com.pelvino.weather.domin

/**
 * No property has a default or is nullable, so every constructor argument must be supplied. The
 * generated equals, hashCode and copy cover all of them. Counts are mixed: roomHeats and roomSeats
 * are Int, while onlineNum and roomCount are String.
 */
data class ChatRoomDetailBean(
    val activityPassionEggGiftTypeId: String,
    val age: Int,
    val backgroundImg: String,
    val ballPng: String,
    val diamondCount: Int,
    val dyId: String,
    val dyRoomId: String,
    val dyVipRoomId: String,
    val gameIntroduce: String,
    val iconUrl: String,
    val identificationFlag: Boolean,
    val imgList: List<String>,
    val knighthoodIcon: String,
    val knighthoodName: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val openFlag: Boolean,
    val openMusicList: Boolean,
    val powerFlag: Boolean,
    val privateFlag: Boolean,
    val protectIconUrl: String,
    val protectUserId: String,
    val protectUsername: String,
    val redPacketFlag: Boolean,
    val resultList: List<Any>,
    val resultStatus: String,
    val roomHeats: Int,
    val roomId: String,
    val roomImage: String,
    val roomName: String,
    val roomSeats: Int,
    val roomTheme: String,
    val roomTypeIcon: String,
    val roomTypeId: String,
    val roomTypeName: String,
    val roomUnique: Int,
    val sex: String,
    val shutUpFlag: Boolean,
    val startFlag: Boolean,
    val thirdPartyNo: String,
    val typeName: String,
    val userId: String,
    val usercpVal: Int,
    val username: String,
    val onlineNum:String,
    val roomCount:String,
    val welcomes:String
)
