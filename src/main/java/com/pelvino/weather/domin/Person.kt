/*
 * Holds one user's fields; isSelect is the only changeable one and starts false.
 */
package com.pelvino.weather.domin

data class Person(
    val userPicUrl: String,
    val userId: String,
    val seatPostion: Int,
    val rooId: String,
    var isSelect: Boolean = false,
)
