/*
 * Holds one user's account data in a data class: identity, contact details, coin and money values,
 * and three boolean flags.
 */
package com.pelvino.weather.domin

data class UserVo(
    val accuCoin: Int,
    val iconUrl: String,
    val mobile: String,
    val mobileFlag: Boolean,
    val money: String,
    val openid: String,
    val openidFlag: Boolean,
    val referralCode: String,
    val referralFlag: Boolean,
    val restCoin: String,
    val userId: String,
    val username: String
)
