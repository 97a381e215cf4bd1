/*
 * Holds one order's fields; payAmount is an Int while status and type stay strings, with no checks
 * on any value.
 */
package com.pelvino.weather.domin

data class SystemOrderBean(
    val orderId: String,
    val orderNo: String,
    val orderType: String,
    val payAmount: Int,
    val payStatus: String,
    val sourceId: String,
    val sourceName: String
)
