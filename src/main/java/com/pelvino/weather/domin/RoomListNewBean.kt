/*
 * Wraps a single room identifier string; equality compares only that string.
 */
package com.pelvino.weather.domin

data class RoomListNewBean(val roomId: String)
