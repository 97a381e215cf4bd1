/*
 * Holds one room type as three strings: id, name and type.
 */
package com.pelvino.weather.domin

data class IndexRoomTypeBean(
    val roomTypeId: String,
    val roomTypeName: String,
    val roomTypeType: String
)
