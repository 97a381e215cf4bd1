package com.pelvino.weather.domin

/**
 * Payload of MsgShutMicrophoneBean: the user whose microphone is shut and the seat it holds.
 */
data class Data11(
    val userId: String,
    val micPosition: String
)
