/*
 * Turns numeric strings into display labels: getShowWindSpeed maps a value to a 级 band, and
 * getShowWindDirection maps a value to one of eight Chinese wind-direction labels. Both pass the
 * raw string straight to BigNumUtil's comparison helpers without converting it to a number. They
 * test bands from top to bottom and take the first match.
 */
package com.pelvino.weather.domin

import com.pelvino.weather.util.BigNumUtil

/**
 * Each band excludes its lower bound and includes its upper bound, so "11" lands in the lower band
 * (2级), while "15" is greater than "11" and at most "19" and returns 3级.
 */
fun getShowWindSpeed(stg: String): String{
    var showStg: String
    // Values at or below 1 get 1级, the same label as the following band, so everything up to 5
    // reads as 1级.
    if(BigNumUtil.lessEqual(stg,"1")){
        showStg = "1级"
    }else if(BigNumUtil.greaterThan(stg,"1") &&BigNumUtil.lessEqual(stg,"5")){
        showStg = "1级"
    }else if(BigNumUtil.greaterThan(stg,"5") &&BigNumUtil.lessEqual(stg,"11")){
        showStg = "2级"
    }else if(BigNumUtil.greaterThan(stg,"11") &&BigNumUtil.lessEqual(stg,"19")){
        showStg = "3级"
    }else if(BigNumUtil.greaterThan(stg,"19") &&BigNumUtil.lessEqual(stg,"28")){
        showStg = "4级"
    }else if(BigNumUtil.greaterThan(stg,"28") &&BigNumUtil.lessEqual(stg,"38")){
        showStg = "5级"
    }else if(BigNumUtil.greaterThan(stg,"38") &&BigNumUtil.lessEqual(stg,"49")){
        showStg = "6级"
    }else if(BigNumUtil.greaterThan(stg,"49") &&BigNumUtil.lessEqual(stg,"61")){
        showStg = "7级"
    }else if(BigNumUtil.greaterThan(stg,"61") &&BigNumUtil.lessEqual(stg,"74")){
        showStg = "8级"
    }else if(BigNumUtil.greaterThan(stg,"74") &&BigNumUtil.lessEqual(stg,"88")){
        showStg = "9级"
    }else if(BigNumUtil.greaterThan(stg,"88") &&BigNumUtil.lessEqual(stg,"102")){
        showStg = "10级"
    }else if(BigNumUtil.greaterThan(stg,"102") &&BigNumUtil.lessEqual(stg,"117")){
        showStg = "11级"
    }else if(BigNumUtil.greaterThan(stg,"117") &&BigNumUtil.lessEqual(stg,"133")){
        showStg = "12级"
    }else if(BigNumUtil.greaterThan(stg,"133") &&BigNumUtil.lessEqual(stg,"149")){
        showStg = "13级"
    }else if(BigNumUtil.greaterThan(stg,"149") &&BigNumUtil.lessEqual(stg,"166")){
        showStg = "14级"
    }else if(BigNumUtil.greaterThan(stg,"166") &&BigNumUtil.lessEqual(stg,"183")){
        showStg = "15级"
    }else if(BigNumUtil.greaterThan(stg,"183") &&BigNumUtil.lessEqual(stg,"201")){
        showStg = "16级"
    }else if(BigNumUtil.greaterThan(stg,"201") &&BigNumUtil.lessEqual(stg,"220")){
        showStg = "17级"
    }else{
        showStg = "1级"
    }

        return showStg
}


/**
 * Most bands here are 22.5 wide, and each excludes its lower bound and includes its upper bound;
 * for example "200" is above 191.26 and at most 213.75, so it returns 西南风.
 */
fun getShowWindDirection(stg: String): String{
    // This starting label is what comes back when no branch matches, for example for "0", because
    // the zero test is strictly greater-than, or for anything above 360.
    var showStg: String = "北风"
    // North is split across the wrap-around point: values just below 360 and, in the next branch,
    // values just above 0 both give 北风.
    if (BigNumUtil.greaterThan(stg, "348.76") && BigNumUtil.lessEqual(stg, "360")) {
        showStg = "北风"
    } else if (BigNumUtil.greaterThan(stg, "0") && BigNumUtil.lessEqual(stg, "11.25")) {
        showStg = "北风"
    } else if (BigNumUtil.greaterThan(stg, "11.26") && BigNumUtil.lessEqual(stg, "33.75")) {
        showStg = "东北风"
    } else if (BigNumUtil.greaterThan(stg, "33.76") && BigNumUtil.lessEqual(stg, "56.25")) {
        showStg = "东北风"
    } else if (BigNumUtil.greaterThan(stg, "56.26") && BigNumUtil.lessEqual(stg, "78.75")) {
        showStg = "东北风"
    } else if (BigNumUtil.greaterThan(stg, "78.76") && BigNumUtil.lessEqual(stg, "101.25")) {
        showStg = "东风"
    } else if (BigNumUtil.greaterThan(stg, "101.26") && BigNumUtil.lessEqual(stg, "123.75")) {
        showStg = "东南风"
    } else if (BigNumUtil.greaterThan(stg, "123.76") && BigNumUtil.lessEqual(stg, "146.25")) {
        showStg = "东南风"
    } else if (BigNumUtil.greaterThan(stg, "146.26") && BigNumUtil.lessEqual(stg, "168.75")) {
        showStg = "东南风"
    } else if (BigNumUtil.greaterThan(stg, "168.76") && BigNumUtil.lessEqual(stg, "191.25")) {
        showStg = "南风"
    } else if (BigNumUtil.greaterThan(stg, "191.26") && BigNumUtil.lessEqual(stg, "213.75")) {
        showStg = "西南风"
    } else if (BigNumUtil.greaterThan(stg, "213.76") && BigNumUtil.lessEqual(stg, "236.25")) {
        showStg = "西南风"
    } else if (BigNumUtil.greaterThan(stg, "236.26") && BigNumUtil.lessEqual(stg, "258.75")) {
        showStg = "西南风"
    } else if (BigNumUtil.greaterThan(stg, "258.76") && BigNumUtil.lessEqual(stg, "281.25")) {
        showStg = "西风"
    } else if (BigNumUtil.greaterThan(stg, "281.26") && BigNumUtil.lessEqual(stg, "303.75")) {
        showStg = "西北风"
    } else if (BigNumUtil.greaterThan(stg, "303.76") && BigNumUtil.lessEqual(stg, "326.25")) {
        showStg = "西北风"
    } else if (BigNumUtil.greaterThan(stg, "326.26") && BigNumUtil.lessEqual(stg, "348.75")) {
        showStg = "西北风"
    }
    return showStg
}
