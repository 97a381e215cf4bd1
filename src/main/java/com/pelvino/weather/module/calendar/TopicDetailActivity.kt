/*
 * Shows a paged feed of posts for one topic, whose id and name arrive as intent extras. initView
 * builds the list, adapter and listeners, then asks the presenter for page 1. The presenter
 * answers through setTopicDetail or showErrorMsg, and both share mPage with the load-more listener
 * and with onRefresh. Each page is requested with size 20, so a shorter reply ends loading. The
 * nested adapter binds one post per row, including an image grid with full-screen preview and a
 * horizontal row of topic tags.
 */
package com.pelvino.weather.module.calendar

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.DynamicTopic
import com.pelvino.weather.domin.TopicBean
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.TopicContract
import com.pelvino.weather.module.login.TopicPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.howshea.basemodule.component.viewGroup.NineGridImageLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_topic_detail.*

class TopicDetailActivity : BaseMvpActivity<TopicContract.IPresenter>(), TopicContract.IView,SwipeRefreshLayout.OnRefreshListener {


    // Backing list shared by reference with mDynamicDetailAdapter; it is created in initView,
    // which must therefore run before any presenter callback.
    private lateinit var mDataList: ArrayList<DyamicBean>
    private lateinit var mDynamicDetailAdapter: DynamicDetailAdapter
    // Page index starting at 1: onLoadMore raises it before requesting, showErrorMsg lowers it
    // again after a failure, and onRefresh resets it to 1.
    private var mPage = 1
    // Topic id from the intent, sent with every page request.
    private var topicId = ""
    private lateinit var empty_view:View
    // Page 1 replaces the list and later pages append to it; for example, page 2 with 20 items
    // after 20 shown rows gives 40 rows.
    override fun setTopicDetail(data: List<DyamicBean>) {
        if (mPage == 1) {
            mDataList.clear()
        }

        mDataList.addAll(data)
        mDynamicDetailAdapter.notifyDataSetChanged()

        // A page shorter than the requested size of 20 means no further pages, so a reply of 7
        // items turns load-more off.
        if (data.size < 20) {
            rv_dyanmic_view.noMoreLoading()
        }
        if (refresh_dyanmic_view.isRefreshing) {
            refresh_dyanmic_view.isRefreshing = false
        }

        // Empty or content status is chosen from the whole list, not from this page, so an empty
        // later page keeps the content visible.
        if(mDataList.size == 0){
            multiple_status_view.showEmpty()
        } else {
            multiple_status_view.showContent()
        }


        // Ends the load-more state whether or not items arrived.
        rv_dyanmic_view.refreshComplete()
    }

    override fun setDynamicTopic(data: List<TopicBean>) {
    }

    override fun registerPresenter(): Class<out TopicContract.IPresenter>? = TopicPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_topic_detail

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    // Rolls back the increment from onLoadMore so the failed page is requested again next time,
    // and never lowers the page below 1; both loading indicators are then stopped.
    override fun showErrorMsg(msg: String) {
        if (mPage > 1) {
            mPage--
        }
        refresh_dyanmic_view.isRefreshing = false
        rv_dyanmic_view.refreshComplete()
    }


    override fun initData() {
    }


    override fun initView() {
        //设置状态栏颜色及字体
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        val topicName = intent.getStringExtra("topicName")
        // The intent must carry topicId, since the field is a non-null String.
        topicId = intent.getStringExtra("topicId")



        topbar.setTitle("#$topicName#")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // Opens the release screen prefilled with this topic, then finishes this screen; topicName
        // is asserted non-null at this point.
        topbar.addRightTextButton("参与话题", R.id.pass).setOnClickListener {
            val intent = Intent(this, ReleaseDynamicActivity::class.java)
            intent.putExtra("type", "release")
            intent.putExtra("topicdata", TopicBean(0,topicId,"","","","","","","",topicName!!,0))
            startActivity(intent)
            finish()
        }
        mDataList = ArrayList()
        empty_view = layoutInflater.inflate(R.layout.custom_empty_view,null)
        // The adapter holds the same list instance, so changes to mDataList followed by
        // notifyDataSetChanged update the rows.
        mDynamicDetailAdapter = DynamicDetailAdapter(R.layout.item_dynamic, mDataList as MutableList<DyamicBean>)
        mDynamicDetailAdapter.emptyView = empty_view
        // The list's own pull-to-refresh is turned off; refreshing comes from
        // refresh_dyanmic_view, wired to this activity below.
        rv_dyanmic_view.setPullRefreshEnabled(false)
        rv_dyanmic_view.clearHeader()
        rv_dyanmic_view.layoutManager = LinearLayoutManager(this)
        rv_dyanmic_view.adapter = mDynamicDetailAdapter

        rv_dyanmic_view.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {

            }

            // Advances the page before the request; showErrorMsg undoes this on failure.
            override fun onLoadMore() {
                mPage++
                presenter.findDynamicVoPagesByTopicName(mPage,20,SPUtils.getString("user_id"),topicId)
            }
        })

        mDynamicDetailAdapter.setOnItemClickListener { adapter, view, position ->
            val buffPosition = position - 1
            LogUtils.e("buffPosition = $buffPosition")
            CommonWebActivity.loadUrl(this,
                    "http://h5.app.example/view/dynamicDetails.html",
                    "",
                    mDataList!![buffPosition].dynamicId)

        }
        // Registers this activity as the OnRefreshListener of refresh_dyanmic_view, so a swipe
        // calls onRefresh.
        ViewHelper.setRefreshLayout(this, true, refresh_dyanmic_view, this);


        // Initial load of page 1 for the saved user id.
        presenter.findDynamicVoPagesByTopicName(mPage,20,SPUtils.getString("user_id"),topicId)

    }



    // Resets the page and the load-more state, so setTopicDetail clears the list when page 1
    // arrives.
    override fun onRefresh() {
        mPage = 1
        rv_dyanmic_view.reset()
        presenter.findDynamicVoPagesByTopicName(mPage,20,SPUtils.getString("user_id"),topicId)
    }


    class DynamicDetailAdapter(layoutResId: Int, data: List<DyamicBean>)
        : BaseQuickAdapter<DyamicBean, BaseViewHolder>(layoutResId, data) {

        /**
         * Called for each visible row; every view is set on each call, so recycled rows carry
         * nothing over from earlier posts.
         */
        override fun convert(helper: BaseViewHolder, item: DyamicBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.dynamicUserVo.iconUrl, helper.getView(R.id.img_user))
            helper.setText(R.id.tv_userName, item.dynamicUserVo.username)
            helper.setText(R.id.tv_userAge, item.dynamicUserVo.age.toString())
            helper.setText(R.id.tv_content, item.content)
            helper.setText(R.id.tv_comment_num, item.commentCount.toString())
            helper.setText(R.id.tv_fabulous_num, item.praiseCount.toString())
            helper.setText(R.id.tv_share_num, item.shareCount.toString())
            helper.setText(R.id.tv_guanzhu, if (item.followFlag) "已关注" else "+ 关注")
            helper.setImageResource(R.id.img_likes, if (item.praiseFlag) R.mipmap.icon_fabulous else R.mipmap.icon_fabulous_un)
            // The share block is hidden for RELEASE posts and shown for any other type.
            helper.setGone(R.id.ll_share_view, item.dynamicType != "RELEASE")
            helper.setText(R.id.tv_sharemsg_username, item.shareUserName.toString())
            helper.setText(R.id.tv_sharemsg, item.shareContent.toString())
            // An empty dynamicMinAgo shows 刚刚; for example, an empty value with readCount 12 gives
            // "刚刚 | 12阅读".
            helper.setText(R.id.tv_time_readnum, "${if (TextUtils.isEmpty(item.dynamicMinAgo)) "刚刚" else item.dynamicMinAgo} | ${item.readCount}阅读")
            // The follow button is hidden on posts by the logged-in user.
            helper.setVisible(R.id.tv_guanzhu, item.userId != SPUtils.getString("user_id"))
            helper.setImageResource(R.id.img_sex, if (item.dynamicUserVo.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
            helper.setBackgroundRes(2131296822, if (item.dynamicUserVo.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)

            val images: MutableList<ImageInfo> = mutableListOf()
            val imagesData: MutableList<String> = mutableListOf()
            // For PIC posts, fileUrls is split on commas and each URL serves as both original and
            // thumbnail, so "a,b" yields two images.
            if (item.fileType == "PIC") {
                val data = item.fileUrls.split(",")
                data.forEach {
                    val info = ImageInfo()
                    info.originUrl = it
                    info.thumbnailUrl = it
                    imagesData.add(info.thumbnailUrl)
                    images.add(info)
                }
            }

            val img_layout = helper.getView<NineGridImageLayout>(R.id.img_layout)
            img_layout.visibility = if (item.fileType == "PIC") View.VISIBLE else View.GONE
            img_layout.setSpacing(10)
            if (imagesData != null) {
                img_layout.setData(imagesData, 1f)

                // Tapping an image opens a full-screen preview at that index, across all images of
                // this post.
                img_layout.onItemClick { v, position ->
                    ImagePreview.getInstance()
                            .setContext(mContext)
                            .setIndex(position)
                            .setImageInfoList(images)
                            .setShowDownButton(true)
                            //关闭原图按钮显示
                            .setShowOriginButton(false)
                            .setFolderName("BigImageViewDownload")
                            .setScaleLevel(1, 3, 8)

                            .setZoomTransitionDuration(500)
                            .start()
                }
            }

            // Each grid cell is loaded through ImageLoaderManager.loadRoundImage.
            img_layout.loadImages { view: ImageView, url: String ->
                ImageLoaderManager.loadRoundImage(mContext, url, view, 3)
            }

            // Topic tags are copied into a new list and shown in a horizontal list that is hidden
            // when empty; a new adapter is built on every bind.
            val rv_view = helper.getView<RecyclerView>(R.id.rv_topic_view)
            val list = ArrayList<DynamicTopic>()
            item.dynamicTopicList.forEach {
                list.add(it)
            }
            if (list.size == 0) {
                rv_view.visibility = View.GONE

            } else {
                rv_view.visibility = View.VISIBLE
            }
            val mDynamicTopicAdapter = DynamicDetailFragment.DynamicTopicAdapter(R.layout.item_topic_text, list)
            rv_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            rv_view.adapter = mDynamicTopicAdapter
        }
    }
}
