/*
 * Describes one order entry as immutable text and flag fields, with no parsing or validation of
 * any value.
 */
package com.pelvino.weather.domin

import java.io.Serializable

/**
 * Implementing Serializable lets an instance be written as Java-serialized data, which requires
 * every field type to be serializable; String and Boolean both are.
 */
data class OrderListBean(
    val age: String,
    val certFlag: Boolean,
    val chatOrderId: String,
    val city: String,
    val constellation: String,
    val createTime: String,
    val dyId: String,
    val giftName: String,
    val giftNum: String,
    val height: String,
    val iconUrl: String,
    val level: String,
    val levelImg: String,
    val levelName: String,
    val levelRight: String,
    val minutesStr: String,
    val onlineFlag: Boolean,
    val openFlag: Boolean,
    val orderStatus: String,
    val profession: String,
    val qualificationName: String,
    val sex: String,
    val signature: String,
    val userId: String,
    val userQualiId: String,
    val username: String
):Serializable
