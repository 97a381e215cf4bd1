/*
 * Goods record whose only mutable field, isSelect, defaults to false yet still counts in equals.
 */
package com.pelvino.weather.domin

data class GoodListBean(
    val diamondNum: Int,
    val goodsDescription: String,
    val goodsId: String,
    val goodsName: String,
    val goodsPrice: Int,
    val productionIdentifier: String,
    val salesStatus: String,
    var isSelect: Boolean = false,
)
