/*
 * Immutable value record with two image strings, a string list, an Int list and a SendUser.
 */
package com.pelvino.weather.domin

data class Data9(
    val ballGif: String,
    val ballPng: String,
    val imgList: List<String>,
    val resultList: List<Int>,
    val sendUser: SendUser,
    val userId: String
)
