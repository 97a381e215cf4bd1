/*
 * Holds one period's sign-up data as plain strings and derives two display labels from
 * clockStatus, so callers never branch on the raw code.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class ZqdkInfo(
    val applyNum: String,
    val clockStatus: String, // 0：未报名 1：已报名
    val endDate: String,
    val startDate: String,
    val upCoin: String,
    val upPeriod: String,
    val upPeriodId: String
) : Serializable{
    /**
     * Any status other than "0" gets the signed-up label.
     */
    val bmButton: String get() {
        if(clockStatus == "0"){
            return "未报名"
        }else{
            return "已报名"
        }
    }

    /**
     * Only "0" gets the deadline text; every other status, "1" included, falls through to the
     * countdown text.
     */
    val bmTip: String get() {
        if(clockStatus == "0"){
            return "离报名截止时间还有："
        }else if(clockStatus == "1"){

        }
        return "打卡倒计时："

    }
}
