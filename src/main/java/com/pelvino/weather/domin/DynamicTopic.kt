/*
 * Immutable record of one dynamic topic: its names, icons, introduction, counts, enable and delete
 * flags, and time values stored as Long.
 */
package com.pelvino.weather.domin

/**
 * As a data class it gets value-based equals, hashCode and copy, and all properties are read-only
 * and non-null.
 */
data class DynamicTopic (
     val createTime:Long,
     val createUserId:String,
     val deleteFlag: Boolean,
     val dynamicCount:Int,
     val dynamicTopicId:String,
     val enableFlag: Boolean,
     val enableTime:Long,
     val endTime:Long,
     val iconUrl:String,
     val label:String,
     val remark:String,
     val startTime:Long,
     val topicIcon:String,
     val topicIconName:String,
     val topicIconUrl:String,
     val topicIntroduce:String,
     val topicName:String,
     val ts:Long,
     val updateTime:Long,
     val updateUserId:String,
     val userCount:Int
)
