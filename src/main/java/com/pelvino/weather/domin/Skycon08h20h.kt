/*
 * Holds one day's sky-condition entry and derives a short month/day string, a Chinese label and an
 * icon resource id from it. The label and icon mappings match those in Skycon, including the 晴
 * label and cloudy icon given to unmatched codes. Only showDate reads date.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.R
import com.pelvino.weather.util.KKDateUtil

import java.io.Serializable

data class Skycon08h20h(val date: String, val value: String) : Serializable {

    val showDate: String
        get() {
            // Keeps only the text before the first "T" and reformats it from yyyy-MM-dd to MM/dd.
            // For example, "2019-03-05T00:00+08:00" becomes "2019-03-05" and then "03/05". A date
            // with no "T" is passed through whole.
            return KKDateUtil.getStringByFormat(date.split("T")[0], "yyyy-MM-dd", "MM/dd")
        }

    /**
     * Day and night variants of clear and of partly cloudy map to the same label. Any code not
     * listed, including lower-case spellings, yields 晴.
     */
    val showDayWeather: String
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
     * CLOUDY has no branch of its own and lands in else, which returns icon_cloudy. Unknown codes
     * get the same cloudy icon even though their label reads 晴.
     */
    val showDayWeatherPic: Int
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
