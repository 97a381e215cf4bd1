// Stand-in for com.haibin.calendarview.CalendarView (haibin CalendarView library): a month grid of days with lunar texts.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one month as a 6 x 7 grid (weeks start on Sunday), each day with its lunar text, under a "‹ yyyy年M月 ›" row
 * that pages months. A tapped day is selected and reported to {@link OnCalendarSelectListener}. Days from 1901 to
 * 2099 can be shown.
 */
public class CalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ACCENT = Color.parseColor("#FF4C8DF6");

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private final Calendar[] cellDays = new Calendar[42];
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This stub pages months with the ‹ and › header cells, while the library's CalendarView
        // pages months by swiping and draws no title row of its own.
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("‹");
        TextView next = cell("›");
        title = cell("");
        header.addView(prev, new LayoutParams(0, dp(40), 1));
        header.addView(title, new LayoutParams(0, dp(40), 5));
        header.addView(next, new LayoutParams(0, dp(40), 1));
        prev.setOnClickListener(v -> showMonth(shownYear, shownMonth - 1));
        next.setOnClickListener(v -> showMonth(shownYear, shownMonth + 1));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) week.addView(cell(w), new LayoutParams(0, dp(32), 1));
        addView(week);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final int i = r * 7 + c;
                cells[i] = cell("");
                cells[i].setOnClickListener(v -> {
                    if (cellDays[i] != null) select(cellDays[i], true);
                });
                row.addView(cells[i], new LayoutParams(0, dp(48), 1));
            }
            addView(row);
        }
        selected = today();
        showMonth(selected.getYear(), selected.getMonth());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /** Shows and selects the given day (month 1-12), reporting it with isClick false; an invalid or out-of-range day goes to onCalendarOutOfRange. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar c = new Calendar(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12 || day < 1 || day > daysInMonth(year, month)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(c);
            return;
        }
        select(c, false);
    }

    /** Shows and selects today. */
    public void scrollToCurrent() {
        Calendar t = today();
        scrollToCalendar(t.getYear(), t.getMonth(), t.getDay());
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        showMonth(day.getYear(), day.getMonth());
        if (selectListener != null) selectListener.onCalendarSelect(day, isClick);
    }

    /** Fills the grid with the given month; month 0 and 13 roll over into the neighbouring years. */
    private void showMonth(int year, int month) {
        if (month < 1) {
            year--;
            month = 12;
        } else if (month > 12) {
            year++;
            month = 1;
        }
        if (year < MIN_YEAR || year > MAX_YEAR) return;
        shownYear = year;
        shownMonth = month;
        title.setText(year + "年" + month + "月");
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = daysInMonth(year, month);
        Calendar today = today();
        for (int i = 0; i < cells.length; i++) {
            int d = i - lead + 1;
            TextView cell = cells[i];
            cell.setBackground(null);
            cell.setTextColor(Color.DKGRAY);
            if (d < 1 || d > days) {
                cellDays[i] = null;
                cell.setText("");
                continue;
            }
            Calendar day = new Calendar(year, month, d);
            cellDays[i] = day;
            int[] lunar = LunarUtil.solarToLunar(year, month, d);
            cell.setText(d + "\n" + LunarCalendar.getLunarText(lunar[0], lunar[1], lunar[2]));
            if (day.equals(selected)) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(ACCENT);
                bg.setCornerRadius(dp(6));
                cell.setBackground(bg);
                cell.setTextColor(Color.WHITE);
            } else if (day.equals(today)) {
                cell.setTextColor(ACCENT);
            }
        }
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        t.setText(text);
        return t;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** Told when a day is selected, by a tap (isClick true) or by scrollToCalendar/scrollToCurrent (false). */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** A year-change callback; nothing in the app registers one, so this view keeps no setter for it. */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
