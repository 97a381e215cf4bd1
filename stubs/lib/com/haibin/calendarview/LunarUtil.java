// Stand-in for com.haibin.calendarview.LunarUtil (haibin CalendarView library): solar to Chinese lunar date conversion.
package com.haibin.calendarview;

import java.util.TimeZone;

/**
 * Converts Gregorian dates to Chinese lunar dates for 1900-01-31 (lunar 1900-01-01) up to the end of lunar 2100.
 */
public final class LunarUtil {

    /**
     * One entry per lunar year from 1900 to 2100. Bits 0-3: the leap month (0 = none); bits 15..4: months 1..12, a set
     * bit meaning 30 days, else 29; bit 16: the leap month has 30 days, else 29.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    private static final int MIN_YEAR = 1900;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private LunarUtil() {
    }

    /**
     * Converts a Gregorian date (month 1-12) to {lunarYear, lunarMonth (1-12), lunarDay (1-30), isLeapMonth (1 or 0)}.
     *
     * @throws IllegalArgumentException for dates outside the table (before 1900-01-31 or after lunar 2100)
     */
    public static int[] solarToLunar(int year, int month, int day) {
        long offset = (utcMillis(year, month, day) - utcMillis(1900, 1, 31)) / DAY_MS;
        if (offset < 0) throw new IllegalArgumentException("date before 1900-01-31: " + year + "-" + month + "-" + day);
        int lunarYear = MIN_YEAR;
        while (lunarYear < MIN_YEAR + LUNAR_INFO.length && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        if (lunarYear >= MIN_YEAR + LUNAR_INFO.length) {
            throw new IllegalArgumentException("date after lunar 2100: " + year + "-" + month + "-" + day);
        }
        int leap = leapMonth(lunarYear);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) return new int[]{lunarYear, m, (int) offset + 1, 0};
            offset -= days;
            if (m == leap) {
                int leapDays = leapDays(lunarYear);
                if (offset < leapDays) return new int[]{lunarYear, m, (int) offset + 1, 1};
                offset -= leapDays;
            }
        }
        throw new IllegalStateException("lunar year overflow");
    }

    /** The leap month of a lunar year (1-12), or 0 when the year has none. */
    static int leapMonth(int lunarYear) {
        return LUNAR_INFO[lunarYear - MIN_YEAR] & 0xf;
    }

    /** Days in the leap month of a lunar year, 0 when there is none. */
    static int leapDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) return 0;
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /** Days (29 or 30) in the ordinary month m (1-12) of a lunar year. */
    static int monthDays(int lunarYear, int m) {
        return (LUNAR_INFO[lunarYear - MIN_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    /** Days in a whole lunar year, leap month included. */
    static int yearDays(int lunarYear) {
        int sum = 0;
        for (int m = 1; m <= 12; m++) sum += monthDays(lunarYear, m);
        return sum + leapDays(lunarYear);
    }

    private static long utcMillis(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }
}
