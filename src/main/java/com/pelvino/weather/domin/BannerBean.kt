/*
 * Immutable image entry with ids, name, link type and target, and an integer ordering value.
 */
package com.pelvino.weather.domin

data class BannerBean(
    val fileId: String,
    val hrefType: String,
    val hrefUrl: String,
    val imageId: String,
    val imageName: String,
    val imageOrder: Int,
    val imageType: String,
    val roomTypeId: String
)
