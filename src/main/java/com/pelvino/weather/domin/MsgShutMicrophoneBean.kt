/*
 * Immutable message holder pairing a data payload with code, msg and type strings.
 */
package com.pelvino.weather.domin

data class MsgShutMicrophoneBean(val data: Data11,
                          val code: String,
                             val msg: String,
                             val type:String)
