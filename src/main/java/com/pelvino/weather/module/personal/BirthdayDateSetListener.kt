/*
 * Takes the date picked in the birthday dialog and stores it on the activity as a yyyy-MM-dd
 * string, along with its constellation, then refreshes both labels and asks the activity to save
 * the profile.
 */
package com.pelvino.weather.module.personal

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.pelvino.weather.R
import java.text.SimpleDateFormat
import java.util.Calendar

class BirthdayDateSetListener(private val parent: BirthdayClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based like Calendar's, so picking 5 March 2000 sets month 2
        // and formats as 2000-03-05.
        parent.activity.calendar.set(Calendar.YEAR, year)
        parent.activity.calendar.set(Calendar.MONTH, month)
        parent.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        parent.activity.birthday = SimpleDateFormat("yyyy-MM-dd").format(parent.activity.calendar.getTime())
        parent.activity.findViewById<TextView>(R.id.tv_birthday).text = parent.activity.birthday
        // 设置星座
        parent.activity.constellation = parent.activity.getConstellation(month, dayOfMonth).toString()
        parent.activity.findViewById<TextView>(R.id.tv_constellation).text = parent.activity.constellation
        parent.activity.updateUserInfo()
    }
}
