/*
 * Shows the rooms of one room type as a two-column grid, loaded 20 at a time through
 * HomePresenter. When roomIndex is 0, a header with a banner and a three-column recommended grid
 * sits above the list. initData requests page 1 and the banner images, and the presenter answers
 * through setIndexRoomList and setImagesByType. mPage is shared by the retry button, swipe refresh
 * and load-more: page 1 replaces the list and later pages append to it. A room tap only records
 * clickRoomId and calls findLiveById, and setFindLiveById decides what happens next.
 */
package com.pelvino.weather.module.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.BannerBean
import com.pelvino.weather.domin.IndexRoomTypeBean
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.RankingUserInfoBean
import com.pelvino.weather.domin.RoomListBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.HomeContract
import com.pelvino.weather.module.login.HomePresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.NumberUtil
import com.pelvino.weather.view.SpaceItemDecoration
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.fragment_home_details.*

/**
 * 首页-频道详情页
 */
class HomeDetailFragment: BaseMvpFragment<HomeContract.IPresenter>(), HomeContract.IView,
        SwipeRefreshLayout.OnRefreshListener{
    // Page to request next; the value 1 makes setIndexRoomList replace mDataList instead of
    // appending.
    private var mPage = 1 //当前页面
    private lateinit var roomTypeId: String
    private lateinit var xbanner: XBanner
    private lateinit var mHomeDetailAdapter: HomeDetailAdapter
    private lateinit var mHomeRecommendDetailAdapter: HomeRecommendDetailAdapter

    // Kept between a tap and the findLiveById reply so setFindLiveById can compare it with the
    // returned roomId.
    private var clickRoomId = ""     //点击的房间id
    private var mDataList = ArrayList<RoomListBean>()
    private var mRecommendRoomListDataList = ArrayList<RoomListBean>()
    private var llRecommendRoomView: LinearLayout? = null
    // Stays -1 until initAdapter reads the argument; 0 selects the header layout, the extra span
    // rules and banner handling.
    private var roomIndex = -1
    private var isShowBanner = false

    override fun getLayoutId(): Int = R.layout.fragment_home_details

    override fun registerPresenter(): Class<HomePresenter>? = HomePresenter::class.java

    override fun initData() {
        // A missing argument turns into the text "null" through toString on a null String instead
        // of throwing.
        roomTypeId = arguments?.getString("roomTypeId").toString()

        // The page size 20 must match the size check in setIndexRoomList that ends load-more.
        presenter.getIndexRoomList(mPage, 20, roomTypeId)
        presenter.findImagesByType("INDEX_BANNER", roomTypeId)
    }

    override fun initView() {
        initAdapter()
        ViewHelper.setRefreshLayout(activity as Context, true, sp_room_list, this)
        // Resetting to page 1 makes the reply replace the list rather than append to it.
        multiple_status_view.setOnRetryClickListener {
            mPage = 1
            presenter.getIndexRoomList(mPage, 20, roomTypeId)
        }
    }

    private fun initAdapter() {
        // Bundle.getInt returns 0 for a missing key, so without "roomIndex" the header is added;
        // the !! throws only when arguments itself is null.
        roomIndex = arguments?.getInt("roomIndex")!!
        mHomeDetailAdapter = HomeDetailAdapter(R.layout.item_home_hall_new, mDataList)
        val layoutManager = GridLayoutManager(activity as Context, 2)
        if (roomIndex == 0) {
            mHomeDetailAdapter.addHeaderView(getHeaderView())
        }
        rv_room_view.adapter = mHomeDetailAdapter
        // Full-width rows are position 0, position 1 (the header when roomIndex is 0) and the last
        // row after the rooms. For example, with roomIndex 0 and 5 rooms, positions 0, 1 and 7
        // take two columns and 2 to 6 take one.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                LogUtils.e("position = $position")
                // 头部和底部的条目占满两列
                return if (position == 1 && roomIndex == 0) 2 //头
                else if (position == 0) 2
                else if (position == mDataList.size + 2 && roomIndex == 0) 2
                else if (position == mDataList.size + 1 && roomIndex != 0) 2
                else 1 //占据的个数
            }
        }
        // Refreshing comes from sp_room_list calling onRefresh, so the list's own pull refresh is
        // off and its onRefresh does nothing.
        rv_room_view.run {
            setPullRefreshEnabled(false)
            clearHeader()
            setLoadingListener(object : XRecyclerView.LoadingListener{
                override fun onRefresh() {  }
                // Raising mPage before the request makes setIndexRoomList append the reply.
                override fun onLoadMore() {
                    mPage += 1
                    presenter.getIndexRoomList(mPage, 20, roomTypeId)
                }
            })
            setLayoutManager(layoutManager)
        }
        // A tap does not open the room; it stores the id and waits for setFindLiveById.
        mHomeDetailAdapter.setOnItemClickListener { _, _, position ->
            clickRoomId = mDataList[position-1].roomId
            presenter.findLiveById()
        }
    }

    private fun getHeaderView(): View {
        val layoutInflater = layoutInflater
        // The parent is passed only for layout params; false keeps the header unattached until the
        // adapter adds it.
        val headerView: View = layoutInflater.inflate(R.layout.item_home_footer, rv_room_view.parent as ViewGroup, false)
        xbanner = headerView.findViewById(R.id.xbanner)
        llRecommendRoomView = headerView.findViewById(R.id.ll_recommend_room_view)
        val rvRecommendRoomView: RecyclerView = headerView.findViewById(R.id.rv_recommend_room_view)
        mHomeRecommendDetailAdapter = HomeRecommendDetailAdapter(R.layout.item_home_hall_recommend, mRecommendRoomListDataList)
        rvRecommendRoomView.layoutManager = GridLayoutManager(activity as Context, 3)
        rvRecommendRoomView.adapter = mHomeRecommendDetailAdapter
        rvRecommendRoomView.addItemDecoration(SpaceItemDecoration(10,0))
        // This grid has no header, so position indexes mRecommendRoomListDataList directly.
        mHomeRecommendDetailAdapter.setOnItemClickListener { _, _, position ->
            clickRoomId = mRecommendRoomListDataList[position].roomId
            presenter.findLiveById()
        }

        return headerView
    }

    override fun setIndexRoomType(data: List<IndexRoomTypeBean>) {   }

    // Page 1 replaces the list and later pages append. For example, 20 rooms on page 1 plus 20 on
    // page 2 give 40 rows.
    override fun setIndexRoomList(data: List<RoomListBean>) {
        if (mPage == 1) {
            mDataList.clear()
            mDataList.addAll(data)
        } else {
            mDataList.addAll(data)
        }
        mHomeDetailAdapter.notifyDataSetChanged()

        // A short page, such as 13 rooms, ends load-more; a full page of 20 leaves it on even if
        // nothing more exists.
        if (data.size < 20) {
            rv_room_view.noMoreLoading()
        }

        // Stops the swipe spinner that onRefresh may have started.
        if (sp_room_list.isRefreshing) {
            sp_room_list.isRefreshing = false
        }

        // Empty or content depends on the whole list, so an empty later page keeps the earlier
        // rooms shown.
        if (mDataList.size == 0) {
            multiple_status_view.showEmpty()
        } else {
            multiple_status_view.showContent()
        }

        rv_room_view.refreshComplete()
    }

    override fun setOpenRoomResult(data: OpenRoomBean) {
    }

    override fun setImagesByType(data: List<BannerBean>) {
        // xbanner is lateinit and set only in getHeaderView, so touching it when roomIndex is not
        // 0 would throw.
        if (roomIndex == 0) {
            if (data.isEmpty()) {
                isShowBanner = false
                xbanner.visibility = View.GONE
            } else {
                isShowBanner = true
                xbanner.visibility = View.VISIBLE
                // The fileId values are the image sources passed to ImageLoaderManager in
                // loadImage.
                val mBannerList = arrayListOf<String>()
                for (it in data) {
                    mBannerList.add(it.fileId)
                }
                xbanner.run {
                    setData(mBannerList, null)
                    loadImage { _, _, view, position ->
                        ImageLoaderManager.loadImage(activity as Context, mBannerList[position], view as ImageView)
                    }
                    // Index i matches data because mBannerList was built from data in the same
                    // order; empty hrefUrl entries do nothing on click.
                    setOnItemClickListener { _, _, i ->
                        // banner点击事件
                        if (!TextUtils.isEmpty(data[i].hrefUrl)) {
                            CommonWebActivity.loadUrl(activity!!, data[i].hrefUrl, "")
                        }
                    }
                }
            }
        }

    }

    override fun setRecommendRoomList(data: List<RoomListBean>) {

    }

    // An empty roomId in the reply, or one equal to clickRoomId, leads to enterRoom. Any other id
    // shows a toast saying the user is already live and must close that room first.
    override fun setFindLiveById(data: RoomListNewBean) {
        if (TextUtils.isEmpty(data.roomId)) {
            enterRoom()
        } else {
            if (clickRoomId == data.roomId) {
                enterRoom()
            } else {
                activity?.let { ToastUtils.showError(it, "您当前正在直播，请关闭后再进入其他房间!") }
            }
        }
    }

    override fun setRankingPlute(data: List<RankingUserInfoBean>) {
    }

    override fun setRankingCharm(data: List<RankingUserInfoBean>) {
    }

    private fun enterRoom() {

    }

    // Swipe refresh resets to page 1 and also requests the recommended rooms.
    override fun onRefresh() {
        mPage = 1
        presenter.getIndexRoomList(mPage, 20, roomTypeId)
        presenter.getRecommendRoomList(roomTypeId)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    // Every error shows a toast and stops the spinner; only the exact expired-login text also
    // posts JumpLoginEvent on RxBus.
    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
        if (msg == "登录信息已失效，请重新登录") {
            RxBusTools.getDefault().post(EventMap.JumpLoginEvent())
        }
        sp_room_list.isRefreshing = false
    }

    // Binds a room's round icon, name, type name and heat into item_home_hall_new; it shares
    // mDataList with the fragment, so changes show after notifyDataSetChanged.
    class HomeDetailAdapter(layoutResId: Int, data: List<RoomListBean>) :
            BaseQuickAdapter<RoomListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: RoomListBean) {
            ImageLoaderManager.loadRoundImage(mContext, item.iconUrl,
                helper.getView(R.id.img_chat_pic), 40)
            helper.setText(R.id.tv_chat_name, item.roomName)
            helper.setText(R.id.tv_chat_type, item.roomTypeName)
            helper.setText(R.id.tv_chat_hot, "热度：${NumberUtil.formatNum(item.roomHeats.toString(), false)}")
        }

    }

    // Same binding as HomeDetailAdapter without the type name, over mRecommendRoomListDataList.
    class HomeRecommendDetailAdapter(layoutResId: Int, data: List<RoomListBean>) :
            BaseQuickAdapter<RoomListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: RoomListBean) {
            ImageLoaderManager.loadRoundImage(mContext, item.iconUrl,
                    helper.getView(R.id.img_chat_pic), 40)
            helper.setText(R.id.tv_chat_name, item.roomName)
            helper.setText(R.id.tv_chat_hot, "热度：${NumberUtil.formatNum(item.roomHeats.toString(), false)}")
        }
    }
}
