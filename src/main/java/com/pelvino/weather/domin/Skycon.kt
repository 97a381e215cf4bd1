/*
 * Holds one dated sky-condition code and turns it into a Chinese weather label and an icon
 * resource id for display. Both getters match the same set of upper-case code strings, but their
 * fallbacks differ: an unmatched code reads as clear (晴) in the label while showing the cloudy
 * icon.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.R

import java.io.Serializable

data class Skycon(val date: String,val value: String) : Serializable {

    /**
     * Recomputed on every read. Day and night variants of clear and of partly cloudy share one
     * label, and unknown or differently cased codes fall through to 晴.
     */
    val showWeather: String
        get() = when (value) {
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
            else -> "晴"
        }

    /**
     * There is no CLOUDY branch here. CLOUDY reaches else and gets icon_cloudy, as does any
     * unknown code. So for an unknown code the label says 晴 while the icon is cloudy.
     */
    val showWeatherPic: Int
        get() = when (value) {
            "FOG" -> R.mipmap.icon_fog
            "DUST" -> R.mipmap.icon_dust
            "SAND" -> R.mipmap.icon_sand
            "WIND" -> R.mipmap.icon_wind
            "LIGHT_HAZE" -> R.mipmap.icon_light_haze
            "LIGHT_RAIN" -> R.mipmap.icon_light_rain
            "LIGHT_SNOW" -> R.mipmap.icon_light_snow
            "PARTLY_CLOUDY_DAY" -> R.mipmap.icon_partly_cloudy_day
            "PARTLY_CLOUDY_NIGHT" -> R.mipmap.icon_partly_cloudy_night
            "MODERATE_HAZE" -> R.mipmap.icon_moderate_haze
            "MODERATE_RAIN" -> R.mipmap.icon_moderate_rain
            "MODERATE_SNOW" -> R.mipmap.icon_moderate_snow
            "CLEAR_DAY" -> R.mipmap.icon_clear_day
            "STORM_RAIN" -> R.mipmap.icon_storm_rain
            "STORM_SNOW" -> R.mipmap.icon_storm_snow
            "CLEAR_NIGHT" -> R.mipmap.icon_clear_night
            "HEAVY_HAZE" -> R.mipmap.icon_heavy_haze
            "HEAVY_RAIN" -> R.mipmap.icon_heavy_rain
            "HEAVY_SNOW" -> R.mipmap.icon_heavy_snow
            else -> R.mipmap.icon_cloudy
        }
}
