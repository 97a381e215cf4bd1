/*
 * Serializable weather response record; Java serialization of an instance succeeds only if the
 * nested ResultDetail is serializable too.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class HomeWeatherBean(
    val api_status: String,
    val api_version: String,
    val lang: String,
    val location: List<String>,
    val result: ResultDetail,
    val server_time: String,
    val status: String,
    val timezone: String,
    val tzshift: String,
    val videoUrl: String,
    val unit: String,
): Serializable
