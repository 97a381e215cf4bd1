/*
 * Runs an egg-smashing screen. On start it asks the presenter for the GOLDEN_EGG activity, then
 * for that activity's rule types, then for the buttons of the first rule; each answer arrives in a
 * view callback that sends the next request. The user picks a rule from a popup and a button from
 * a horizontal list. Pressing smash hides the static egg and starts an SVGA animation, and only an
 * svgaFinishEvent from the bus makes the fragment call breakegg with the stored rule, room and
 * button ids. The result fills the gift list and makes the smash button clickable again, as an
 * error message also does.
 */
package com.pelvino.weather.module.egg

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
import com.pelvino.weather.domin.ActivityInfoBean
import com.pelvino.weather.domin.ActivityTypeBean
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.BtnEggBean
import com.pelvino.weather.domin.JackPotBean
import com.pelvino.weather.domin.WinningRecordTimeBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.EggContract
import com.pelvino.weather.module.login.EggPresenter
import com.pelvino.weather.util.EggSvgaUtils
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.opensource.svgaplayer.SVGAImageView

class SmashEggsFragment : BaseMvpFragment<EggContract.IPresenter>(),EggContract.IView{
    /**
     * The button adapter renders this same list object, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called. The isSelect flags here are what the smash click reads.
     */
    private lateinit var mDataList :ArrayList<BtnEggBean>
    private lateinit var mDataGiftList :ArrayList<BreakEggBean>
    /**
     * Assigned only in setFindByActivityId; setSelectPop and the popup's item clicks index into
     * it, so they depend on that callback having run first.
     */
    private lateinit var mEggTypeDataList :ArrayList<ActivityTypeBean>
    private lateinit var mEggsBtnAdapter: EggsBtnAdapter
    private lateinit var mEggsGiftAdapter: EggsGiftAdapter
    /**
     * Stays null until setSelectPop runs, so tapping the selector before the rule types load does
     * nothing because of the safe call.
     */
    private var mListPop:ListPopupWindow?=null
    private var breakButId=""
    private var activityRuleId=""
    private var roomId=""
    private var type=""
    private var background=""
    /**
     * Created in initView, and the smash click uses it later to play the animation.
     */
    private lateinit var mEggSvgaUtils:EggSvgaUtils




    override fun registerPresenter(): Class<EggPresenter> {
        return EggPresenter::class.java
    }
    override fun getLayoutId(): Int {
      return R.layout.fragment_smash_eggs
    }

    override fun initData() {
        // A missing argument makes the null-safe call yield null, and toString turns that into the
        // text "null", which is then sent as the room id.
        roomId=arguments?.getString("roomId").toString()
        mDataList= ArrayList()
        mDataGiftList= ArrayList()
        mEggsBtnAdapter= EggsBtnAdapter(R.layout.item_egg_btn, mDataList)
        requireView().findViewById<RecyclerView>(R.id.rv_bnt_egg_view).run {
            layoutManager=LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
            adapter=mEggsBtnAdapter
            mEggsBtnAdapter.setOnItemClickListener { adapter, view, position ->
                for (index in 0 until mDataList.size) {
                    mDataList[index].isSelect = position == index
                }
                mEggsBtnAdapter.notifyDataSetChanged()
            }
        }
        mEggsGiftAdapter= EggsGiftAdapter(R.layout.item_gift_record, mDataGiftList)
        requireView().findViewById<RecyclerView>(R.id.rv_gift_list_view).run {
            layoutManager=LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
            adapter=mEggsGiftAdapter
        }
       // Starts the request chain that continues in setFindActivityByType, setFindByActivityId and
       // setButtonListByRuleId.
       getPresenter().findActivityByType("GOLDEN_EGG")
    }
    override fun initView() {

        requireView().findViewById<TextView>(R.id.btn_break_egg).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_gift_show).visibility=View.GONE
            // The button stays unclickable until setBreakEggResult or showErrorMsg turns it back
            // on, which blocks a second smash while one is pending.
            requireView().findViewById<TextView>(R.id.btn_break_egg).isClickable = false
            // If several items were flagged, the last one wins. If none were, breakButId keeps its
            // previous value, which is "" at first.
            for (item in 0 until mDataList.size){
                if(mDataList[item].isSelect){
                    breakButId=mDataList[item].breakButId
                }
            }
            requireView().findViewById<ImageView>(R.id.img_egg).visibility = View.GONE
            // The break request is not sent here; onEvent sends it when the animation's finish
            // event arrives.
            mEggSvgaUtils.startAnimator("egg")

        }
        requireView().findViewById<LinearLayout>(R.id.ll_select_zuan).setOnClickListener {

            mListPop?.show()

         }
       mEggSvgaUtils= EggSvgaUtils(activity, requireView().findViewById<SVGAImageView>(R.id.img_svga))
         mEggSvgaUtils.initAnimator()
    }
    /**
     * Builds the popup labels from the text before the first full-width comma in each background.
     * For example, a background "A，B" gives the label "A", and a background with no such comma is
     * used whole.
     */
    private fun setSelectPop(it:View){
        val list = ArrayList<String>()
        for ( u in mEggTypeDataList){
            list.add(u.background.split("，")[0])
        }
        // The activity!! calls throw if the fragment is no longer attached to an activity when
        // this runs.
        mListPop= ListPopupWindow(activity!!)
        val mAdapter =
            ArrayAdapter(activity!!, R.layout.item_select_xuan, list)
        mListPop!!.setAdapter(mAdapter)
        mListPop!!.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        mListPop!!.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置ListPopupWindow的锚点，即关联PopupWindow的显示
        mListPop!!.setAnchorView(it)
        mListPop!!.setModal(true)
        //绑定一个pppwindow的点击事件
        mListPop!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                requireView().findViewById<TextView>(R.id.tv_zandan_type).text = list[position]
            // The chosen rule is written both to the shared constant and to this fragment, then a
            // jackpot refresh is posted so listeners read the new rule id, and that rule's buttons
            // are loaded.
            Constant.CONSTANT_KEY.setActivityRuleId(mEggTypeDataList[position].activityRuleId)
            activityRuleId=mEggTypeDataList[position].activityRuleId
                requireView().findViewById<TextView>(R.id.tv_background).text =
                    mEggTypeDataList[position].background
            RxBusTools.getDefault().post(EventMap.RefreshJackpotEvent())
            getPresenter().getButtonListByRuleId(activityRuleId)
                mListPop!!.dismiss()
        }
        )
    }
    override fun setFindActivityByType(data: ActivityInfoBean) {
        // Second step of the chain: it passes the returned activity id on to load that activity's
        // rule types.
        getPresenter().findByActivityId(data.activityId)
    }

    override fun setFindByActivityId(data: List<ActivityTypeBean>) {
        mEggTypeDataList=ArrayList()
        mEggTypeDataList.addAll(data)
        // Reading data[0] throws on an empty list, so this relies on at least one rule type. The
        // first rule becomes the default in both this field and the shared constant.
        activityRuleId=data[0].activityRuleId
        Constant.CONSTANT_KEY.setActivityRuleId(activityRuleId)
        requireView().findViewById<TextView>(R.id.tv_zandan_type).text= data[0].background.split("，")[0]
        requireView().findViewById<TextView>(R.id.tv_background).text= data[0].background
        // Builds the popup only after the list is stored, because its item handler indexes
        // mEggTypeDataList by the same position as the labels.
        setSelectPop(requireView().findViewById<LinearLayout>(R.id.ll_select_zuan))
        getPresenter().getButtonListByRuleId(activityRuleId)
    }

    override fun setButtonListByRuleId(data: List<BtnEggBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        // The first button is preselected. An empty list leaves nothing selected, so a smash would
        // reuse the earlier breakButId.
        if (data.size > 0) {
            mDataList[0].isSelect = true
        }
        mEggsBtnAdapter.notifyDataSetChanged()
    }

    override fun setBreakEggResult(data: List<BreakEggBean>) {
        try {
            // Posts a diamond-refresh event so other listeners can update the balance after a
            // break.
            RxBusTools.getDefault().post(EventMap.RefreshZuanshiEvent())
            requireView().findViewById<TextView>(R.id.btn_break_egg).isClickable = true
            requireView().findViewById<LinearLayout>(R.id.ll_gift_show).visibility=View.VISIBLE
            mDataGiftList.clear()
            mDataGiftList.addAll(data)
            mEggsGiftAdapter.notifyDataSetChanged()

        }catch (e:Exception){
            LogUtils.e(e.toString())
        }
    }

    override fun setWinningRecordList(data: List<WinningRecordTimeBean>) {
    }

    override fun showLoading() {
    }
    override fun hideLoading() {
    }
    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
        // Makes the smash button clickable again so the user can retry after a failed request.
        requireView().findViewById<TextView>(R.id.btn_break_egg).isClickable = true
    }
    override fun setJackPotGiftList(data: List<JackPotBean>) {
    }
    class EggsBtnAdapter(layoutResId: Int, data: List<BtnEggBean>) :
        BaseQuickAdapter<BtnEggBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: BtnEggBean) {

            // Selected buttons get shape_egg_select_un and unselected ones get
            // shape_egg_select_is.
            if (item.isSelect) {
                helper.setBackgroundRes(R.id.btn_egg_name, R.drawable.shape_egg_select_un)
            } else {
                helper.setBackgroundRes(R.id.btn_egg_name, R.drawable.shape_egg_select_is)
            }
            helper.setText(R.id.btn_egg_name, item.breakButName)
        }
    }
   class EggsGiftAdapter(layoutResId: Int, data: List<BreakEggBean>) :
        BaseQuickAdapter<BreakEggBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: BreakEggBean) {
            val imgGift = helper.getView<ImageView>(R.id.img_gift_pic)
            ImageLoaderManager.loadCircleImage(mContext, item.giftIcon, imgGift)
            // Shows the name followed by the count. For example, giftName "Rose" with giftNum 3
            // gives "Rose  X3".
            helper.setText(R.id.tv_gift_name,item.giftName + "  X" + item.giftNum)
            helper.setText(R.id.tv_gift_zuan, "（价值 " + item.giftDiamondNum + " 钻）")
        }
    }
    override fun onEvent(event: EventMap.BaseEvent) {
        // Only the animation-finish event leads to a break request; every other event is ignored
        // here.
        if (event is EventMap.svgaFinishEvent) {
            getPresenter().breakegg(activityRuleId,roomId,breakButId)
        }

    }
    /**
     * Returning true subscribes this fragment to the bus, and onEvent depends on that subscription
     * to receive events.
     */
    override fun isHasBus(): Boolean {
        return true
    }

}
