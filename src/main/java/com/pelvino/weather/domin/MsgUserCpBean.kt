/*
 * Immutable message holder joining a data payload to code, msg and type.
 */
package com.pelvino.weather.domin

data class MsgUserCpBean(val data: Data1,
                          val code: String,
                         val msg: String,
                         val type:String)
