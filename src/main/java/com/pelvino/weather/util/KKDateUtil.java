package com.pelvino.weather.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers over SimpleDateFormat patterns such as "yyyy-MM-dd HH:mm:ss". "Current" always
 * means the device clock in the default time zone.
 */
public class KKDateUtil {

    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Now in the given pattern, e.g. getCurrentDate("dd") gives "05".
     */
    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * Now as "yyyyMMddHHmmss".
     */
    public static String getCurrentDate() {
        return getCurrentDate("yyyyMMddHHmmss");
    }

    /**
     * A countdown in milliseconds as "HH:mm:ss", prefixed with "N天" when a day or more is left;
     * zero or a negative value gives "00:00:00".
     */
    public static String formatDateTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * Parses date with the pattern; text that does not match throws IllegalArgumentException.
     */
    public static Date getDateByFormat(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date \"" + date + "\" for " + format, e);
        }
    }

    /**
     * True when date1 is strictly later than date2, both read with the same pattern.
     */
    public static boolean compareDate(String date1, String date2, String format) {
        return getDateByFormat(date1, format).after(getDateByFormat(date2, format));
    }

    /**
     * "01".."12" (or "1".."12") to the Chinese month name, e.g. "05" gives "五月".
     */
    public static String getMonthByNum(String month) {
        return MONTHS[Integer.parseInt(month.trim()) - 1];
    }

    /**
     * The weekday of date, e.g. "2024-06-10" read as "yyyy-MM-dd" gives "周一".
     */
    public static String getWeekNumber(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateByFormat(date, format));
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month, 1 for January.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The current day of the month, 1 to 31.
     */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Re-formats date from one pattern to another: ("2024-03-05", "yyyy-MM-dd", "MM/dd") gives
     * "03/05".
     */
    public static String getStringByFormat(String date, String fromFormat, String toFormat) {
        return getStringByFormat(getDateByFormat(date, fromFormat), toFormat);
    }

    /**
     * Adds amount units of calendarField (a Calendar constant such as Calendar.YEAR) to date and
     * returns it in the same pattern; a negative amount goes back in time.
     */
    public static String getStringByOffset(String date, String format, int calendarField, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateByFormat(date, format));
        calendar.add(calendarField, amount);
        return getStringByFormat(calendar.getTime(), format);
    }
}
