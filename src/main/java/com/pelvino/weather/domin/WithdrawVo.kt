/*
 * Describes one Serializable withdrawal option plus a mutable selection flag.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class WithdrawVo(
    val appType: String,
    val coinNum: String,
    val isActivited: Boolean,
    val rmbNum: String,
    val withdrawDesc: String,
    val withdrawId: String,
    val newInfo: String,
    val withdrawName: String
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, and copy resets it
     * to false.
     */
    var isSelect = false
    override fun toString(): String {
        return "WithdrawVo(appType=$appType, coinNum=$coinNum, isActivited=$isActivited, rmbNum=$rmbNum, withdrawDesc=$withdrawDesc, withdrawId=$withdrawId, newInfo=$newInfo, withdrawName=$withdrawName)"
    }
}
