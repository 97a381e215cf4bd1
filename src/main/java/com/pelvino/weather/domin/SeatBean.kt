/*
 * Holds one seat's data: user profile values, room and microphone identifiers, and status flags,
 * with usercpVal, seatPostion and isSpeak left mutable for updates in place.
 */
package com.pelvino.weather.domin

/**
 * Every parameter is non-null and has no default, and the generated equals and hashCode include
 * the var fields, so changing them changes equality.
 */
data class SeatBean(
    val age: Int,
    val ballPng: String,
    val createTime: Long,
    val dyId: String,
    val forbidMicrFlag: Boolean,
    val iconUrl: String,
    val identificationFlag: Boolean,
    val imgList: List<String>,
    val knighthoodName: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val lockStatus: Boolean,
    val microType: String,
    val reqPosition: String,
    val reqUserId: String,
    val resultList: List<Any>,
    val resultStatus: String,
    val reviewStatus: String,
    val roomId: String,
    val roomMicroId: String,
    val sex: String,
    val shutUpFlag: Boolean,
    var usercpVal: String,
    val username: String,
    var seatPostion: Int,//座位序号
    var isSpeak:Boolean//是否在说话
)
