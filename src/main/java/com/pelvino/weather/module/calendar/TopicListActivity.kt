/*
 * Shows a paged list of topics that the presenter fetches 20 at a time, with swipe-to-refresh
 * reloading page one and the list's load-more asking for the next page. mPage holds the page being
 * requested. setDynamicTopic replaces the list on page 1 and appends on later pages, and
 * showErrorMsg rolls the page back after a failure. Tapping a row's join button posts that topic
 * on the event bus and closes the screen.
 */
package com.pelvino.weather.module.calendar

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.TopicBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.TopicContract
import com.pelvino.weather.module.login.TopicPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.RxBusTools
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_topic_list.*

class TopicListActivity : BaseMvpActivity<TopicContract.IPresenter>(), TopicContract.IView, SwipeRefreshLayout.OnRefreshListener {

    // Wraps mDataList itself, so changes to that list followed by notifyDataSetChanged are what
    // update the screen.
    private lateinit var mTopicListAdapter: TopicListAdapter
    // Page number of the latest request, starting at 1; each load-more adds one, so the second
    // page is requested with 2.
    private var mPage = 1
    private lateinit var mDataList:ArrayList<TopicBean>

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("话题列表")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        ViewHelper.setRefreshLayout(this, true, sp_topic_list, this)
    }

    override fun initData() {
        mDataList =  ArrayList()
        var emptyView = layoutInflater.inflate(R.layout.custom_empty_view, null)

        mTopicListAdapter = TopicListAdapter(R.layout.item_topic_big, mDataList)
        mTopicListAdapter.setEmptyView(emptyView)
        rv_topic_list.run {
            // Pull-to-refresh on the list itself is off, because refreshing comes from the swipe
            // layout wired up in initView.
            setPullRefreshEnabled(false)
            clearHeader()
            layoutManager = LinearLayoutManager(this@TopicListActivity)
            adapter = mTopicListAdapter
            addItemDecoration(DividerItemDecoration(this@TopicListActivity, LinearLayoutManager.VERTICAL))

            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {

                }

                // The page is advanced before the request and rolled back in showErrorMsg if the
                // request fails.
                override fun onLoadMore() {
                    mPage++
                    presenter.getDynamicTopic(mPage, 20)
                }
            })
        }

        mTopicListAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.btn_topic_join -> {
                    // The clicked position is lowered by one before indexing, so position 1
                    // selects mDataList[0].
                    RxBusTools.getDefault().post(EventMap.SelectTopicEvent(mDataList[position - 1]))
                    finish()
                }
            }
        }

        // The first load always asks for page 1, so the result replaces whatever is in the list.
        mPage = 1
        presenter.getDynamicTopic(mPage, 20)
    }

    override fun onRefresh() {
        mPage = 1
        // Resets the list's loading state before page 1 is fetched again.
        rv_topic_list.reset()
        presenter.getDynamicTopic(mPage, 20)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        // Undoes the increment made in onLoadMore. If loading page 3 fails, mPage goes back to 2,
        // so the next load-more asks for page 3 again. Page 1 is never lowered.
        if (mPage > 1) {
            mPage--
        }
        // Both the swipe spinner and the list's loading state are cleared, since either one may
        // have started the request.
        if (sp_topic_list.isRefreshing) {
            sp_topic_list.isRefreshing = false
        }
        rv_topic_list.refreshComplete()
    }

    override fun setDynamicTopic(data: List<TopicBean>) {
        // Page 1 comes from the first load or a refresh, so the old rows are dropped before the
        // new ones are added.
        if (mPage == 1) {
            mDataList.clear()
        }
        mDataList.addAll(data)
        mTopicListAdapter.notifyDataSetChanged()


        // A page shorter than the requested 20 is treated as the last one; for example, 13 items
        // stop further load-more.
        if (data.size < 20) {
            rv_topic_list.noMoreLoading()
        }

        if (sp_topic_list.isRefreshing) {
            sp_topic_list.isRefreshing = false
        }

        rv_topic_list.refreshComplete()
    }

    override fun setTopicDetail(data: List<DyamicBean>) {

    }

    // Binds each TopicBean into a row and registers the join button as a child click, which the
    // listener in initData handles.
    class TopicListAdapter(layoutResId: Int, data: List<TopicBean>) : BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: TopicBean) {

            ImageLoaderManager.loadRoundImage(mContext, item.iconUrl, helper.getView(R.id.img_topic_pic), 5)

            helper.setText(R.id.tv_topic_name, item.topicName)
            helper.setText(R.id.tv_topic_content, item.topicIntroduce)
            helper.setText(R.id.tv_dynamic_count, "${item.dynamicCount}条动态")
            helper.setText(R.id.tv_number_participants, "${item.userCount}人参与")
            helper.addOnClickListener(R.id.btn_topic_join)

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic_list
    }

    override fun registerPresenter(): Class<TopicPresenter> {
        return TopicPresenter::class.java
    }


}
