/*
 * Stores the picked sheet item's tag as the activity's height, asks the activity to save the
 * profile, then closes the sheet.
 */
package com.pelvino.weather.module.personal

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class HeightSheetItemClickListener(private val parent:HeightClickListener) : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
    override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
        parent.activity.height = tag.toString()
        parent.activity.updateUserInfo()
        dialog!!.dismiss()
    }

}
