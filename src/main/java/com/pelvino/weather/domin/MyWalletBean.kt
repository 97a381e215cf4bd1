/*
 * Immutable wallet snapshot where every coin and money field is a String.
 */
package com.pelvino.weather.domin

data class MyWalletBean (
    val accuCoin: String,
    val money: String,
    val restCoin: String,
    val showProp: String,
    val todayCoin: String,
    val userId: String)
