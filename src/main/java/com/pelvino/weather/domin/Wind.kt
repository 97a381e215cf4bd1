/*
 * Holds one wind summary made of average, maximum and minimum parts plus a timestamp string, and
 * turns parts of it into display text. showDate reformats the date portion of the timestamp.
 * showWindSpeed and showWindDirection read avg.speed and avg.direction as numeric strings and map
 * them through fixed threshold tables, giving a level label and a Chinese compass label. Every
 * property is recomputed from the constructor values on each read, so nothing is cached between
 * calls.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.BigNumUtil
import com.pelvino.weather.util.KKDateUtil

import java.io.Serializable

/**
 * Only avg feeds the derived properties; max and min are carried along but no property in this
 * class reads them.
 */
data class Wind(
    val avg: AvgX,
    val date: String,
    val max: MaxX,
    val min: MinX
) : Serializable {
    val showDate: String get() {
        // Only the text before the first "T" is passed on, so a value shaped like yyyy-MM-ddTHH:mm
        // hands over just yyyy-MM-dd, which is read with that pattern and rewritten as MM/dd. A
        // string with no "T" is passed on whole, because split then returns a single element.
        return KKDateUtil.getStringByFormat(date.split("T")[0], "yyyy-MM-dd", "MM/dd")
    }

    //显示风速
    val showWindSpeed: String get() {
        // Branches are tried from top to bottom and the first match returns. Each band excludes
        // its lower bound and includes its upper bound, so a speed of exactly 11 gives "2级" while
        // 11.5 falls into (11, 19] and gives "3级".
        when {
            // Any value at or below 1, including zero and negatives, lands in the lowest level, so
            // this branch needs no lower bound.
            BigNumUtil.lessEqual(avg.speed, "1") -> {
                return "0级"
            }
            // From here on, each lower bound repeats the previous upper bound, which keeps the
            // bands contiguous with no overlap.
            BigNumUtil.greaterThan(avg.speed, "1") && BigNumUtil.lessEqual(avg.speed, "5") -> {
                return "1级"
            }
            BigNumUtil.greaterThan(avg.speed, "5") && BigNumUtil.lessEqual(avg.speed, "11") -> {
                return "2级"
            }
            BigNumUtil.greaterThan(avg.speed, "11") && BigNumUtil.lessEqual(avg.speed, "19") -> {
                return "3级"
            }
            BigNumUtil.greaterThan(avg.speed, "19") && BigNumUtil.lessEqual(avg.speed, "28") -> {
                return "4级"
            }
            BigNumUtil.greaterThan(avg.speed, "28") && BigNumUtil.lessEqual(avg.speed, "38") -> {
                return "5级"
            }
            BigNumUtil.greaterThan(avg.speed, "38") && BigNumUtil.lessEqual(avg.speed, "49") -> {
                return "6级"
            }
            BigNumUtil.greaterThan(avg.speed, "49") && BigNumUtil.lessEqual(avg.speed, "61") -> {
                return "7级"
            }
            BigNumUtil.greaterThan(avg.speed, "61") && BigNumUtil.lessEqual(avg.speed, "74") -> {
                return "8级"
            }
            BigNumUtil.greaterThan(avg.speed, "74") && BigNumUtil.lessEqual(avg.speed, "88") -> {
                return "9级"
            }
            BigNumUtil.greaterThan(avg.speed, "88") && BigNumUtil.lessEqual(avg.speed, "102") -> {
                return "10级"
            }
            BigNumUtil.greaterThan(avg.speed, "102") && BigNumUtil.lessEqual(avg.speed, "117") -> {
                return "11级"
            }
            BigNumUtil.greaterThan(avg.speed, "117") && BigNumUtil.lessEqual(avg.speed, "133") -> {
                return "12级"
            }
            BigNumUtil.greaterThan(avg.speed, "133") && BigNumUtil.lessEqual(avg.speed, "149") -> {
                return "13级"
            }
            BigNumUtil.greaterThan(avg.speed, "149") && BigNumUtil.lessEqual(avg.speed, "166") -> {
                return "14级"
            }
            BigNumUtil.greaterThan(avg.speed, "166") && BigNumUtil.lessEqual(avg.speed, "183") -> {
                return "15级"
            }
            BigNumUtil.greaterThan(avg.speed, "183") && BigNumUtil.lessEqual(avg.speed, "201") -> {
                return "16级"
            }
            BigNumUtil.greaterThan(avg.speed, "201") && BigNumUtil.lessEqual(avg.speed, "220") -> {
                return "17级"
            }
        }
        return "0级"
    }

    //显示风向
    val showWindDirection: String get() {
        // Direction is compared as degrees between 0 and 360. Sixteen bands roughly 22.5 degrees
        // wide are folded into eight labels, with the three bands around each diagonal sharing one
        // label. For example, 45 falls in (33.76, 56.25] and gives 东北风.
        when {
            // North needs two branches because its sector wraps past 360: values just below 360
            // match here, and values just above 0 match the next branch.
            BigNumUtil.greaterThan(avg.direction, "348.76") && BigNumUtil.lessEqual(avg.direction, "360") -> {
                return "北风"
            }
            BigNumUtil.greaterThan(avg.direction, "0") && BigNumUtil.lessEqual(avg.direction, "11.25") -> {
                return "北风"
            }
            // Each lower bound is written 0.01 above the previous band's upper bound, and the
            // comparison excludes it.
            BigNumUtil.greaterThan(avg.direction, "11.26") && BigNumUtil.lessEqual(avg.direction, "33.75") -> {
                return "东北风"
            }
            BigNumUtil.greaterThan(avg.direction, "33.76") && BigNumUtil.lessEqual(avg.direction, "56.25") -> {
                return "东北风"
            }
            BigNumUtil.greaterThan(avg.direction, "56.26") && BigNumUtil.lessEqual(avg.direction, "78.75") -> {
                return "东北风"
            }
            BigNumUtil.greaterThan(avg.direction, "78.76") && BigNumUtil.lessEqual(avg.direction, "101.25") -> {
                return "东风"
            }
            BigNumUtil.greaterThan(avg.direction, "101.26") && BigNumUtil.lessEqual(avg.direction, "123.75") -> {
                return "东南风"
            }
            BigNumUtil.greaterThan(avg.direction, "123.76") && BigNumUtil.lessEqual(avg.direction, "146.25") -> {
                return "东南风"
            }
            BigNumUtil.greaterThan(avg.direction, "146.26") && BigNumUtil.lessEqual(avg.direction, "168.75") -> {
                return "东南风"
            }
            BigNumUtil.greaterThan(avg.direction, "168.76") && BigNumUtil.lessEqual(avg.direction, "191.25") -> {
                return "南风"
            }
            BigNumUtil.greaterThan(avg.direction, "191.26") && BigNumUtil.lessEqual(avg.direction, "213.75") -> {
                return "西南风"
            }
            BigNumUtil.greaterThan(avg.direction, "213.76") && BigNumUtil.lessEqual(avg.direction, "236.25") -> {
                return "西南风"
            }
            BigNumUtil.greaterThan(avg.direction, "236.26") && BigNumUtil.lessEqual(avg.direction, "258.75") -> {
                return "西南风"
            }
            BigNumUtil.greaterThan(avg.direction, "258.76") && BigNumUtil.lessEqual(avg.direction, "281.25") -> {
                return "西风"
            }
            BigNumUtil.greaterThan(avg.direction, "281.26") && BigNumUtil.lessEqual(avg.direction, "303.75") -> {
                return "西北风"
            }
            BigNumUtil.greaterThan(avg.direction, "303.76") && BigNumUtil.lessEqual(avg.direction, "326.25") -> {
                return "西北风"
            }
            BigNumUtil.greaterThan(avg.direction, "326.26") && BigNumUtil.lessEqual(avg.direction, "348.75") -> {
                return "西北风"
            }
        }
        return "0级"
    }
}
