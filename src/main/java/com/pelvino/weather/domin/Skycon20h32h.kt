/*
 * Wraps one dated sky-condition code and derives display values from it on each read: a month/day
 * date, a Chinese weather text and a mipmap icon id. Nothing is cached, so each getter recomputes
 * from date or value. Because it is Serializable, instances can be passed whole wherever Java
 * serialization is used.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.R
import com.pelvino.weather.util.KKDateUtil
import java.io.Serializable

data class Skycon20h32h(
        val date: String,
        val value: String
) : Serializable {
    //显示日期
    val showDate: String get() {
        // Only the part before the first "T" is reformatted from yyyy-MM-dd to MM/dd; a date
        // without "T" is passed on whole.
        return KKDateUtil.getStringByFormat(date.split("T")[0], "yyyy-MM-dd", "MM/dd")
    }

    //夜间天气描述
    val showNightWeather: String get() {
        // The day and night forms of clear and partly cloudy share one text, and any unlisted code
        // reads as "晴".
        return when (value) {
            "CLEAR_DAY","CLEAR_NIGHT" -> "晴"
            "CLOUDY" -> "阴"
            "PARTLY_CLOUDY_DAY","PARTLY_CLOUDY_NIGHT" -> "多云"
            "LIGHT_HAZE" -> "轻度雾霾"
            "MODERATE_HAZE" -> "中度雾霾"
            "HEAVY_HAZE" -> "重度雾霾"
            "LIGHT_RAIN" -> "小雨"
            "MODERATE_RAIN" -> "中雨"
            "HEAVY_RAIN" -> "大雨"
            "STORM_RAIN" -> "暴雨"
            "FOG" -> "雾"
            "LIGHT_SNOW" -> "小雪"
            "MODERATE_SNOW" -> "中雪"
            "HEAVY_SNOW" -> "大雪"
            "STORM_SNOW" -> "暴雪"
            "DUST" -> "浮尘"
            "SAND" -> "沙尘"
            "WIND" -> "大风"
            else -> "晴"
        }
    }

    //夜间天气图片
    val showNightWeatherPic: Int get() {
        // Unlike the text, each day and night form gets its own icon, and an unlisted code falls
        // back to the cloudy icon rather than the clear one.
        return when (value) {
            "CLEAR_DAY" -> R.mipmap.icon_clear_day
            "CLOUDY" -> R.mipmap.icon_cloudy
            "PARTLY_CLOUDY_DAY" -> R.mipmap.icon_partly_cloudy_day
            "LIGHT_HAZE" -> R.mipmap.icon_light_haze
            "MODERATE_HAZE" -> R.mipmap.icon_moderate_haze
            "HEAVY_HAZE" -> R.mipmap.icon_heavy_haze
            "LIGHT_RAIN" -> R.mipmap.icon_light_rain
            "MODERATE_RAIN" -> R.mipmap.icon_moderate_rain
            "HEAVY_RAIN" -> R.mipmap.icon_heavy_rain
            "STORM_RAIN" -> R.mipmap.icon_storm_rain
            "FOG" -> R.mipmap.icon_fog
            "LIGHT_SNOW" -> R.mipmap.icon_light_snow
            "MODERATE_SNOW" -> R.mipmap.icon_moderate_snow
            "HEAVY_SNOW" -> R.mipmap.icon_heavy_snow
            "STORM_SNOW" -> R.mipmap.icon_storm_snow
            "DUST" -> R.mipmap.icon_dust
            "SAND" -> R.mipmap.icon_sand
            "WIND" -> R.mipmap.icon_wind
            "CLEAR_NIGHT" -> R.mipmap.icon_clear_night
            "PARTLY_CLOUDY_NIGHT" -> R.mipmap.icon_partly_cloudy_night
            else -> R.mipmap.icon_cloudy
        }
    }
}
