// Stand-in for com.bigkoo.pickerview.builder.TimePickerBuilder (Android-PickerView): configures a date/time picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/** Builds a {@link TimePickerView} that reports the confirmed date to the listener. */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private int itemVisibleCount = 3;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which wheels to show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Rows visible per wheel. */
    public TimePickerBuilder setItemVisibleCount(int count) {
        this.itemVisibleCount = count;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, itemVisibleCount);
    }
}
