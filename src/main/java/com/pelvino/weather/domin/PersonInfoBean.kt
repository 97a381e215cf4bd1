/*
 * Immutable holder of a user's profile, with coin and money amounts kept as strings and four
 * boolean status flags.
 */
package com.pelvino.weather.domin

data class PersonInfoBean(
    val iconUrl: String,
    val mobile: String,
    val openid: String,
    val referralCode: String,
    val restCoin: String,
    val accuCoin: String,
    val money: String,
    val userId: String,
    val openidFlag: Boolean,
    val referralFlag: Boolean,
    val mobileFlag: Boolean,
    val signFlag: Boolean,
    val username: String
)
