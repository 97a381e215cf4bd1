// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView): told the picked date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date confirmed in a {@link com.bigkoo.pickerview.view.TimePickerView}; v is the confirm button. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
