/*
 * Holds one page of OrderListBean entries plus the counters describing its position among all
 * pages.
 */
package com.pelvino.weather.domin

data class OrderList(
    val currentPageNo: Int,
    val empty: Boolean,
    val endIndex: Int,
    val pageSize: Int,
    val result: List<OrderListBean>,
    val startIndex: Int,
    val totalCount: Int,
    val totalPageCount: Int
)
