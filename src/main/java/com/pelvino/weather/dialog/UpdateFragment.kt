/*
 * A dialog offering an app update: it shows the version and message held in DownloadKey and starts
 * a DownloadUtil download when confirmed. On confirm, the buttons are swapped for a progress area.
 * Download progress and errors then arrive as bus events in onEvent. showIn chooses between a
 * normal show and a commit that allows state loss. One shared instance lives in the companion
 * object and is cleared on destroy.
 */
package com.pelvino.weather.dialog

import android.view.View
import androidx.fragment.app.FragmentManager
import com.pelvino.weather.R
import com.pelvino.weather.common.DownloadKey
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.DownloadUtil
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_update.*

class UpdateFragment : BaseDialogFragment(){


    companion object {
        @Volatile
        private var instance:UpdateFragment?=null
        fun getInstance():UpdateFragment{
            if (instance== null){
                synchronized(UpdateFragment::class.java){
                    if (instance== null){
                        instance=UpdateFragment()
                    }
                }
            }
            return instance!!
        }

        /**
         * Shows the dialog in [fm]. Once [fm]'s state is saved show() would throw, so the dialog is
         * then added allowing state loss and is there when the user comes back.
         */
        fun showIn(fm: FragmentManager) {
            if (fm.isStateSaved) {
                // Both branches give the dialog an empty tag.
                fm.beginTransaction().add(getInstance(), "").commitAllowingStateLoss()
            } else {
                getInstance().show(fm, "")
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_update
    }

    override fun initData() {
        tv_version_name.text="V "+ DownloadKey.version
        tv_msg.text=DownloadKey.msg
    }

    override fun initViews() {
        btn_cancel.setOnClickListener {
            dismiss()
        }
        btn_confirm.setOnClickListener {
            btn_cancel.visibility=View.GONE
            btn_confirm.visibility=View.GONE
            ll_progress.visibility=View.VISIBLE
            // interceptFlag is reset to false before each download is started.
            DownloadKey.interceptFlag=false
            // Hiding both buttons leaves no in-dialog way to start a second download or cancel
            // while this one runs.
            DownloadUtil(activity).start()
        }
    }

    override fun onEvent(event: EventMap.BaseEvent?) {
        if (event is EventMap.UpdateDownloadEvent){
            // A progress value of 42 shows "42%" and moves the bar to 42.
            tv_progress.text=event.progress.toString()+"%"
            pb_progress.progress=event.progress
        }

        if (event is EventMap.UpdateDownloadErrorEvent){
            activity?.let { ToastUtils.showError(it,event.msg) }
            // After an error the dialog closes, and onDestroy drops the stored instance so a later
            // prompt starts fresh.
            dismiss()
        }
    }

    override fun isHasBus()=true

    override fun onDestroy() {
        super.onDestroy()
        instance=null
    }
    
}
