/*
 * Shows a bottom dialog with gifts of type "DIAMOND" in a sideways-scrolling two-row grid. The
 * user picks one gift, then taps send. A tap marks one gift as selected, redraws the highlight and
 * stores its giftId. The send button passes the fragment's tag, giftNum and giftId to
 * presenter.sendChatGift. When the presenter reports the send through sendGiftResult, the dialog
 * closes. The companion keeps one shared instance, which onDestroy clears.
 */
package com.pelvino.weather.module.box

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.KnapsackGiftBean
import com.pelvino.weather.module.login.GiftContract
import com.pelvino.weather.module.login.GiftPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_send_gift.*

class SendGiftFragment : BaseDialogMvpFragment<GiftContract.IPresenter>(), GiftContract.IView {
    // The presenter calls this once the send has completed, which closes the dialog.
    override fun sendGiftResult() {
        dismiss()
    }


    private lateinit var mMoneyAdapter: MoneyAdapter
    private lateinit var mDataList: ArrayList<DiamondGIftBean>
    private var money = ""//金额
    private var sourceId = ""
    private var payType = ""

    // giftId stays empty until a gift is tapped. giftNum stays "1" because nothing in this file
    // reassigns it.
    private var giftId = ""
    private var giftNum = "1"

    override fun registerPresenter(): Class<out GiftContract.IPresenter> = GiftPresenter::class.java

    override fun getLayoutId(): Int = R.layout.fragment_send_gift

    override fun initData() {
        mDataList = ArrayList()
        mMoneyAdapter = MoneyAdapter(R.layout.item_gift_chat, mDataList)
        // A span count of 2 with horizontal orientation lays the items out in two rows that scroll
        // sideways.
        rv_skill_list.layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
        rv_skill_list.adapter = mMoneyAdapter
        mMoneyAdapter.setOnItemClickListener { _, _, position ->
            for ((index, bean) in mDataList.withIndex()) {
                bean.isSelect = index == position
            }
            mMoneyAdapter.notifyDataSetChanged()
            giftId = mDataList[position].giftId
        }
        // The presenter returns the gift list through setGiftList.
        presenter.getGiftList("DIAMOND")
    }

    override fun initView() {
        setShowBottom(true)
        btn_num.setOnClickListener {
        }
        btn_send.setOnClickListener {
            // The fragment's tag is the first argument to sendChatGift. If no tag was set, the
            // click does nothing.
            tag?.let { it1 -> presenter.sendChatGift(it1, giftNum, giftId) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the singleton makes the next getInstance build a new dialog.
        INSTANCE = null
    }

    lateinit var item: ArrayList<String>

    // This builds preset quantity labels; each label starts with the count and ends with a phrase,
    // and the last entry is for a different amount.
    private fun initListPopupIfNeed(mView: View) {
        item = ArrayList()
        item.add("1  一心一意")
        item.add("10  十全十美")
        item.add("66  一切顺利")
        item.add("99  长长久久")
        item.add("188  要抱抱")
        item.add("520  我爱你")
        item.add("1314  一生一世")
        item.add("其他数量")
        val adapter = ArrayAdapter<String>(activity, R.layout.simple_list_item, item)

    }

    override fun showLoading() {

    }

    // The list is refilled in place, and each bean keeps the isSelect value it arrived with.
    override fun setGiftList(data: List<DiamondGIftBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mMoneyAdapter.notifyDataSetChanged()
    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
    }

    // The remaining IView callbacks are empty; this dialog uses only the gift list and the send
    // result.
    override fun setUserDiamonds(data: Int) {

    }

    override fun setBackPackDiamond(data: String) {
    }

    override fun setKnapsackGiftList(data: List<KnapsackGiftBean>) {

    }

    override fun setLuckyGiftResult(data: List<BreakEggBean>) {
    }

    // Each grid cell shows the icon, the name and the count with a 钻 suffix, for example 66
    // becomes "66钻". img_bg is visible only for the selected bean.
    class MoneyAdapter(layoutResId: Int, data: MutableList<DiamondGIftBean>) : BaseQuickAdapter<DiamondGIftBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: DiamondGIftBean) {
            helper.getView<ImageView>(R.id.img_gift_pic).let {
                ImageLoaderManager.loadImage(mContext, item.giftIcon, it)
            }
            helper.setText(R.id.tv_gift_name, item.giftName)
            helper.setText(R.id.tv_gift_diamond_num, item.giftDiamondNum.toString() + "钻")
            helper.setVisible(R.id.img_bg, item.isSelect)
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: SendGiftFragment? = null

        fun getInstance(): SendGiftFragment {
            if (INSTANCE == null) {
                synchronized(SendGiftFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = SendGiftFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }

}
