/*
 * Immutable message holder: a data payload with code, msg and type strings.
 */
package com.pelvino.weather.domin

data class MsgUpdateBackImgBean(val data: Data123,
                       val code: String,
                          val msg: String,
                          val type:String)
