/*
 * Holds one province entry, pairing an integer pId with a string provinceId and provinceName.
 */
package com.pelvino.weather.domin

data class ProvinceListBean(
    val pId: Int,
    val provinceId: String,
    val provinceName: String
)
