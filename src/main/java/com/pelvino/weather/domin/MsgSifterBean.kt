/*
 * Immutable message holder combining a data payload with code, msg and type.
 */
package com.pelvino.weather.domin

data class MsgSifterBean(val data: Data8,
                          val code: String,
                             val msg: String,
                             val type:String)
