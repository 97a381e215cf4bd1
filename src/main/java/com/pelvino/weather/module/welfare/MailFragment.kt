/*
 * Shows one paged contact list, picked by the "mail_type" argument. initData builds the adapter
 * over mDataList and requests page 1. getData asks the presenter for 20 rows, and all three
 * presenter callbacks end in setData, which replaces or appends rows depending on mPage. Load-more
 * raises mPage, pull-to-refresh resets it to 1, and showErrorMsg undoes a failed load-more step.
 */
package com.pelvino.weather.module.welfare

import android.text.TextUtils

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.MailListBean
import com.pelvino.weather.module.login.MailContract
import com.pelvino.weather.module.login.MailPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_mail.*

class MailFragment : BaseMvpFragment<MailContract.IPresenter>(), MailContract.IView, SwipeRefreshLayout.OnRefreshListener {

    // Backs the adapter directly: setData mutates this same list and then notifies the adapter, so
    // it must exist before the adapter is built in initData.
    private lateinit var mDataList: ArrayList<MailListBean>
    private lateinit var mMailListAdapter: MailListAdapter
    private var mPage = 1
    private var mail_type = "好友"
    override fun registerPresenter(): Class<MailPresenter> {
        return MailPresenter::class.java
    }

    public override fun getLayoutId(): Int {
        return R.layout.fragment_mail
    }

    public override fun initData() {
        mDataList = ArrayList()
        mMailListAdapter = MailListAdapter(R.layout.item_mail_list, mDataList)
        // Refresh comes from the swipe layout set up in initView, so the recycler only drives
        // load-more.
        rv_mail_list.setPullRefreshEnabled(false)
        rv_mail_list.clearHeader()
        rv_mail_list.layoutManager = LinearLayoutManager(activity)
        rv_mail_list.adapter = mMailListAdapter
        rv_mail_list.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        rv_mail_list.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {}

            // The page is advanced before the request. If the request fails, showErrorMsg steps it
            // back.
            override fun onLoadMore() {
                mPage += 1
                getData()
            }
        })

        mMailListAdapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.isEmpty(mDataList[position - 1].neteaseAccid)) {
                activity?.let { ToastUtils.showError(it, "网易云信ID为空！") }
            }

        }

        // This overwrites the default with the argument. With no argument, the null becomes the
        // text "null", which matches no branch in getData, so nothing is requested.
        mail_type = arguments?.getString("mail_type").toString()

        getData()
    }

    private fun getData() {
        // Each branch compares against a tab label supplied by MailListActivity. The page size of
        // 20 is the same number setData uses to detect the last page.
        if (mail_type == "好友") {
            presenter.getGoodFriendList(mPage, 20)
        }
        if (mail_type == "被关注") {
            presenter.getFansList(mPage, 20)
        }
        if (mail_type == "关注") {
            presenter.getFollowList(mPage, 20)
        }
    }

    public override fun initView() {
        ViewHelper.setRefreshLayout(activity, true, sp_mail_list, this)
    }

    override fun setGoodFriendList(data: List<MailListBean>) {
        setData(data)
    }

    override fun setFansList(data: List<MailListBean>) {
        setData(data)
    }

    override fun setFollowList(data: List<MailListBean>) {
        setData(data)
    }

    private fun setData(data: List<MailListBean>?) {
        // A null result changes no rows but still reaches the status view and refresh indicators
        // below.
        data?.let {
            if (mPage == 1) {
                mDataList.clear()
                mDataList.addAll(it)
            } else {
                mDataList.addAll(it)
            }
            mMailListAdapter.notifyDataSetChanged()
            // A short page ends paging. For example, page 3 returning 7 rows stops further
            // load-more until onRefresh resets the recycler.
            if (it.size < 20) {
                rv_mail_list.noMoreLoading()
            }
        }
        // This is decided from the whole list rather than the latest page, so an empty later page
        // keeps earlier rows visible.
        if (mDataList.size == 0) {
            multiple_status_view.showEmpty()
        } else {
            multiple_status_view.showContent()
        }

        if (sp_mail_list.isRefreshing) {
            sp_mail_list.isRefreshing = false
        }
        rv_mail_list.refreshComplete()
    }

    // A pull-to-refresh resets paging, so the next setData clears the old rows, and turns load-more back on after an
    // earlier short page.
    override fun onRefresh() {
        mPage = 1
        rv_mail_list.reset()
        getData()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
        sp_mail_list.isRefreshing = false
        // Only load-more pages are rolled back. A failure on page 3 returns mPage to 2, so the
        // next load-more asks for page 3 again.
        if (mPage > 1) {
            mPage -= 1
        }
        rv_mail_list.refreshComplete()
    }

    class MailListAdapter(layoutResId: Int, data: List<MailListBean>) : BaseQuickAdapter<MailListBean, BaseViewHolder>(layoutResId, data) {
        /**
         * Any sex value other than "MALE", including null, gets the other icon and age background.
         * An empty signature shows fixed placeholder text.
         */
        override fun convert(helper: BaseViewHolder, item: MailListBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.iconUrl, helper.getView(R.id.avatar))
            helper.setText(R.id.tv_card_title, item.username)
            helper.setText(R.id.tv_user_signature, if (TextUtils.isEmpty(item.signature)) "该用户很清高，没有个性签名" else item.signature)
            helper.setText(R.id.tv_age, "${item.age}")
            helper.setImageResource(R.id.iv_gender, if (item.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
            helper.setBackgroundRes(R.id.ll_age_container, if (item.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)
        }
    }
}
