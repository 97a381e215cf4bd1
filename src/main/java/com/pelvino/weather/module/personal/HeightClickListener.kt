/*
 * Opens a bottom sheet of heights and marks the one currently shown; HeightSheetItemClickListener
 * handles the pick.
 */
package com.pelvino.weather.module.personal

import android.view.View
import android.widget.TextView
import com.pelvino.weather.R
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class HeightClickListener(val activity: EditPersonalInfoActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val list = ArrayList<String>()
        // The range is inclusive, giving 91 entries, each at index value minus 140.
        for (i in 140..230) {
            list.add(i.toString())
        }
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
        builder.setGravityCenter(false)
            .setTitle("请选择身高")
            .setNeedRightMark(true)
            .setAllowDrag(true)
            .setOnSheetItemClickListener(HeightSheetItemClickListener(this))
        for (i in list.indices) {
            // Matching is on exact text, so 175 checks index 35, and a label outside the range
            // leaves nothing checked.
            if (list[i] == activity.findViewById<TextView>(R.id.tv_height).text.toString()) {
                builder.setCheckedIndex(i)
            }
            builder.addItem(list[i])
        }
        builder.build().show()
    }
}
