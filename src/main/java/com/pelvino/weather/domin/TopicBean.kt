/*
 * Immutable holder for one topic's two counts, identifier, icon fields and descriptive text,
 * compared by value and Java-serializable.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class TopicBean(
    val dynamicCount: Int,
    val dynamicTopicId: String,
    val iconUrl: String,
    val label: String,
    val remark: String,
    val topicIcon: String,
    val topicIconName: String,
    val topicIconUrl: String,
    val topicIntroduce: String,
    val topicName: String,
    val userCount: Int
) : Serializable
