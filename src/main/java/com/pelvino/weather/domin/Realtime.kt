/*
 * Holds one current-conditions reading, with its values kept as strings next to nested
 * air-quality, life-index, precipitation and wind objects, and turns them into display values.
 * Getters strip and grade the AQI, cut the temperature to its integer part, build a
 * wind-and-humidity line, and map the skycon code to a label, an animation file, a background
 * resource and an icon resource. Nothing is cached: each access recomputes from the constructor
 * values.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.R
import com.pelvino.weather.util.BigNumUtil
import java.io.Serializable
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Only the thirteen constructor properties take part in the generated equals, hashCode, toString
 * and copy; the show getters do not. Java serialization of an instance also needs the nested types
 * to be serializable, or it throws NotSerializableException.
 */
data class Realtime(
    val air_quality: AirQualityX,
    val apparent_temperature: String,
    val cloudrate: String,
    val dswrf: String,
    val humidity: String,
    val life_index: LifeIndexX,
    val precipitation: PrecipitationXX,
    val pressure: String,
    val skycon: String,
    val status: String,
    val temperature: String,
    val visibility: String,
    val wind: WindXX
) : Serializable {
    /**
     * stripTrailingZeros alone would turn "100" into 1E+2, and toPlainString writes it back as
     * "100"; "45.0" becomes "45". A chn that is not a number throws NumberFormatException.
     */
    val showAqiNum: String
        get() = BigDecimal(air_quality.aqi.chn).stripTrailingZeros().toPlainString()
    /**
     * Each branch is a band open at the bottom and closed at the top, tested through BigNumUtil:
     * above 0 up to 50, up to 100, up to 150, up to 200, then anything above 200. A chn of 0 or
     * below matches no band and falls to the else, which gives the same label as the first band.
     */
    val showAqi: String
        get() =
            if (BigNumUtil.greaterThan(air_quality.aqi.chn, "0") && BigNumUtil.lessEqual(air_quality.aqi.chn, "50"))
                "优"
            else if (BigNumUtil.greaterThan(air_quality.aqi.chn, "50") && BigNumUtil.lessEqual(air_quality.aqi.chn, "100"))
                "良"
            else if (BigNumUtil.greaterThan(air_quality.aqi.chn, "100") && BigNumUtil.lessEqual(air_quality.aqi.chn, "150"))
                "轻度污染"
            else if (BigNumUtil.greaterThan(air_quality.aqi.chn, "150") && BigNumUtil.lessEqual(air_quality.aqi.chn, "200"))
                "中度污染"
            else if (BigNumUtil.greaterThan(air_quality.aqi.chn, "200"))
                "重度污染"
            else
                "优"
    /**
     * Cuts at the first dot with no rounding, so "25.9" gives "25°" and "-3.7" gives "-3°".
     */
    val showTemperature: String
        get() =
            if (temperature.contains("."))
                "${temperature.split(".")[0]}°"
            else "$temperature°"
    val showWeatherInfo: String
        get() {
            val percentPattern = "0%"
            val humidity = DecimalFormat(percentPattern).format(humidity.toDouble())
            return "${getShowWindDirection(wind.direction)} ${getShowWindSpeed(wind.speed)} 湿度 $humidity"
        }
    /**
     * Day and night variants share a label. An unknown code falls back to the CLEAR_DAY label.
     */
    val showDayWeather: String
        get() = when (skycon) {
            "CLEAR_DAY" -> "晴"
            "CLEAR_NIGHT" -> "晴"
            "CLOUDY" -> "阴"
            "DUST" -> "浮尘"
            "SAND" -> "沙尘"
            "FOG" -> "雾"
            "HEAVY_HAZE" -> "重度雾霾"
            "HEAVY_RAIN" -> "大雨"
            "HEAVY_SNOW" -> "大雪"
            "LIGHT_HAZE" -> "轻度雾霾"
            "LIGHT_RAIN" -> "小雨"
            "LIGHT_SNOW" -> "小雪"
            "MODERATE_HAZE" -> "中度雾霾"
            "MODERATE_RAIN" -> "中雨"
            "MODERATE_SNOW" -> "中雪"
            "PARTLY_CLOUDY_DAY" -> "多云"
            "PARTLY_CLOUDY_NIGHT" -> "多云"
            "STORM_RAIN" -> "暴雨"
            "STORM_SNOW" -> "暴雪"
            "WIND" -> "大风"
            else -> "晴"
        }
    /**
     * DUST and SAND share one file, and FOG reuses the cloudy-day file. All four rain levels share
     * one file, while each snow level has its own. An unknown code gets the clear-day animation.
     */
    val showDayWeatherAnim: String
        get() = when (skycon) {
            "CLEAR_DAY" -> "anim_sun_day.json"
            "CLEAR_NIGHT" -> "anim_sun_night.json"
            "CLOUDY" -> "anim_yin_day.json"
            "DUST" -> "anim_shachen.json"
            "SAND" -> "anim_shachen.json"
            "FOG" -> "anim_yin_day.json"
            "HEAVY_HAZE" -> "anim_wumai.json"
            "HEAVY_RAIN" -> "anim_rain_day.json"
            "HEAVY_SNOW" -> "snow_large.json"
            "LIGHT_HAZE" -> "anim_wumai.json"
            "LIGHT_RAIN" -> "anim_rain_day.json"
            "LIGHT_SNOW" -> "snow_small.json"
            "MODERATE_HAZE" -> "anim_wumai.json"
            "MODERATE_RAIN" -> "anim_rain_day.json"
            "MODERATE_SNOW" -> "snow_middle.json"
            "PARTLY_CLOUDY_DAY" -> "anim_duoyun_day.json"
            "PARTLY_CLOUDY_NIGHT" -> "anim_duoyun_night.json"
            "STORM_RAIN" -> "anim_rain_day.json"
            "STORM_SNOW" -> "snow_big.json"
            "WIND" -> "anim_dafeng.json"
            else -> "anim_sun_day.json"
        }
    /**
     * All snow levels share one background, and so do all rain levels. An unknown code gets the
     * clear-day background.
     */
    val showDayWeatherBg: Int
        get() = when (skycon) {
            "CLEAR_DAY" -> R.mipmap.icon_weather_sun_day
            "CLEAR_NIGHT" -> R.mipmap.icon_weather_sun_night
            "CLOUDY" -> R.mipmap.icon_weather_yin_day
            "DUST" -> R.mipmap.icon_weather_shacheng
            "SAND" -> R.mipmap.icon_weather_shacheng
            "FOG" -> R.mipmap.icon_weather_yin_day
            "HEAVY_HAZE" -> R.mipmap.icon_weather_wumai
            "HEAVY_RAIN" -> R.mipmap.icon_weather_rain_day
            "HEAVY_SNOW" -> R.mipmap.icon_weather_snow
            "LIGHT_HAZE" -> R.mipmap.icon_weather_wumai
            "LIGHT_RAIN" -> R.mipmap.icon_weather_rain_day
            "LIGHT_SNOW" -> R.mipmap.icon_weather_snow
            "MODERATE_HAZE" -> R.mipmap.icon_weather_wumai
            "MODERATE_RAIN" -> R.mipmap.icon_weather_rain_day
            "MODERATE_SNOW" -> R.mipmap.icon_weather_snow
            "PARTLY_CLOUDY_DAY" -> R.mipmap.icon_weather_duoyun_day
            "PARTLY_CLOUDY_NIGHT" -> R.mipmap.icon_weather_duoyun_night
            "STORM_RAIN" -> R.mipmap.icon_weather_rain_day
            "STORM_SNOW" -> R.mipmap.icon_weather_snow
            "WIND" -> R.mipmap.icon_weather_dafeng
            else -> R.mipmap.icon_weather_sun_day
        }
    /**
     * Every listed code has its own icon. Unlike the three mappings above, an unknown code falls
     * back to the cloudy icon here.
     */
    val showDayWeatherPic: Int
        get() = when (skycon) {
            "CLEAR_DAY" -> R.mipmap.icon_clear_day
            "CLEAR_NIGHT" -> R.mipmap.icon_clear_night
            "CLOUDY" -> R.mipmap.icon_cloudy
            "DUST" -> R.mipmap.icon_dust
            "SAND" -> R.mipmap.icon_sand
            "FOG" -> R.mipmap.icon_fog
            "HEAVY_HAZE" -> R.mipmap.icon_heavy_haze
            "HEAVY_RAIN" -> R.mipmap.icon_heavy_rain
            "HEAVY_SNOW" -> R.mipmap.icon_heavy_snow
            "LIGHT_HAZE" -> R.mipmap.icon_light_haze
            "LIGHT_RAIN" -> R.mipmap.icon_light_rain
            "LIGHT_SNOW" -> R.mipmap.icon_light_snow
            "MODERATE_HAZE" -> R.mipmap.icon_moderate_haze
            "MODERATE_RAIN" -> R.mipmap.icon_moderate_rain
            "MODERATE_SNOW" -> R.mipmap.icon_moderate_snow
            "PARTLY_CLOUDY_DAY" -> R.mipmap.icon_partly_cloudy_day
            "PARTLY_CLOUDY_NIGHT" -> R.mipmap.icon_partly_cloudy_night
            "STORM_RAIN" -> R.mipmap.icon_storm_rain
            "STORM_SNOW" -> R.mipmap.icon_storm_snow
            "WIND" -> R.mipmap.icon_wind
            else -> R.mipmap.icon_cloudy
        }
}
