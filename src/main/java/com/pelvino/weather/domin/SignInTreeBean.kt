package com.pelvino.weather.domin

/**
 * 签到状态数据
 */
data class SignInTreeBean(
        val baseCoin: String,
        val dateStr: String,
        val dayOrder: String,
        val dayStr: String,
        val singNum: Int,
        val extraCoin: String,
        val getStatus: String,
        val mysticalFlag: Boolean,
        val doubleFlag: Boolean,
        val loginStatus: String)
