// Stand-in for com.haibin.calendarview.Calendar (haibin CalendarView library): one day shown by CalendarView.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * A Gregorian day of {@link CalendarView}; month is 1-12.
 */
public class Calendar implements Serializable {
    /**
     * Only year, month and day are kept in this stub, unlike the library's Calendar, which also
     * carries lunar text, scheme marks and weekday data.
     */
    private int year;
    private int month;
    private int day;

    public Calendar() {
    }

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }
}
