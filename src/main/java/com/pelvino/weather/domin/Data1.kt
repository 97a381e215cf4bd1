package com.pelvino.weather.domin

/**
 * Payload of MsgUserCpBean: the two users of a cp pairing.
 */
data class Data1(
    val userId: String,
    val userName: String,
    val cpUserId: String,
    val cpUserName: String
)
