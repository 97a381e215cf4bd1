/*
 * Holds one timed sky-condition code and turns it, on each read, into a time-of-day string, a
 * Chinese weather text and a mipmap icon id. Its text and icon tables match those in Skycon20h32h.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.R
import java.io.Serializable

data class SkyconX(
        val datetime: String,
        val value: String
) : Serializable {
    //显示时间
    val showDate: String get() {
        // Takes what follows the first "T" and cuts it at the first "+", so a value shaped like
        // date T hh:mm+offset yields hh:mm; a datetime without "T" throws
        // IndexOutOfBoundsException, and a "-" offset is kept.
        return datetime.split("T")[1].split("+")[0]
    }

    //昼间天气描述
    val showDayWeather: String get() {
        // Unknown codes read as "晴", while the icon getter below shows cloudy for them.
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

    //昼间天气图片
    val showDayWeatherPic: Int get() {
        // CLEAR_NIGHT and PARTLY_CLOUDY_NIGHT get night icons even though the text above merges
        // them with the day forms.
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
