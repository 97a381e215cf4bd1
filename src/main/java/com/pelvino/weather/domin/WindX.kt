/*
 * Represents one timed wind reading whose direction and speed arrive as strings, and derives
 * display text from them. showDate cuts the clock time out of the datetime string. showWindSpeed
 * and showWindDirection apply the same speed-level and compass tables as Wind, but to this
 * object's own speed and direction fields rather than a nested average. Each property is
 * recomputed from the constructor values on every access.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.BigNumUtil

import java.io.Serializable

/**
 * All three fields stay strings. Speed and direction are compared through BigNumUtil calls and are
 * never parsed in this class.
 */
data class WindX(
    val datetime: String,
    val direction: String,
    val speed: String
) : Serializable {

    val showDate: String get() {
        // Indexing [1] throws when datetime has no "T". Otherwise the part after the first "T" is
        // cut at the first "+", so yyyy-MM-ddT08:30+08:00 gives 08:30. An offset written with "-"
        // or "Z" contains no "+", so the whole remainder, offset included, is returned.
        return datetime.split("T")[1].split("+")[0]
    }

    //显示风速
    val showWindSpeed: String get() {
        // The first matching branch returns. A speed of 30 lands in (28, 38] and gives "5级". An
        // exact upper bound belongs to the lower band, so 38 still gives "5级" while 38.1 gives
        // "6级".
        when {
            // Zero, negative values and anything up to 1 all map to the lowest level.
            BigNumUtil.lessEqual(speed, "1") -> {
                return "0级"
            }
            BigNumUtil.greaterThan(speed, "1") && BigNumUtil.lessEqual(speed, "5") -> {
                return "1级"
            }
            BigNumUtil.greaterThan(speed, "5") && BigNumUtil.lessEqual(speed, "11") -> {
                return "2级"
            }
            BigNumUtil.greaterThan(speed, "11") && BigNumUtil.lessEqual(speed, "19") -> {
                return "3级"
            }
            BigNumUtil.greaterThan(speed, "19") && BigNumUtil.lessEqual(speed, "28") -> {
                return "4级"
            }
            BigNumUtil.greaterThan(speed, "28") && BigNumUtil.lessEqual(speed, "38") -> {
                return "5级"
            }
            BigNumUtil.greaterThan(speed, "38") && BigNumUtil.lessEqual(speed, "49") -> {
                return "6级"
            }
            BigNumUtil.greaterThan(speed, "49") && BigNumUtil.lessEqual(speed, "61") -> {
                return "7级"
            }
            BigNumUtil.greaterThan(speed, "61") && BigNumUtil.lessEqual(speed, "74") -> {
                return "8级"
            }
            BigNumUtil.greaterThan(speed, "74") && BigNumUtil.lessEqual(speed, "88") -> {
                return "9级"
            }
            BigNumUtil.greaterThan(speed, "88") && BigNumUtil.lessEqual(speed, "102") -> {
                return "10级"
            }
            BigNumUtil.greaterThan(speed, "102") && BigNumUtil.lessEqual(speed, "117") -> {
                return "11级"
            }
            BigNumUtil.greaterThan(speed, "117") && BigNumUtil.lessEqual(speed, "133") -> {
                return "12级"
            }
            BigNumUtil.greaterThan(speed, "133") && BigNumUtil.lessEqual(speed, "149") -> {
                return "13级"
            }
            BigNumUtil.greaterThan(speed, "149") && BigNumUtil.lessEqual(speed, "166") -> {
                return "14级"
            }
            BigNumUtil.greaterThan(speed, "166") && BigNumUtil.lessEqual(speed, "183") -> {
                return "15级"
            }
            BigNumUtil.greaterThan(speed, "183") && BigNumUtil.lessEqual(speed, "201") -> {
                return "16级"
            }
            BigNumUtil.greaterThan(speed, "201") && BigNumUtil.lessEqual(speed, "220") -> {
                return "17级"
            }
        }
        return "0级"
    }

    //显示风向
    val showWindDirection: String get() {
        // Branches are checked in order and the first match returns. A direction of 200 passes the
        // north and eastern branches and matches (191.26, 213.75], giving 西南风.
        when {
            // This branch and the next one together cover north across the 360/0 seam: 355 matches
            // here and 5 matches below.
            BigNumUtil.greaterThan(direction, "348.76") && BigNumUtil.lessEqual(direction, "360") -> {
                return "北风"
            }
            BigNumUtil.greaterThan(direction, "0") && BigNumUtil.lessEqual(direction, "11.25") -> {
                return "北风"
            }
            BigNumUtil.greaterThan(direction, "11.26") && BigNumUtil.lessEqual(direction, "33.75") -> {
                return "东北风"
            }
            BigNumUtil.greaterThan(direction, "33.76") && BigNumUtil.lessEqual(direction, "56.25") -> {
                return "东北风"
            }
            BigNumUtil.greaterThan(direction, "56.26") && BigNumUtil.lessEqual(direction, "78.75") -> {
                return "东北风"
            }
            BigNumUtil.greaterThan(direction, "78.76") && BigNumUtil.lessEqual(direction, "101.25") -> {
                return "东风"
            }
            // The three bands from just above 101.25 up to 168.75 all give 东南风. East, south and
            // west each keep a single band, mirroring the layout of the other diagonals.
            BigNumUtil.greaterThan(direction, "101.26") && BigNumUtil.lessEqual(direction, "123.75") -> {
                return "东南风"
            }
            BigNumUtil.greaterThan(direction, "123.76") && BigNumUtil.lessEqual(direction, "146.25") -> {
                return "东南风"
            }
            BigNumUtil.greaterThan(direction, "146.26") && BigNumUtil.lessEqual(direction, "168.75") -> {
                return "东南风"
            }
            BigNumUtil.greaterThan(direction, "168.76") && BigNumUtil.lessEqual(direction, "191.25") -> {
                return "南风"
            }
            BigNumUtil.greaterThan(direction, "191.26") && BigNumUtil.lessEqual(direction, "213.75") -> {
                return "西南风"
            }
            BigNumUtil.greaterThan(direction, "213.76") && BigNumUtil.lessEqual(direction, "236.25") -> {
                return "西南风"
            }
            BigNumUtil.greaterThan(direction, "236.26") && BigNumUtil.lessEqual(direction, "258.75") -> {
                return "西南风"
            }
            BigNumUtil.greaterThan(direction, "258.76") && BigNumUtil.lessEqual(direction, "281.25") -> {
                return "西风"
            }
            BigNumUtil.greaterThan(direction, "281.26") && BigNumUtil.lessEqual(direction, "303.75") -> {
                return "西北风"
            }
            BigNumUtil.greaterThan(direction, "303.76") && BigNumUtil.lessEqual(direction, "326.25") -> {
                return "西北风"
            }
            BigNumUtil.greaterThan(direction, "326.26") && BigNumUtil.lessEqual(direction, "348.75") -> {
                return "西北风"
            }
        }
        return "0级"
    }
}
