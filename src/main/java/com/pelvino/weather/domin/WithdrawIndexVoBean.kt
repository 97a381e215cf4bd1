/*
 * Groups payment ways, user data, an info text and withdrawal options; toString prints all four
 * fields.
 */
package com.pelvino.weather.domin

data class WithdrawIndexVoBean(
    val payWayVo: List<PayWayVo>,
    val userVo: UserVo,
    val withdrawInfo: String,
    val withdrawVo: List<WithdrawVo>
) {
    override fun toString(): String {
        return "WithdrawIndexVoBean(payWayVo=$payWayVo, userVo=$userVo, withdrawInfo=$withdrawInfo, withdrawVo=$withdrawVo)"
    }
}
