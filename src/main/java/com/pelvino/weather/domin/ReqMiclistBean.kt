/*
 * Holds one request record as fixed values, except a selection flag that callers may change after
 * construction.
 */
package com.pelvino.weather.domin

/**
 * Because isSelect is a constructor property, it counts in equals, hashCode and copy, so toggling
 * it changes the instance's equality and hash.
 */
data class ReqMiclistBean(
    val age: Int,
    val ballPng: String,
    val createTime: Long,
    val dyId: String,
    val forbidMicrFlag: Boolean,
    val iconUrl: String,
    val identificationFlag: Boolean,
    val imgList: List<Any>,
    val knighthoodName: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val lockStatus: Boolean,
    val microType: String,
    val reqPosition: Int,
    val reqUserId: String,
    val resultList: List<Any>,
    val resultStatus: String,
    val reviewStatus: String,
    val roomId: String,
    val roomMicroId: String,
    val sex: String,
    val shutUpFlag: Boolean,
    val usercpVal: Int,
    val username: String,
    var isSelect:Boolean = false
)
