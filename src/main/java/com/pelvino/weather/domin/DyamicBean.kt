/*
 * Holds one dynamic post as a single record, with its author in dynamicUserVo and its topics in
 * dynamicTopicList. Only commentCount, followFlag, praiseCount and praiseFlag are var, so they can
 * change on an existing instance.
 */
package com.pelvino.weather.domin

/**
 * Every parameter is non-null without defaults, so each must be supplied. Equality and hashCode
 * cover all of them, including the vars, so changing one changes both.
 */
data class  DyamicBean  (
        val auditStatus: String,
        var commentCount: Int,
        val content: String,
        val createTime: Long,
        val createUserId: String,
        val deleteFlag: Boolean,
        val dynamicId: String,
        val dynamicMinAgo: String,
        val dynamicShareId: String,
        val dynamicTopicList: List<DynamicTopic>,
        val dynamicType: String,
        val dynamicUserVo: DynamicUserVo,
        val enableFlag: Boolean,
        val fileId: String,
        val fileType: String,
        val fileUrls: String,
        var followFlag: Boolean,
        val giftCount: Int,
        val giftFlag: Boolean,
        val myselfFlag: Boolean,
        var praiseCount: Int,
        var praiseFlag: Boolean,
        val previewUrl: String,
        val readCount: Int,
        val selectedFlag: Boolean,
        val shareContent: String,
        val shareCount: Int,
        val shareUserId: String,
        val shareUserName: String,
        val topicIds: String,
        val topicNames: String,
        val updateTime: Any,
        val updateUserId: String,
        val userId: String
)
