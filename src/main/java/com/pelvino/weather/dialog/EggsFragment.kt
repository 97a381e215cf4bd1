/*
 * Shows a bottom dialog with three tabbed pages (smashing eggs, winning records, jackpot) and a
 * button that opens VoucherCenterActivity. initData splits the dialog's tag on '#' and passes its
 * second field to PageAdapter, which stores it in every page's arguments under "roomId". Titles
 * and page fragments are two parallel lists, both indexed by pager position. One instance is
 * cached in the companion object and dropped in onDestroy, so the next getInstance call builds a
 * fresh dialog.
 */
package com.pelvino.weather.dialog

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.egg.JackpotFragment
import com.pelvino.weather.module.egg.SmashEggsFragment
import com.pelvino.weather.module.egg.WinningRecordFragment
import com.pelvino.weather.module.personal.PersonPresenter
import com.pelvino.weather.module.personal.PersonalContract
import com.pelvino.weather.module.personal.VoucherCenterActivity
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.kekstudio.dachshundtablayout.DachshundTabLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class EggsFragment : BaseDialogMvpFragment<PersonalContract.IPresenter>(), PersonalContract.IView {
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.RefreshZuanshiEvent) {
        }
    }

    override fun isHasBus(): Boolean {
        return true
    }



    override fun showErrorMsg(msg: String) {
        // When the fragment is detached, activity is null and the error is not shown.
        activity?.let {
            ToastUtils.showError(it, msg)
        }
    }

    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
    }



    override fun setFindAdverSetting(data: AdverBean) {
    }

    override fun setNewWelfare(data: String) {
    }


    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    override fun setBindWechat() {
    }

    /**
     * Stays "" until initData copies the tag into it.
     */
    var tag_ = ""
    lateinit var temp: ArrayList<String>
    /**
     * These three pages are built once per dialog and reused by getItem. Their order must match
     * the titles added to temp.
     */
    private val fragments = listOf<Fragment>(
        SmashEggsFragment(), WinningRecordFragment(), JackpotFragment()
    )
    override fun getLayoutId(): Int = R.layout.fragment_eggs

    override fun registerPresenter(): Class<PersonPresenter> = PersonPresenter::class.java

    override fun initData() {
        // The tag is the string given to show(), e.g. "12#roomId#name#bg" from EggSelectTypeFragment.
        // Its second part, the room id, is passed to every page as "roomId".
        tag_ = tag.toString()
        // The page count comes from this list, so it must not outgrow fragments.
        temp = ArrayList<String>()
        temp.add("砸金蛋")
        temp.add("中奖记录")
        temp.add("本期奖池")
        // For the tag "12#abc#name#bg", index 1 gives "abc". A tag with no '#' gives "". A null
        // tag becomes "null" through toString, which also gives "".
        val adapter = PageAdapter(childFragmentManager, temp, fragments, tag_.split("#").getOrElse(1) { "" })
        view!!.findViewById<ViewPager>(R.id.vp_egg).adapter = adapter
        view!!.findViewById<DachshundTabLayout>(R.id.tab_egg).setupWithViewPager(view!!.findViewById(R.id.vp_egg))
        // A limit of 3 with three pages keeps every page alive while swiping between tabs.
        view!!.findViewById<ViewPager>(R.id.vp_egg).offscreenPageLimit = temp.size
    }

    override fun initView() {
        setShowBottom(true)
        // view!! requires initView to run after the view is created.
        view!!.findViewById<QMUIRoundButton>(R.id.btn_cz).setOnClickListener {
            startActivity(Intent(activity, VoucherCenterActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the cache makes getInstance build a new dialog instead of returning this
        // destroyed one.
        INSTANCE = null
    }



    class PageAdapter(
        fm: FragmentManager, val data: List<String>, val dataFrag: List<Fragment>, val tag_: String
    ) : FragmentStatePagerAdapter(fm) {

        // Every page gets the room id as its "roomId" argument
        override fun getItem(position: Int): Fragment {
            // Each call replaces the arguments of the shared page fragment with a fresh bundle.
            val bundle= Bundle()
            bundle.putString("roomId",tag_)
            dataFrag[position].arguments=bundle
            return dataFrag[position]
        }

        override fun getCount(): Int {
            // dataFrag must have at least this many entries, or getItem goes out of range.
            return data.size
        }

        // Saved page state is ignored
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

        override fun getPageTitle(position: Int): CharSequence? {
            return data[position]
        }

    }

    companion object {
        @Volatile
        private var INSTANCE: EggsFragment? = null

        fun getInstance(): EggsFragment =
            INSTANCE ?: synchronized(EggsFragment::class.java) {
                // The same double-checked creation is used as for the selector dialog, but this
                // cache is reset in onDestroy.
                INSTANCE ?: EggsFragment().also { INSTANCE = it }
            }
    }

}
