/*
 * Data holder for one task entry; only intervalSeconds and doubleFlag are var, so only they can
 * change after construction.
 */
package com.pelvino.weather.domin

data class TaskListBean(
    val prizeCoin: String,
    val taskDesc: String,
    val taskIcon: String,
    val taskId: String,
    val taskName: String,
    val taskOrder: String,
    val buttonText: String,
    val viewNum: String,
    val reqNum: String,
    var intervalSeconds: Int,
    var doubleFlag: Boolean,
    val getFlag:Int,
    val taskType: String
)
