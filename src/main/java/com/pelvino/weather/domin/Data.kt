package com.pelvino.weather.domin

/**
 * Payload of MsgEnterRoomBean: who entered which voice room.
 */
data class Data(
    val roomId: String,
    val userId: String,
    val userName: String,
    val userIcon: String
)
