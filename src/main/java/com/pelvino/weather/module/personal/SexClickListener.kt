/*
 * Shows a two-item sex picker, pre-checks the item that equals the label currently shown, and
 * passes the pick to SexSheetItemClickListener.
 */
package com.pelvino.weather.module.personal

import android.view.View
import android.widget.TextView
import com.pelvino.weather.R
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class SexClickListener(val activity: EditPersonalInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val list = ArrayList<String>()
        list.add("男")
        list.add("女")
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
        builder.setGravityCenter(false)
            .setTitle("请选择性别")
            .setNeedRightMark(true)
            .setAllowDrag(true)
            .setOnSheetItemClickListener(SexSheetItemClickListener(this))
        for (i in list.indices) {
            // The label must read exactly 男 or 女 to be checked; any other text, such as an empty
            // label, leaves no item checked.
            if (list[i] == activity.findViewById<TextView>(R.id.tv_sex).text.toString()) {
                builder.setCheckedIndex(i)
            }
            builder.addItem(list[i])
        }
        builder.build().show()
    }
}
