/*
 * Immutable message holder: a data payload plus code, msg and type strings.
 */
package com.pelvino.weather.domin

data class MsgShutUpNewBean(val data: Data223,
                             val code: String,
                             val msg: String,
                             val type:String)
