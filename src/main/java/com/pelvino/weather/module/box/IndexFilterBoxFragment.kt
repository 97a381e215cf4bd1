/*
 * Shows a dialog with a four-column grid of entries, each with a name and a circular icon loaded
 * from the presenter's qualiList. initData prepares the list and adapter, wires the item click and
 * sends the request. setqualiList then replaces the grid contents. Tapping any entry opens
 * FilterResultsActivity and closes the dialog. The companion keeps one shared instance until
 * onDestroy clears it.
 */
package com.pelvino.weather.module.box

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.QuliListBean
import com.pelvino.weather.module.personal.IndexFilterContract
import com.pelvino.weather.module.personal.IndexFilterPresenter
import com.pelvino.weather.module.weather.FilterResultsActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_index_filter.*

class IndexFilterBoxFragment : BaseDialogMvpFragment<IndexFilterContract.IPresenter>(),IndexFilterContract.IView{

    private lateinit var mMoneyAdapter: IndexFilterBoxFragment.MoneyAdapter
    // This list is shared by reference with mMoneyAdapter, so setqualiList changes it in place.
    private lateinit var mDataList: ArrayList<QuliListBean>
    override fun getLayoutId(): Int {
        return R.layout.fragment_index_filter
    }

    override fun initData() {
        mDataList = ArrayList()
        mMoneyAdapter = MoneyAdapter(R.layout.item_index_filter, mDataList)
        // With 4 columns, for example, 10 entries take 3 rows, and the last row holds 2.
        rv_skill_list.layoutManager = GridLayoutManager(activity, 4)
        rv_skill_list.adapter = mMoneyAdapter
        // The position is not read, so every entry opens the same screen and the Intent carries no
        // extras.
        mMoneyAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(activity, FilterResultsActivity::class.java))
            // Dismissing after startActivity closes the dialog once the next screen is launched.
            dismiss()
        }
        // The request is sent only after the adapter is attached, because setqualiList depends on
        // both lateinit fields.
        getPresenter().qualiList()
    }

    override fun initView() {
        setShowBottom(false)
    }

    override fun setqualiList(data: List<QuliListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mMoneyAdapter.notifyDataSetChanged()
    }
    override fun showErrorMsg(msg: String) {
    }

    override fun registerPresenter(): Class<out IndexFilterContract.IPresenter> {
        return IndexFilterPresenter::class.java
    }



    override fun hideLoading() {
    }

    override fun showLoading() {
    }



    class MoneyAdapter(layoutResId: Int, data: MutableList<QuliListBean>) :
        BaseQuickAdapter<QuliListBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: QuliListBean) {
            helper.setText(R.id.tv_bank_name, item.indexName)
            // The icon is loaded through ImageLoaderManager into the row's ImageView, cropped to a
            // circle.
            ImageLoaderManager.loadCircleImage(mContext, item.indexIcon, helper.getView<ImageView>(R.id.img_bank_pic))
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: IndexFilterBoxFragment? = null
        /**
         * This uses double-checked locking: the outer check skips the lock once an instance
         * exists. The inner check inside synchronized stops two threads from each creating one.
         */
        fun getInstance(): IndexFilterBoxFragment {
            if (INSTANCE == null) {
                synchronized(IndexFilterBoxFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = IndexFilterBoxFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field makes the next getInstance call build a new fragment instead of
        // returning the destroyed one.
        INSTANCE = null
    }



}
