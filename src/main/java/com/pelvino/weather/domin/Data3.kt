/*
 * Holds a gift record with its count, type, sender and a list of receiving users.
 */
package com.pelvino.weather.domin

data class Data3(
    val giftDiamond: Int,
    val giftEffect: String,
    val giftIcon: String,
    val giftName: String,
    val giftNum: Int,
    val giftType: String,
    val msgFlag: Boolean,
    val msgId: String,
    val receiveUsers: List<ReceiveUser>,
    val sendUser: SendUser
)
