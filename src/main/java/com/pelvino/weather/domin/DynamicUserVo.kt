package com.pelvino.weather.domin

/**
 * Every field is a non-null type with no default, so each must be supplied when built; minAgo
 * holds relative posting time as display text, not a timestamp, and privateFlag true means the
 * profile is kept private.
 */
data class DynamicUserVo(
        val age: Int,//年龄
        val birthday: Long,//生日
        val iconUrl: String,//用户头像
        val iconValidId: String,//头像所选中的id
        val identificationFlag: Boolean,//是否认证
        val knighthoodIcon: String, //贵族点亮的图标
        val knighthoodId: String,//贵族点亮id
        val knighthoodMedal: String,//贵族点亮的勋章（左上角）
        val knighthoodName: String,//贵族点亮的名称
        val level: Int,//等级
        val levelImg: String,//等级图片
        val levelRight: String, //等级权益
        val minAgo: String,//动态发布的时间而言,距离当前时间几分钟前
        val privateFlag: Boolean,//是否私密,true保密
        val roomId: String,//房间号
        val roomImage: String,//房间头像
        val roomName: String,//房间名称（用户名）
        val roomTypeName: String,//房间类型名称
        val roomUnique: String,//房间唯一
        val sex: String,//性别
        val signature: String,//个性签名
        val startFlag: Boolean,//是否已开播
        val thirdPartyNo: String,
        val userId: String,
        val username: String,
)
