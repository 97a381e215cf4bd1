/*
 * Carries the weather details a user shares and turns raw fields into display text: wind direction
 * and speed joined into one line, a sky condition code mapped to a Chinese label, and the pm25
 * value placed into a quality band. These three are computed properties that are worked out again
 * on each read from the stored strings, so they add no serialized state.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.BigNumUtil

import java.io.Serializable

data class WeatherShareBean(
        val address: String,//地址
        val aqi: String,//空气质量
        val county: String,//所在城市
        val dateStr: String,//当前时间
        val direction: String,//风向
        val imgUrl: String,  //详情图url
        val notice: String, //分享文案
        val path: String,  //跳转路径
        val pm25: String,//pm2.5
        val referralCode: String,  //推荐码
        val skycon: String,//当前天气
        val speed: String,//风速
        val temperatureNow: String,//实时温度
        val temperatureMax: String,//最高温度
        val temperatureMin: String,//最低温度
        val userId: String
) : Serializable {

    val showWeatherInfo: String get() {
        // Direction and speed are converted separately by helper calls and joined with a single
        // space.
        return "${getShowWindDirection(direction)} ${getShowWindSpeed(speed)}"
    }

    val showDayWeather: String get() {

        // Day and night variants share one label, and any code not listed falls back to the
        // clear-sky label.
        return when (skycon) {
            "FOG" -> "雾"
            "DUST" -> "浮尘"
            "SAND" -> "沙尘"
            "WIND" -> "大风"
            "LIGHT_HAZE" -> "轻度雾霾"
            "LIGHT_RAIN" -> "小雨"
            "LIGHT_SNOW" -> "小雪"
            "PARTLY_CLOUDY_DAY" -> "多云"
            "PARTLY_CLOUDY_NIGHT" -> "多云"
            "MODERATE_HAZE" -> "中度雾霾"
            "MODERATE_RAIN" -> "中雨"
            "MODERATE_SNOW" -> "中雪"
            "CLEAR_DAY" -> "晴"
            "STORM_RAIN" -> "暴雨"
            "STORM_SNOW" -> "暴雪"
            "CLEAR_NIGHT" -> "晴"
            "HEAVY_HAZE" -> "重度雾霾"
            "HEAVY_RAIN" -> "大雨"
            "HEAVY_SNOW" -> "大雪"
            "CLOUDY" -> "阴"
            else -> {
                "晴"
            }
        }
    }

    val showAqi: String get() {
        // The band comes from pm25, not the aqi field, and each band excludes its lower bound: 120
        // gives the light-pollution label, exactly 50 stays in the first band, and zero or
        // negative values fall through to the first label.
        return if (BigNumUtil.greaterThan(pm25, "0") && BigNumUtil.lessEqual(pm25, "50")) {
            "优"
        } else if (BigNumUtil.greaterThan(pm25, "50") && BigNumUtil.lessEqual(pm25, "100")) {
            "良"
        } else if (BigNumUtil.greaterThan(pm25, "100") && BigNumUtil.lessEqual(pm25, "150")) {
            "轻度污染"
        } else if (BigNumUtil.greaterThan(pm25, "150") && BigNumUtil.lessEqual(pm25, "200")) {
            "中度污染"
        } else if (BigNumUtil.greaterThan(pm25, "200")) {
            "重度污染"
        } else {
            "优"
        }
    }
}
