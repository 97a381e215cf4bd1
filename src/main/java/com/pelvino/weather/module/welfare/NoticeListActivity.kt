/*
 * Shows a paged list of notices that is filled through a presenter, asking for 20 items per page.
 * Each result comes back through setMessageNoticeList, which either replaces or appends to the
 * list depending on mPage. A swipe on the refresh layout goes back to page 1, and scrolling to the
 * bottom of the list asks for the next page. mPage and mDataList are shared by the request, result
 * and error paths. The adapter displays the same list object that those paths change.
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
import com.pelvino.weather.domin.NoticeBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.NoticeContract
import com.pelvino.weather.module.login.NoticePresenter
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_notice_list.*

class NoticeListActivity : BaseMvpActivity<NoticeContract.IPresenter>(), NoticeContract.IView, SwipeRefreshLayout.OnRefreshListener {
    // Page number of the most recent request, starting at 1. setMessageNoticeList reads it to
    // choose between replace and append, so it must be set before each request is sent.
    private var mPage = 1
    private lateinit var mNoticeListAdapter: NoticeListAdapter
    // This is the same list instance the adapter receives in initData. Changing it and then
    // calling notifyDataSetChanged is the only way the screen updates, so it must not be
    // reassigned.
    private lateinit var mDataList: ArrayList<NoticeBean>

    override fun showLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
        // Undoes the increment from onLoadMore so the next scroll asks for the same page again.
        // For example, if page 3 fails, mPage goes back to 2 and the next load-more requests 3
        // again. The guard keeps mPage from going below 1.
        if (mPage > 1) {
            mPage -= 1
        }
        // Both the swipe indicator and the list's load-more state are stopped, so the user can try
        // again after an error.
        if (sp_notice_list.isRefreshing) {
            sp_notice_list.isRefreshing = false
        }
        rv_notice_list.refreshComplete()
    }

    override fun hideLoading() {
    }

    override fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean) {
    }

    override fun setIsReadMessageNotice(data: NoticeBean) {

    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("系统通知")
        topbar!!.addLeftBackImageButton().setOnClickListener { finish() }
        // Passing this activity as the listener sends swipe gestures to onRefresh below.
        ViewHelper.setRefreshLayout(this, true, sp_notice_list, this)
    }

    override fun initData() {
        mDataList = ArrayList()
        mNoticeListAdapter = NoticeListAdapter(R.layout.item_notice_list, mDataList)
        // The list's own pull-to-refresh is turned off and its header is removed, so refreshing
        // comes only from the swipe layout and the list only handles load-more.
        rv_notice_list.setPullRefreshEnabled(false)
        rv_notice_list.clearHeader()
        rv_notice_list.layoutManager = LinearLayoutManager(this)
        rv_notice_list.adapter = mNoticeListAdapter
        rv_notice_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_notice_list.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // The page is increased before the request, and showErrorMsg takes it back if the
                // request fails.
                mPage += 1
                presenter.getMessageNoticeList(mPage, 20)
            }
        })
        mNoticeListAdapter.setOnItemClickListener { adapter, view, position ->
            if (!TextUtils.isEmpty(mDataList[position - 1].jumpUrl)){
                CommonWebActivity.loadUrl(this, mDataList[position - 1].jumpUrl, "")
            }
        }
        // The first request always asks for page 1, so its result replaces the list.
        mPage = 1
        presenter.getMessageNoticeList(mPage, 20)
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_list
    }

    // A swipe resets to page 1, so the result replaces everything loaded so far, and turns load-more back on.
    override fun onRefresh() {
        mPage = 1
        rv_notice_list.reset()
        presenter.getMessageNoticeList(mPage, 20)
    }


    override fun setMessageNoticeList(data: List<NoticeBean>) {
        // Page 1 replaces the list and later pages are appended. For example, after 60 items have
        // been loaded over three pages, a refresh leaves only the 20 or fewer items it returns.
        if (mPage == 1) {
            mDataList.clear()
            mDataList.addAll(data)
        } else {
            mDataList.addAll(data)
        }
        mNoticeListAdapter.notifyDataSetChanged()
        // Fewer than 20 items marks the last page: a page of 13 turns load-more off. A final page
        // of exactly 20 leaves it on, and the next request then returns fewer items and turns it
        // off.
        if (data.size < 20) {
            rv_notice_list.noMoreLoading()
        }
        if (sp_notice_list.isRefreshing) {
            sp_notice_list.isRefreshing = false
        }
        rv_notice_list.refreshComplete()
    }

    override fun registerPresenter(): Class<NoticePresenter> {
        return NoticePresenter::class.java
    }

    override fun setUpdateNotice() {

    }

    // Writes each NoticeBean's createTime, title and content into the three text views of the item
    // layout.
    class NoticeListAdapter(layoutResId: Int, data: List<NoticeBean>) : BaseQuickAdapter<NoticeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: NoticeBean) {
            helper.setText(R.id.tv_time, item.createTime)
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_conent, item.content)
        }

    }

}
