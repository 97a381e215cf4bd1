// Part of the stand-in backend (see EightServer.kt): tabs, ad settings, weather documents, almanac, places and coin bubbles.
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.haibin.calendarview.LunarCalendar
import com.haibin.calendarview.LunarUtil
import stub.server.EightServer.Refusal
import stub.server.Ledger.Companion.int
import stub.server.Ledger.Companion.objects
import stub.server.Ledger.Companion.str
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

/**
 * Registers weather-side routes on an EightServer; each answers from seeded JSON reshaped into the
 * field names the app reads, and rejects bad input by throwing Refusal. Weather replies deep-copy
 * a seeded template, stamp it with the requested location and the current time, and cycle its
 * daily and hourly lists through spread to 15 days and 24 hours, so the data repeats but the dates
 * always start today and this hour. The almanac is computed from LunarUtil and modular stem-branch
 * arithmetic, except its 宜/忌 entries: 4 of each are picked from a seeded pool by the date's epoch
 * day, so a given date always gets the same picks from the same pool. Per-user state (weather
 * views, collected bubbles, location) lives in the shared UserBook and is only touched inside
 * synchronized(book). Bubble ids come from bubbles, and the "bubble|id|date" marks in the book
 * decide which bubbles are still offered.
 */
object WeatherRoutes {

    /** The date-time form of the weather document, e.g. "2024-06-10T13:00+08:00". */
    private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx")
    private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
    private const val ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪"
    private val WEEK = arrayOf("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")
    /** Western signs by the month they start in, with the start day of each month. */
    private val SIGNS = arrayOf("水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯")
    private val SIGN_STARTS = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    /** Day of each month on which its solar month (节) starts, to within a day: 小寒 Jan 6 ... 大雪 Dec 7. */
    private val JIE_DAYS = intArrayOf(6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7)

    /** One seeded county with its city and province. */
    class Place(val province: JsonObject, val city: JsonObject, val county: JsonObject)

    fun register(s: EightServer) {
        val book = UserBook.of(s)

        fun provinces() = s.seed("weather.provinces").asJsonArray.objects()
        fun places() = provinces().flatMap { p ->
            p.getAsJsonArray("cities").objects().flatMap { c -> c.getAsJsonArray("counties").objects().map { Place(p, c, it) } }
        }

        /** A seeded county shaped as HotListBean. */
        fun hot(p: Place) = linkedMapOf(
            "adcode" to p.county.str("countyId"), "countyId" to p.county.str("countyId"), "countyName" to p.county.str("countyName"),
            "name" to p.county.str("countyName"), "countyType" to "COUNTY", "cityId" to p.city.str("cityId"),
            "provinceCode" to p.province.str("provinceId"), "warp" to p.county.str("warp"), "weft" to p.county.str("weft"))

        s.route("api/appshowversion/findShowVersionByTab", needsUser = false) { c -> UserRoutes.tabs(s, "app.tabs", c) }

        // The seeded ad slot of a type (or the default slot); rewardType echoes the type, which the reward callback sends back.
        s.route("findSetting", needsUser = false) { c ->
            val type = c.param("rewardType")
            if (type.isEmpty()) throw Refusal("广告类型不能为空")
            val ads = s.seed("app.ads").asJsonObject
            val ad = (ads.getAsJsonObject(type) ?: ads.getAsJsonObject("default"))
            linkedMapOf("codeBit" to ad.str("codeBit"), "videoType" to ad.str("videoType"), "rewardType" to type,
                "pangolinSettingId" to "ps-$type", "createUserId" to "", "extra" to "")
        }

        // A weather document for "lng,lat"; a signed-in caller has looked at today's weather.
        s.route("api/weather/queryWeather4Universal", needsUser = false) { c ->
            val (lng, lat) = lngLat(c.param("warpWeft"))
            c.user?.let { u -> synchronized(book) { book.mark(u, "weather|" + LocalDate.now()) } }
            weather(s, lng, lat)
        }

        // The app sends "lat,lng" and the district here.
        s.route("/api/user/updateWarpWeft") { c ->
            val me = c.me()
            val p = c.param("warpWeft").split(",").mapNotNull { it.trim().toDoubleOrNull() }
            if (p.size != 2) throw Refusal("经纬度格式错误")
            synchronized(book) {
                book.extra(me).warpWeft = c.param("warpWeft")
                book.extra(me).nowCity = c.param("area")
            }
            null
        }

        // Today's coin bubbles the user has not collected yet; WelfareRoutes' rewardType route collects them.
        s.route("/api/userindex/findUserIndexList") { c ->
            val me = c.me()
            val today = LocalDate.now()
            synchronized(book) {
                bubbles(s).filter { (id, _) -> !book.marked(me, "bubble|$id|$today") }.map { (id, b) ->
                    linkedMapOf("userIndexId" to id, "indexType" to b.str("indexType"), "prizeCoin" to b.int("prizeCoin"),
                        "indexUrl" to b.str("indexUrl"), "activityId" to b.str("activityId"), "indexFlag" to true)
                }
            }
        }

        s.route("api/calendar/getByDate", needsUser = false) { c ->
            val date = try {
                LocalDate.parse(c.param("dateStr"))
            } catch (e: DateTimeParseException) {
                throw Refusal("日期格式错误")
            }
            almanac(s, date)
        }

        s.route("api/usercity/findProvinceList", needsUser = false) {
            provinces().mapIndexed { i, p -> linkedMapOf("pId" to i + 1, "provinceId" to p.str("provinceId"), "provinceName" to p.str("provinceName")) }
        }

        // The cities of a province, shaped as CityListBean (the city name travels as countyName).
        s.route("api/usercity/findListByProvinceId", needsUser = false) { c ->
            val p = provinces().firstOrNull { it.str("provinceId") == c.param("provinceId") } ?: return@route emptyList<Any>()
            p.getAsJsonArray("cities").objects().map {
                linkedMapOf("adcode" to it.str("cityId"), "cityId" to it.str("cityId"), "countyId" to "", "countyName" to it.str("cityName"),
                    "provinceCode" to p.str("provinceId"), "warp" to it.str("warp"), "weft" to it.str("weft"))
            }
        }

        s.route("api/usercity/findListByCityId", needsUser = false) { c ->
            places().filter { it.city.str("cityId") == c.param("cityId") }.map {
                linkedMapOf("adcode" to it.county.str("countyId"), "cityId" to it.city.str("cityId"), "countyId" to it.county.str("countyId"),
                    "countyName" to it.county.str("countyName"), "provinceCode" to it.province.str("provinceId"),
                    "warp" to it.county.str("warp"), "weft" to it.county.str("weft"))
            }
        }

        s.route("api/usercity/findHotCountyList", needsUser = false) {
            val all = places()
            s.seed("weather.hotCounties").asJsonArray.mapNotNull { id -> all.firstOrNull { it.county.str("countyId") == id.asString } }.map { hot(it) }
        }

        // Counties whose own or city name holds the keyword; an empty keyword finds nothing.
        s.route("api/usercity/findSearchCounty", needsUser = false) { c ->
            val key = c.param("countyName").trim()
            if (key.isEmpty()) emptyList<Any>()
            else places().filter { key in it.county.str("countyName") || key in it.city.str("cityName") }.map { hot(it) }
        }

        // The app never saves cities to the server (saveUserCity is not called), so the list is empty.
        s.route("api/usercity/findUserCityByUserId") { c -> c.me(); emptyList<Any>() }

        // The share poster: today's weather at "lng,lat", the nearest seeded county and the user's invitation code.
        s.route("/api/weather/shareWechat") { c ->
            val me = c.me()
            val (lng, lat) = lngLat(c.param("warpWeft"))
            val r = weather(s, lng, lat).getAsJsonObject("result")
            val now = r.getAsJsonObject("realtime")
            val today = r.getAsJsonObject("daily").getAsJsonArray("temperature")[0].asJsonObject
            val county = places().minByOrNull {
                Math.pow(it.county.str("warp").toDouble() - lng, 2.0) + Math.pow(it.county.str("weft").toDouble() - lat, 2.0)
            }
            val share = s.seed("weather.share").asJsonObject
            linkedMapOf(
                "address" to c.param("address"), "county" to (county?.county?.str("countyName") ?: ""),
                "dateStr" to LocalDate.now().toString(), "skycon" to now.str("skycon"),
                "aqi" to now.getAsJsonObject("air_quality").getAsJsonObject("aqi").str("chn"),
                "pm25" to now.getAsJsonObject("air_quality").str("pm25"),
                "temperatureNow" to now.str("temperature").substringBefore(".") + "°",
                "temperatureMax" to today.str("max").substringBefore(".") + "°", "temperatureMin" to today.str("min").substringBefore(".") + "°",
                "direction" to now.getAsJsonObject("wind").str("direction"), "speed" to now.getAsJsonObject("wind").str("speed"),
                "notice" to share.str("notice"), "imgUrl" to share.str("url") + me.invitationCode, "path" to share.str("url") + me.invitationCode,
                "referralCode" to me.invitationCode, "userId" to me.id)
        }
    }

    /** The seeded bubbles with their ids ("ui1", "ui2", ...). */
    fun bubbles(s: EightServer): List<Pair<String, JsonObject>> =
        s.seed("welfare.bubbles").asJsonArray.objects().mapIndexed { i, b -> "ui${i + 1}" to b }

    private fun lngLat(warpWeft: String): Pair<Double, Double> {
        val p = warpWeft.split(",").mapNotNull { it.trim().toDoubleOrNull() }
        if (p.size != 2 || Math.abs(p[0]) > 180 || Math.abs(p[1]) > 90) throw Refusal("经纬度格式错误")
        return p[0] to p[1]
    }

    /**
     * The seeded weather document for a place: its location, the server time, and its daily lists cycled over 15 days
     * from today and hourly lists over 24 hours from this hour.
     */
    fun weather(s: EightServer, lng: Double, lat: Double): JsonObject {
        val doc = s.seed("weather.template").deepCopy().asJsonObject
        val now = ZonedDateTime.now()
        doc.add("location", JsonArray().apply { add(lat); add(lng) })
        doc.addProperty("server_time", now.toEpochSecond())
        doc.addProperty("tzshift", now.offset.totalSeconds)
        doc.addProperty("timezone", now.zone.id)
        val result = doc.getAsJsonObject("result")
        val midnight = now.truncatedTo(ChronoUnit.DAYS)
        val hour = now.truncatedTo(ChronoUnit.HOURS)
        spread(result.getAsJsonObject("daily"), "date", 15) { midnight.plusDays(it).format(STAMP) }
        spread(result.getAsJsonObject("hourly"), "datetime", 24) { hour.plusHours(it).format(STAMP) }
        return doc
    }

    /** Cycles every list under [o] whose entries carry [key] to [n] entries, entry i getting [key] = [at](i). */
    private fun spread(o: JsonObject, key: String, n: Int, at: (Long) -> String) {
        for ((name, v) in o.entrySet().toList()) {
            if (v.isJsonObject) spread(v.asJsonObject, key, n, at)
            val list = if (v.isJsonArray) v.asJsonArray else continue
            if (list.size() == 0 || !list[0].isJsonObject || !list[0].asJsonObject.has(key)) continue
            o.add(name, JsonArray().apply {
                for (i in 0 until n) add(list[i % list.size()].deepCopy().asJsonObject.apply { addProperty(key, at(i.toLong())) })
            })
        }
    }

    /**
     * CalendarInfo for [date]: its lunar date (LunarUtil), year/month/day pillars (the month pillar from approximate 节
     * days), zodiac animal and Western sign, and the seeded almanac with 4 宜 and 4 忌 entries chosen by the date.
     */
    fun almanac(s: EightServer, date: LocalDate): JsonObject {
        val lunar = LunarUtil.solarToLunar(date.year, date.monthValue, date.dayOfMonth)
        val lunarMonth = (if (lunar[3] == 1) "闰" else "") + LunarCalendar.getLunarText(lunar[0], lunar[1], 1)
        val lunarDay = if (lunar[2] == 1) "初一" else LunarCalendar.getLunarText(lunar[0], lunar[1], lunar[2])
        val year = pillar(lunar[0] - 4)
        // solar months count from 立春 (寅月); the year stem of that solar year picks the month stem
        val afterJie = date.dayOfMonth >= JIE_DAYS[date.monthValue - 1]
        val solarMonth = Math.floorMod(date.monthValue - 2 + (if (afterJie) 0 else -1), 12) // 0 = 寅月
        val solarYear = if (date.monthValue == 1 || (date.monthValue == 2 && !afterJie)) date.year - 1 else date.year
        val monthStem = Math.floorMod((solarYear - 4) % 10 * 2 + 2 + solarMonth, 10)
        val month = "${STEMS[monthStem]}${BRANCHES[(solarMonth + 2) % 12]}"
        // 1900-01-01 was a 甲戌 (10th) day
        val day = pillar(10 + ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), date).toInt())
        val m = date.monthValue - 1
        val sign = SIGNS[if (date.dayOfMonth >= SIGN_STARTS[m]) m else (m + 11) % 12] + "座"

        val huangli = s.seed("weather.almanac").asJsonObject.getAsJsonObject("huangli").deepCopy()
        val epochDay = date.toEpochDay().toInt()
        for (k in listOf("yi", "ji")) {
            val pool = huangli.getAsJsonArray(k)
            huangli.add(k, JsonArray().apply { for (i in 0 until minOf(4, pool.size())) add(pool[Math.floorMod(epochDay * 3 + i, pool.size())]) })
        }
        huangli.add("suici", JsonArray().apply { add(year + "年"); add(month + "月"); add(day + "日") })
        huangli.addProperty("nongli", "农历$lunarMonth$lunarDay")

        return JsonObject().apply {
            addProperty("year", date.year.toString())
            addProperty("month", String.format("%02d", date.monthValue))
            addProperty("day", String.format("%02d", date.dayOfMonth))
            addProperty("week", WEEK[date.dayOfWeek.value - 1])
            addProperty("lunaryear", year + "年")
            addProperty("lunarmonth", lunarMonth)
            addProperty("lunarday", lunarDay)
            addProperty("ganzhi", "${year}年 ${month}月 ${day}日")
            addProperty("shengxiao", ANIMALS[Math.floorMod(lunar[0] - 4, 12)].toString())
            addProperty("star", sign)
            add("huangli", huangli)
        }
    }

    /** The stem-branch name of the [n]th (mod 60) pair from 甲子. */
    private fun pillar(n: Int) = "${STEMS[Math.floorMod(n, 10)]}${BRANCHES[Math.floorMod(n, 12)]}"
}
