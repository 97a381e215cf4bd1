/*
 * A shared dialog action that only closes its own dialog, whichever action index fired.
 */
package com.pelvino.weather.module.personal

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DismissActionListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog?, i:Int) {
        dialog!!.dismiss()
    }
}
