/*
 * A bottom dialog for sending gifts to the users on mic seats. It reads the recipients as JSON
 * from the fragment's tag, shows them in a horizontal list, and hosts a two-tab pager of
 * GiftItemFragment pages. Gift choice and count arrive over RxBus as SelectGiftEvent and
 * SelectNumEvent. The send button joins them with the chosen seats into either a lucky-gift or a
 * normal send call on the presenter. Presenter callbacks then update the balance label and
 * re-enable the send button, and the single instance kept in the companion object is cleared on
 * destroy.
 */
package com.pelvino.weather.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.KnapsackGiftBean
import com.pelvino.weather.domin.Person
import com.pelvino.weather.domin.SendGiftUserBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.GiftContract
import com.pelvino.weather.module.login.GiftPresenter
import com.pelvino.weather.module.personal.VoucherCenterActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.SpaceItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.kekstudio.dachshundtablayout.DachshundTabLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GiftFragment :
    BaseDialogMvpFragment<GiftContract.IPresenter>(), GiftContract.IView {
    /**
     * Built in initData over mDataList, and shared with the click listeners set in initView, which
     * call notifyDataSetChanged after changing selection flags.
     */
    private lateinit var mMicListAdapter: MicListAdapter
    /**
     * Rebuilt on every opening of the count popup; the popup's click handler reads the tapped
     * entry back from it.
     */
    lateinit var item: ArrayList<String>
    /**
     * Empty until a SelectGiftEvent arrives; compared against fixed ids both when sending and when
     * choosing the lucky-gift animation.
     */
    private var giftId = ""
    /**
     * Count kept as text, "1" by default and replaced by SelectNumEvent; the lucky-gift path
     * parses it with toInt.
     */
    private var giftNum = "1"
    private var giftSource = ""
    /**
     * A non-empty value routes the send button to presenter.luckyGift instead of
     * presenter.sendGift.
     */
    private var activityRuleId = ""//幸运礼物id
    private var giftDiamondNum = 0
    private lateinit var mDataList: ArrayList<Person>
    /**
     * True shows only the first recipient's picture and hides the seat list and the select-all
     * control.
     */
    private var isOne = false
    private var userDiamonds = 0

    override fun registerPresenter(): Class<GiftPresenter> {
        return GiftPresenter::class.java
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_gift
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun initData() {

        mDataList = arrayListOf()
        // The fragment's tag string is parsed as JSON into SendGiftUserBean, so tag must hold that
        // JSON when initData runs.
        val personList = Gson().fromJson<SendGiftUserBean>(
            tag.toString(),
            object : TypeToken<SendGiftUserBean?>() {}.type
        )

        isOne = personList.isOne

        // Persons with an empty userId are dropped, so three entries with an empty middle one
        // leave a two-item list whose indices match the adapter positions.
        for (person in personList.listPerson) {
            if (!TextUtils.isEmpty(person.userId)) {
                mDataList.add(person)
            }
        }

        // Single mode reads mDataList[0], so at least one person with a user id must survive the
        // filter.
        if (isOne) {
            requireView().findViewById<ImageView>(R.id.img_one_user_pic).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_all_mic).visibility = View.GONE
            ImageLoaderManager.loadCircleImage(
                activity,
                mDataList[0].userPicUrl,
                requireView().findViewById<ImageView>(R.id.img_one_user_pic)
            )

        } else {
            requireView().findViewById<ImageView>(R.id.img_one_user_pic).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_all_mic).visibility = View.VISIBLE
        }

        // 配置Adapter
        mMicListAdapter = MicListAdapter(R.layout.item_send_gift_mic, mDataList)

        // 配置RecyclerView
        val rv_list = requireView().findViewById<RecyclerView>(R.id.rv_mic_list)
        rv_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_list.adapter = mMicListAdapter
        // 给RecyclerView添加间隔线
        rv_list.addItemDecoration(SpaceItemDecoration(10, 0))

        mMicListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Single choice: tapping position 2 of four sets isSelect only on index 2 and
                // clears the other three.
                for (j in 0 until mDataList.size) {
                    mDataList[j].isSelect = j == i
                }
                mMicListAdapter.notifyDataSetChanged()
                requireView().findViewById<QMUIRoundButton>(R.id.btn_user_info).visibility = View.VISIBLE
            }
        })

        // Tab titles, also passed to each page as its "giftType" argument; page 0 is gifts and
        // page 1 the backpack.
        temp = arrayListOf<String>()
        temp.add("送礼物")
        temp.add("背包")

        val adapter = PageAdapter_(childFragmentManager, temp)
        requireView().findViewById<ViewPager>(R.id.vp_gift).adapter = adapter
        requireView().findViewById<DachshundTabLayout>(R.id.tab_gift)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_gift))
        // A limit of 2 keeps both pages alive while switching tabs.
        requireView().findViewById<ViewPager>(R.id.vp_gift).offscreenPageLimit = temp.size
        requireView().findViewById<ViewPager>(R.id.vp_gift).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                // The backpack page hides recharge and shows the backpack balance; page 0 shows
                // recharge and the user's diamond balance, and each tab posts its own refresh
                // event to its page.
                if (p0 == 1) {
                    requireView().findViewById<LinearLayout>(R.id.ll_recharge).visibility = View.GONE
                    presenter.getBackPackDiamond()
                    RxBusTools.getDefault().post(EventMap.RefreshMyPackEvent())
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_recharge).visibility = View.VISIBLE
                    presenter.findUserDiamonds()
                    RxBusTools.getDefault().post(EventMap.RefreshGiftListEvent())
                }
            }
        })
        // Loads the balance for page 0, which is shown first.
        presenter.findUserDiamonds()
    }

    lateinit var temp: ArrayList<String>

    /**
     * Besides setting up the dialog, this wires the controls that read the shared selection state
     * in mDataList.
     */
    override fun initView() {
        setShowBottom(true)
        setOutCancel(true)
        requireView().findViewById<LinearLayout>(R.id.ll_recharge).setOnClickListener {
            startActivity(Intent(activity, VoucherCenterActivity::class.java))
        }
        requireView().findViewById<QMUIRoundButton>(R.id.btn_user_info).setOnClickListener {
            var userId = "";
            // The last selected person wins. With nothing selected userId stays empty, which
            // differs from the stored "user_id", so the info dialog still opens with an empty tag.
            for (mSelectNumber in mDataList) {
                if (mSelectNumber.isSelect) {
                    userId = mSelectNumber.userId
                }
            }
            if (userId != SPUtils.getString("user_id")) {
                SmallUserInfoFragment.getInstance().show(childFragmentManager, userId)
            }
        }
        // Selecting everyone hides the single-user info button, which only makes sense for one
        // recipient.
        requireView().findViewById<ImageView>(R.id.img_all_mic).setOnClickListener {
            for (i in 0 until mDataList.size) {
                mDataList[i].isSelect = true
            }
            mMicListAdapter.notifyDataSetChanged()
            requireView().findViewById<QMUIRoundButton>(R.id.btn_user_info).visibility = View.GONE
        }

        requireView().findViewById<QMUIRoundButton>(R.id.btn_send).setOnClickListener {
            // Stays disabled until sendGiftResult, setLuckyGiftResult or showErrorMsg re-enables
            // it, which blocks double sends while a request is in flight.
            requireView().findViewById<QMUIRoundButton>(R.id.btn_send).setClickable(false)

            var giftMicSeat = java.lang.StringBuffer()
            var userIds = java.lang.StringBuffer()

            // For this one gift id every listed person is a recipient, whatever their isSelect
            // flag.
            if (giftId == "1128488294617739265") {
                for (mSelectNumber in mDataList) {
                    // Seats and user ids are appended in the same order, each followed by a comma,
                    // so the two lists stay index-aligned. For seats 1 and 3 this builds "1,3,"
                    // and removeSuffix below drops the trailing comma to give "1,3".
                    giftMicSeat.append(mSelectNumber.seatPostion).append(",")
                    userIds.append(mSelectNumber.userId).append(",")
                }
            } else {
                // Otherwise only selected persons are sent to; with none selected both strings
                // stay empty.
                for (mSelectNumber in mDataList) {
                    if (mSelectNumber.isSelect) {
                        giftMicSeat.append(mSelectNumber.seatPostion).append(",")
                        userIds.append(mSelectNumber.userId).append(",")
                    }
                }

            }

            // The room id is taken from the first person in the list for both send paths.
            if (!TextUtils.isEmpty(activityRuleId)) {
                presenter.luckyGift(
                    activityRuleId,
                    mDataList[0].rooId,
                    userIds.toString().removeSuffix(","),
                    giftNum!!.toInt(),
                    giftMicSeat.toString().removeSuffix(",")
                )
            } else {
                presenter.sendGift(
                    giftId, giftNum, giftSource,
                    giftMicSeat.toString().removeSuffix(","),
                    userIds.toString().removeSuffix(","),
                    mDataList[0].rooId
                )
            }
        }

        requireView().findViewById<QMUIRoundButton>(R.id.btn_num).setOnClickListener { v ->
            initListPopupIfNeed(v)
        }
    }

    /**
     * Kept in userDiamonds as well as shown, and shares its label with the backpack balance.
     */
    override fun setUserDiamonds(data: Int) {
        userDiamonds = data
        requireView().findViewById<TextView>(R.id.tv_diamond_number).text = data.toString()
    }

    /***
     * 赠送完成
     */
    override fun sendGiftResult() {
        // After a normal send the balance of the source used is reloaded, and a backpack send also
        // posts RefreshMyPackEvent so the backpack page reloads.
        requireView().findViewById<QMUIRoundButton>(R.id.btn_send).setClickable(true)

        if (giftSource == "BACKPACKGIFT") {
            RxBusTools.getDefault().post(EventMap.RefreshMyPackEvent())
            presenter.getBackPackDiamond()
        } else {
            presenter.findUserDiamonds()
        }

    }

    override fun setGiftList(data: List<DiamondGIftBean>) {
    }

    /**
     * Shown as the presenter returns it, in the same label the diamond balance uses.
     */
    override fun setBackPackDiamond(data: String) {
        requireView().findViewById<TextView>(R.id.tv_diamond_number).text = data;
    }

    override fun setKnapsackGiftList(data: List<KnapsackGiftBean>) {
    }

    override fun setLuckyGiftResult(data: List<BreakEggBean>) {
        var giftIcon = ""
        LogUtils.e("礼物种类数：" + data.size)
        // Two specific gift ids have their own animation file, and any other id falls back to the
        // third.
        if (giftId == "1098223178779197439") {
            giftIcon = "https://media.example/svga/gift_3.svga"
        } else if (giftId == "1098223178850500607") {
            giftIcon = "https://media.example/svga/gift_2.svga"
        } else {
            giftIcon = "https://media.example/svga/gift_1.svga"
        }

        // The draw results and the animation are posted together for the component that plays
        // them.
        RxBusTools.getDefault().post(EventMap.LuckyGiftEvent(data, giftIcon))

        requireView().findViewById<QMUIRoundButton>(R.id.btn_send).setClickable(true)

        if (giftSource == "BACKPACKGIFT") {
            RxBusTools.getDefault().post(EventMap.RefreshMyPackEvent())
            presenter.getBackPackDiamond()
        } else {
            presenter.findUserDiamonds()
        }
    }

    /**
     * 初始化礼物数量选项列表
     */
    private fun initListPopupIfNeed(mView: View) {
        // Each entry is a count, two spaces, then a label; only the part before the first space is
        // used as the count.
        item = arrayListOf<String>()
        item.add("1  一心一意")
        item.add("10  十全十美")
        item.add("66  一切顺利")
        item.add("99  长长久久")
        item.add("188  要抱抱")
        item.add("520  我爱你")
        item.add("1314  一生一世")
        item.add("其他数量")

        val adapter = ArrayAdapter<String>(activity, R.layout.simple_list_item, item)
        // A choice posts its leading count as SelectNumEvent; "其他数量" has no input here, so it
        // only closes the list.
        ListPopupWindow(requireActivity()).run {
            setAdapter(adapter)
            anchorView = mView
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                val num = item[position].substringBefore(" ")
                // "520  我爱你" gives "520", which passes isDigitsOnly; "其他数量" has no space, so the
                // whole text comes back and fails the check.
                if (TextUtils.isDigitsOnly(num)) RxBusTools.getDefault().post(EventMap.SelectNumEvent(num))
                dismiss()
            }
            show()
        }
    }

    /**
     * The count also comes back through the bus from this fragment's own popup, so picking 520
     * sets giftNum and shows "520个" on the count button.
     */
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.SelectGiftEvent) {
            giftId = event.giftId
            giftSource = event.giftSource;
            activityRuleId = event.activityRuleId
            giftDiamondNum = event.giftDiamondNum;
        }

        if (event is EventMap.SelectNumEvent) {
            giftNum = event.num
            requireView().findViewById<QMUIRoundButton>(R.id.btn_num).text = event.num + "个"
        }

        if (event is EventMap.LuckyGiftOverEvent) {
        }
    }

    /**
     * Re-enabling the send button lets the user retry after a failed request.
     */
    override fun showErrorMsg(msg: String) {
        requireView().findViewById<QMUIRoundButton>(R.id.btn_send).setClickable(true)
        activity?.let {
            ToastUtils.showError(it, msg)
        }
    }

    /**
     * Clearing instance makes the next getInstance build a new fragment instead of reusing a
     * destroyed one.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("关闭对话框")
        instance = null
        temp.clear()
    }

    companion object {
        @Volatile
        private var instance: GiftFragment? = null
        /**
         * Double-checked locking on the class object; the same fragment is returned until
         * onDestroy clears it.
         */
        fun getInstance(): GiftFragment {
            if (instance == null) {
                synchronized(GiftFragment::class.java) {
                    if (instance == null) {
                        instance = GiftFragment();
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * Each call to getItem creates a fresh GiftItemFragment with the page title as its "giftType",
     * because the state adapter may discard pages and request them again.
     */
    class PageAdapter_(fm: FragmentManager, val data: List<String>) : FragmentStatePagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            var bundle = Bundle()
            var gifitItemFragment = GiftItemFragment()
            bundle.putString("giftType", data[i])
            gifitItemFragment.setArguments(bundle);
            return gifitItemFragment
        }

        override fun getCount(): Int {
            return data.size;
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return data[position]
        }
    }


    //麦位用户列表适配器
    class MicListAdapter(layoutResId: Int, data: MutableList<Person>) :
        BaseQuickAdapter<Person, BaseViewHolder>(layoutResId, data) {
        /**
         * The btn_tag badge is shown only for seat 0; the seat number is always printed, and the
         * check mark follows isSelect.
         */
        override fun convert(helper: BaseViewHolder, item: Person) {
            ImageLoaderManager.loadCircleImage(mContext, item.userPicUrl, helper.getView(R.id.img_user_pic))
            helper.setVisible(R.id.btn_tag, item.seatPostion == 0)
            helper.setText(R.id.tv_seat_postion, item.seatPostion.toString())
            helper.setVisible(R.id.img_isselect, item.isSelect)
        }
    }

}
