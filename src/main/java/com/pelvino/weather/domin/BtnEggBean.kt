package com.pelvino.weather.domin

//砸蛋的按钮数据
data class BtnEggBean(
    val breakButId: String,
    val breakButName: String,
    val num: Int,
    var isSelect:Boolean = false)
