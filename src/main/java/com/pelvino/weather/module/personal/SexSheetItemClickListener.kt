/*
 * Converts the picked tag to a stored sex code, saves the profile, and closes the sheet.
 */
package com.pelvino.weather.module.personal

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class SexSheetItemClickListener(private val parent:SexClickListener) : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
    override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
        // Only 男 maps to MALE; 女, any other tag and a null tag all become FEMALE.
        parent.activity.sex = if (tag.equals("男")) "MALE" else "FEMALE"
        parent.activity.updateUserInfo()
        dialog!!.dismiss()
    }

}
