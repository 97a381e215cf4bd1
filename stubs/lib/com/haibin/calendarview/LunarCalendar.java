// Stand-in for com.haibin.calendarview.LunarCalendar (haibin CalendarView library): lunar date texts.
package com.haibin.calendarview;

/**
 * Chinese texts for lunar dates.
 */
public final class LunarCalendar {

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private LunarCalendar() {
    }

    /**
     * The text shown for a lunar date (as returned by {@link LunarUtil#solarToLunar}): the month name on the first day
     * (正月 ... 腊月), else the day name (初二 ... 三十).
     */
    public static String getLunarText(int lunarYear, int lunarMonth, int lunarDay) {
        // This gives only month and day names, while the library also shows festivals and solar
        // terms.
        if (lunarDay == 1) return MONTH_NAMES[lunarMonth - 1];
        return dayText(lunarDay);
    }

    /** 初一 ... 初十, 十一 ... 十九, 二十, 廿一 ... 廿九, 三十. */
    static String dayText(int day) {
        if (day <= 10) return "初" + DIGITS[day - 1];
        if (day < 20) return "十" + DIGITS[day - 11];
        if (day == 20) return "二十";
        if (day < 30) return "廿" + DIGITS[day - 21];
        return "三十";
    }
}
