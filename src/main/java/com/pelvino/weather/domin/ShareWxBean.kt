/*
 * Carries a share payload's title, description, image, link and signing fields as immutable
 * strings.
 */
package com.pelvino.weather.domin

data class ShareWxBean(
    val appId: String,
    val desc: String,
    val imgUrl: String,
    val link: String,
    val nonceStr: String,
    val signature: String,
    val timestamp: String,
    val title: String
)
