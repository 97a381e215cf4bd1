/*
 * A screen that lists the current user's blacklist and lets entries be removed. initData wires a
 * RecyclerView to BlackListAdapter and asks the presenter for page 1, 50 entries, for the stored
 * "user_id". The presenter answers through setBlacklist, which replaces the list contents and
 * switches between the empty and content views. A long press opens a confirm dialog. Confirming
 * calls removeBlacklist, and the setremoveBlacklist callback then reloads page 1.
 */
package com.pelvino.weather.module.setting

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.BlackListBean
import com.pelvino.weather.module.login.BlackListContract
import com.pelvino.weather.module.login.BlackListPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_black_list.*

class BlackListActivity : BaseMvpActivity<BlackListContract.IPresenter>(), BlackListContract.IView {

    // Page number sent with each request. Only the value 1 is ever assigned.
    private var mPage: Int = 1

    override fun registerPresenter(): Class<BlackListPresenter> {
        return BlackListPresenter::class.java
    }

    class BlackListAdapter(layoutResId: Int, data: List<BlackListBean>) :
        BaseQuickAdapter<BlackListBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: BlackListBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.userIcon, helper.getView(R.id.avatar))
            helper.setText(R.id.name, item.userName)
            helper.setText(R.id.age, item.userAge.toString())
            // Any userSex other than exactly "MALE", null included, gets the nv icon and the nv
            // background.
            helper.setImageResource(
                R.id.gender,
                if (item.userSex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv
            )
            helper.setBackgroundRes(
                R.id.layout_age,
                if (item.userSex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv
            )
        }
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("黑名单")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    // The same list instance is handed to the adapter, so changes made here appear on screen once
    // the adapter is notified.
    lateinit var mDataList: ArrayList<BlackListBean>

    private lateinit var mBlackListAdapter: BlackListAdapter

    override fun initData() {

        mDataList = ArrayList()

        mBlackListAdapter = BlackListAdapter(R.layout.item_back_list, mDataList)
        rv_black_list.layoutManager = LinearLayoutManager(this@BlackListActivity)
        rv_black_list.adapter = mBlackListAdapter
        rv_black_list.addItemDecoration(DividerItemDecoration(this@BlackListActivity, DividerItemDecoration.VERTICAL))

        // The position is captured at the long press and used to read the userId only when the
        // confirm action runs.
        mBlackListAdapter.setOnItemLongClickListener { _, _, position ->
            QMUIDialog.MessageDialogBuilder(this@BlackListActivity)
                .setTitle("提示")
                .setMessage("确定要将此人移除黑名单吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE)
                { dialog, _ ->
                    presenter.removeBlacklist(mDataList[position].userId,SPUtils.getString("user_id"))
                    dialog.dismiss()
                }
                .show()
            // Returning false reports the long click as not consumed.
            false
        }

        mPage = 1
        presenter.getBlacklist(mPage,50,SPUtils.getString("user_id"))
    }

    // Replaces the list rather than appending, so the screen holds only the page most recently
    // returned.
    override fun setBlacklist(data: List<BlackListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mBlackListAdapter.notifyDataSetChanged()

        // An empty response switches multiple_status_view to its empty state.
        if (mDataList.size == 0) {
            multiple_status_view.showEmpty()
        }else{
            multiple_status_view.showContent()
        }
    }

    override fun setremoveBlacklist() {
        // Rather than removing the row locally, the list is fetched again from page 1 so it
        // matches the presenter's data.
        mPage = 1
        presenter.getBlacklist(mPage, 50,SPUtils.getString("user_id"))
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_black_list
    }

    override fun showLoading() {}
    override fun hideLoading() {}

    override fun showErrorMsg(msg: String) {}

}
