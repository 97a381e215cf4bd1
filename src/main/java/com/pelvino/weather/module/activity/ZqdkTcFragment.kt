/*
 * Shows a dialog whose text views are filled from a ZqdktcBean parsed by Gson from the fragment's
 * tag, so the tag must hold valid JSON before initData runs. Its button posts an
 * EventMap.LingQuDkJl event through RxBusTools and then dismisses the dialog. The companion keeps
 * one shared instance, which onDestroy resets to null.
 */
package com.pelvino.weather.module.activity

import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.ZqdktcBean
import com.pelvino.weather.event.EventMap
import com.google.gson.Gson
import com.caldalor.library.utils.RxBusTools
import com.bralaro.eight.base.BaseDialogFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class ZqdkTcFragment : BaseDialogFragment() {
    lateinit var mZqdktcBean: ZqdktcBean

    override fun initData() {
      // The dialog's data arrives as JSON in the fragment tag
      mZqdktcBean=  Gson().fromJson("$tag", ZqdktcBean::class.java)

        // view!! throws if the fragment's view has not been created yet or has already been
        // destroyed.
        view!!.findViewById<TextView>(R.id.tv_showUpPeriod).text=mZqdktcBean.showUpPeriod
        view!!.findViewById<TextView>(R.id.tv_date).text=mZqdktcBean.date
        view!!.findViewById<TextView>(R.id.tv_date_msg).text=mZqdktcBean.dateContent
        // The start and end times are joined with "至" between them, so "08:00" and "09:00" show as
        // "08:00至09:00".
        view!!.findViewById<TextView>(R.id.tv_dk_date).text=mZqdktcBean.clockStartTime+"至"+mZqdktcBean.clockEndTime
        view!!.findViewById<TextView>(R.id.tv_dk_date_msg).text=mZqdktcBean.clockTimeContent

        view!!.findViewById<TextView>(R.id.tv_awardTime).text=mZqdktcBean.awardTime
        view!!.findViewById<TextView>(R.id.tv_awardTime_msg).text=mZqdktcBean.awardTimeContent
        view!!.findViewById<TextView>(R.id.tv_notice).text=mZqdktcBean.notice
        view!!.findViewById<QMUIRoundButton>(R.id.btn_lingqu).text=mZqdktcBean.button
    }

    override fun initViews() {
        setOutCancel(false)
        view!!.findViewById<QMUIRoundButton>(R.id.btn_lingqu).setOnClickListener {
            // The event is posted before dismiss.
            RxBusTools.getDefault().post(EventMap.LingQuDkJl())
            dismiss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The next access to instance then builds a new fragment instead of returning this
        // destroyed one.
        INSTANCE = null
    }


    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to other threads that read it outside the
         * lock.
         */
        @Volatile
        private var INSTANCE: ZqdkTcFragment? = null

        // Lazily created singleton, cleared again in onDestroy
        val instance: ZqdkTcFragment
            get() {
                if (INSTANCE == null) {
                    synchronized(ZqdkTcFragment::class.java) {
                        // The second check stops two threads that both passed the outer check from
                        // each creating a fragment.
                        if (INSTANCE == null) {
                            INSTANCE = ZqdkTcFragment()

                        }
                    }
                }
                return INSTANCE!!
            }
    }
    override fun getLayoutId(): Int = R.layout.fragment_zqdk_tc
}
