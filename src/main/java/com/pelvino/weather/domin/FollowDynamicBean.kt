/*
 * Pairs a mutable list of DyamicBean entries with a list of FllowUser records.
 */
package com.pelvino.weather.domin

data class FollowDynamicBean(
    val dynamicVoList: MutableList<DyamicBean>,
    val fllowUserList: MutableList<FllowUser>
)
