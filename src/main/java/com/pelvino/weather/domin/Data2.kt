/*
 * Holds one gift record's fields, room details and the sending user together in a single immutable
 * value.
 */
package com.pelvino.weather.domin

data class Data2(
    val giftDiamondNum: Int,
    val giftEffect: String,
    val giftIcon: String,
    val giftName: String,
    val msgFlag: Boolean,
    val msgId: String,
    val redPacketFlag: Boolean,
    val roomId: String,
    val roomName: String,
    val sendUser: SendUser2,
    val userIcon: String,
    val userName: String
)
