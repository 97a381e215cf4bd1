/*
 * Opens a date picker seeded with the birthday the activity currently shows. The chosen date goes
 * to BirthdayDateSetListener, which writes it back through the activity's shared calendar.
 */
package com.pelvino.weather.module.personal

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import com.pelvino.weather.R
import java.text.SimpleDateFormat
import java.util.Calendar

class BirthdayClickListener(val activity: EditPersonalInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val birthdayTv = activity.findViewById<TextView>(R.id.tv_birthday).text.toString()
        // The shown text must follow yyyy-MM-dd, or parse throws before any dialog appears.
        val date = SimpleDateFormat("yyyy-MM-dd").parse(birthdayTv)
        activity.calendar = Calendar.getInstance()
        activity.calendar.setTime(date)
        DatePickerDialog(
            activity,
            BirthdayDateSetListener(this),
            activity.calendar.get(Calendar.YEAR),
            activity.calendar.get(Calendar.MONTH),
            activity.calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
