/*
 * Shows the current user's posts as a paged list and lets the user open a post, view a poster's
 * profile, follow, like, comment on or forward a post. initView builds the adapters and click
 * handlers, initData asks the presenter for page 1, and the presenter answers through the set*
 * callbacks, which fill mDataList or mFllowUserDataList and refresh the adapter. mPage,
 * isLoadingMore, clickNowPosition and followType are shared between the click handlers, the
 * load-more listener and those callbacks: a click records which row it came from, and the later
 * follow, praise or comment result updates that same row in place. type picks which presenter
 * query getDataList sends and which adapter is attached; with its value "我的" the personal list and
 * DynamicDetailAdapter are used. The nested adapters bind post rows, topic tags, topic chips and
 * the mixed post and followed-user rows.
 */
package com.pelvino.weather.module.calendar

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.dialog.CommentDialog
import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.DyamicFollowBean
import com.pelvino.weather.domin.DynamicTopic
import com.pelvino.weather.domin.FollowDynamicBean
import com.pelvino.weather.domin.TopicBean
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.DynamicContract
import com.pelvino.weather.module.login.DynamicPresenter
import com.pelvino.weather.module.personal.UserInfoNewActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.MultipleStatusView
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.howshea.basemodule.component.viewGroup.NineGridImageLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlinx.android.synthetic.main.activity_my_dynamic.*

/**
 * @Description 动态
 */
class MyDynamicActivity : BaseMvpActivity<DynamicContract.IPresenter>(), DynamicContract.IView,
        SwipeRefreshLayout.OnRefreshListener {

    // Current page number, starting at 1. onLoadMore raises it, showErrorMsg lowers it after a
    // failed load-more, onRefresh resets it to 1, and the set* callbacks clear the list only when
    // it equals 1.
    private var mPage = 1
    private lateinit var mDynamicDetailAdapter: DynamicDetailAdapter
    private lateinit var mFollowUserAdapter: FollowUserAdapter
    // Rows behind DynamicDetailAdapter; also the list that the follow, praise and comment results
    // update at clickNowPosition.
    private lateinit var mDataList: ArrayList<DyamicBean>
    // Rows behind FollowUserAdapter, each either a post (item type 1) or a followed-user
    // suggestion (item type 2); rebuilt by every setDynamicFollowList call.
    private lateinit var mFllowUserDataList: ArrayList<DyamicFollowBean>
    // Topic chips shown by TopicAdapter, refilled by setDynamicTopic.
    private lateinit var mTopicDataList: ArrayList<TopicBean>
    private lateinit var mTopicAdapter: TopicAdapter
    private lateinit var empty_view: View
    private var llEmptyView: LinearLayout? = null
    // Set to the clicked adapter position minus one by the child-click handlers and read later by
    // showCommentDialog and the follow, praise and comment result callbacks, so each result is
    // applied to the row last clicked.
    private var clickNowPosition = 0   // 当前点击的position
    // Selects the presenter query in getDataList and the adapter in initView; the values checked
    // are "最新", "精选", "我的", with every other value meaning the follow list. No method in this
    // class reassigns it after this initial value.
    private var type = "我的"
    // Tells setFollowResult how to apply a follow result: true reloads the current page, false
    // flips followFlag on the clicked post.
    private var followType = false
    // True only while a load-more request is outstanding, so showErrorMsg knows whether to step
    // mPage back.
    private var isLoadingMore = false

    override fun registerPresenter(): Class<DynamicPresenter> = DynamicPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_my_dynamic

    // Order matters here: the lists must exist before the adapters that wrap them, and the
    // adapters must exist before listeners are attached to them.
    override fun initView() {
        //设置透明状态栏
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("我的动态")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mDataList = ArrayList()
        mTopicDataList = ArrayList()
        mFllowUserDataList = ArrayList()

        // Inflated without a parent; DynamicDetailAdapter shows it when mDataList is empty.
        empty_view = layoutInflater.inflate(R.layout.custom_empty_view, null)

        mFollowUserAdapter = FollowUserAdapter(mFllowUserDataList)
        // With type "我的" this is skipped; otherwise the follow header is also managed by
        // setDynamicFollowList.
        if (type == "关注") {
            mFollowUserAdapter.addHeaderView(getHeaderFollowView())
        }

        mDynamicDetailAdapter = DynamicDetailAdapter(R.layout.item_dynamic, mDataList)
        mDynamicDetailAdapter.setEmptyView(empty_view)
        // Lets a header and the empty view show together, so the empty view still appears when a
        // header is present.
        mDynamicDetailAdapter.setHeaderAndEmpty(true)

        //关闭下拉刷新
        rv_dyanmic_view.setPullRefreshEnabled(false)
        rv_dyanmic_view.clearHeader()

        //设置布局管理器
        rv_dyanmic_view.setLayoutManager(LinearLayoutManager(this))
        if (type == "关注") {
            rv_dyanmic_view.setAdapter(mFollowUserAdapter)
        } else {
            rv_dyanmic_view.setAdapter(mDynamicDetailAdapter)
        }


        // Only load-more is used; the list's own onRefresh does nothing, and a full reload goes
        // through the activity's onRefresh instead.
        rv_dyanmic_view.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // mPage is raised before the request; showErrorMsg steps it back if this load fails.
                mPage++
                isLoadingMore = true
                getDataList(mPage)
            }

            override fun onRefresh() {

            }
        })

        // Positions reported here are one higher than the index in mDataList, so position 1 opens
        // the post at mDataList[0]; its dynamicId is passed to the detail web page.
        mDynamicDetailAdapter.setOnItemClickListener { adapter, view, position ->  //动态详情
            var buffPosition = position -1
            LogUtils.e("buffPosition = $buffPosition")
            CommonWebActivity.loadUrl(this@MyDynamicActivity,  "http://h5.app.example/view/dynamicDetails.html", "",mDataList[buffPosition].dynamicId)
        }

        // Each child click first records clickNowPosition; the presenter callbacks that follow a
        // follow, like or comment use it to find the row to update.
        mDynamicDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            clickNowPosition = position -1
            LogUtils.e("clickNowPosition = $clickNowPosition")
            when (view.id) {
                R.id.img_user -> {  //头像
                    val intent = Intent(this, UserInfoNewActivity::class.java)
                    intent.putExtra("userid", mDataList[clickNowPosition].userId)
                    startActivity(intent)
                }
                R.id.btn_follow -> { //关注
                    // Requests the opposite of the row's current followFlag: a post not yet
                    // followed sends true, an already followed one sends false.
                    getPresenter().followAndUnFollow(SPUtils.getString("user_id"), mDataList[clickNowPosition].userId,
                            !mDataList[clickNowPosition].followFlag)
                }
                R.id.ll_likes -> {  //点赞
                    // Same toggle for likes: praiseFlag false sends true; setPraiseResult flips
                    // the flag and the count once the presenter confirms.
                    getPresenter().praiseAndUnPraise(SPUtils.getString("user_id"), mDataList[clickNowPosition].userId,
                            mDataList[clickNowPosition].dynamicId, !mDataList[clickNowPosition].praiseFlag)
                }
                R.id.ll_comment -> { //评论
                    showCommentDialog()
                }
                R.id.ll_share -> {  //分享
                    // Forwarding opens ReleaseDynamicActivity in "forward" mode with the post id,
                    // author name and text as extras.
                    val intent = Intent(this@MyDynamicActivity, ReleaseDynamicActivity::class.java)
                    intent.putExtra("type", "forward")
                    intent.putExtra("dynamicId", mDataList[clickNowPosition].dynamicId)
                    intent.putExtra("sender", mDataList[clickNowPosition].dynamicUserVo.username)
                    intent.putExtra("send_content", mDataList[clickNowPosition].content)
                    startActivity(intent)
                }
            }
        }
        // Same handlers for the mixed list, reading through mDyamicBean for post rows and
        // mFllowUser for suggestion rows; the !! operators throw if the row lacks the bean they
        // need.
        mFollowUserAdapter.setOnItemChildClickListener { adapter, view, position ->
            clickNowPosition = position -1
            LogUtils.e("clickNowPosition = $clickNowPosition")
            when (view.id) {
                R.id.img_user -> {  //头像
                    val intent = Intent(this, UserInfoNewActivity::class.java)
                    intent.putExtra("userid", mFllowUserDataList[clickNowPosition].mDyamicBean?.userId ?: null)
                    startActivity(intent)
                }
                R.id.btn_follow -> { //关注
                    // followType false makes setFollowResult flip followFlag in mDataList at
                    // clickNowPosition.
                    followType = false
                    getPresenter().followAndUnFollow(SPUtils.getString("user_id"), mFllowUserDataList[clickNowPosition].mDyamicBean?.userId!!,
                            !mFllowUserDataList[clickNowPosition].mDyamicBean?.followFlag!!)
                }
                R.id.ll_likes -> {  //点赞
                    getPresenter().praiseAndUnPraise(SPUtils.getString("user_id"), mFllowUserDataList[clickNowPosition].mDyamicBean?.userId!!,
                            mFllowUserDataList[clickNowPosition].mDyamicBean?.dynamicId!!, !mFllowUserDataList[clickNowPosition].mDyamicBean?.praiseFlag!!)
                }
                R.id.ll_comment -> { //评论
                    showCommentDialog()
                }
                R.id.btn_follow_tow -> { //关注用户
                    // Always a follow request (true); followType true makes setFollowResult reload
                    // the current page instead of flipping a flag.
                    followType = true
                    getPresenter().followAndUnFollow(SPUtils.getString("user_id"), mFllowUserDataList[clickNowPosition].mFllowUser?.userId!!, true)
                }
                R.id.img_avatar -> {  //头像
                    val intent = Intent(this, UserInfoNewActivity::class.java)
                    intent.putExtra("userid", mFllowUserDataList[clickNowPosition].mFllowUser?.userId ?: null)
                    startActivity(intent)
                }
                R.id.ll_share -> {  //分享
                    val intent = Intent(this@MyDynamicActivity, ReleaseDynamicActivity::class.java)
                    intent.putExtra("type", "forward")
                    intent.putExtra("dynamicId", mFllowUserDataList[clickNowPosition].mDyamicBean?.dynamicId ?: null)
                    intent.putExtra("sender", mFllowUserDataList[clickNowPosition].mDyamicBean?.dynamicUserVo?.username)
                    intent.putExtra("send_content", mFllowUserDataList[clickNowPosition].mDyamicBean?.content ?: null)
                    startActivity(intent)
                }
            }
        }
        //设置刷新控件
        ViewHelper.setRefreshLayout(this, true, refresh_dyanmic_view, this)
    }

    // Inflates the header shown above the followed-user suggestions; attachToRoot is false so the
    // adapter attaches it itself.
    private fun getHeaderFollowView(): View {
        val headerView = layoutInflater.inflate(R.layout.item_no_dynamic_follow, rv_dyanmic_view.parent as ViewGroup, false)

        return headerView
    }

    // Initial load: mPage is still 1 here, so the answering callback replaces the list.
    override fun initData() {
        getDataList(mPage)
    }

    // Maps type to one presenter query, always with a page size of 20 and the stored user_id; the
    // parameter shadows the field, so callers pass the page explicitly. Each query answers through
    // its own set* callback.
    private fun getDataList(mPage: Int) {
        if (type == "最新") {
            getPresenter().getDynamicNewestList(mPage, 20, SPUtils.getString("user_id"))
        } else if (type == "精选") {
            getPresenter().getDynamicSelectedList(mPage, 20, SPUtils.getString("user_id"))
        } else if (type == "我的") {
            getPresenter().findMyDynamicVoPages(mPage, 20, SPUtils.getString("user_id"))
        } else {
            getPresenter().getDynamicFollowList(mPage, 20, SPUtils.getString("user_id"))
        }
    }

    // Builds a header holding a horizontal topic strip and assigns mTopicAdapter, which
    // setDynamicTopic needs before it can run; a topic click does nothing.
    private fun getHeaderView(): View {
        val headerView = layoutInflater.inflate(R.layout.item_dynamic_topic, rv_dyanmic_view.parent as ViewGroup, false)
        val topicView = headerView.findViewById<RecyclerView>(R.id.rv_topic_view)
        mTopicAdapter = TopicAdapter(R.layout.item_topic_small, mTopicDataList)
        topicView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        topicView.setAdapter(mTopicAdapter)
        mTopicAdapter.setOnItemClickListener { adapter, view, position ->

        }
        return headerView
    }

    // The post is read from mDataList at clickNowPosition when the user presses send, not when the
    // dialog opens, so the target is whatever row was clicked last at that moment.
    private fun showCommentDialog() {
        val dialog = CommentDialog("我也来说说", object : CommentDialog.SendListener {
            override fun sendComment(inputText: String?) {
                getPresenter().commentByDynamic(inputText.toString(), "", mDataList[clickNowPosition].dynamicId, SPUtils.getString("user_id"), mDataList[clickNowPosition].userId)
            }
        })
        dialog.show(this.supportFragmentManager, "comment")
    }

    // Handles one page of the newest list: page 1 replaces mDataList, later pages append. A page
    // shorter than 20 marks the end, for example 13 items stops further load-more; an empty list
    // after this page switches to the empty state.
    override fun setDynamicNewestList(data: MutableList<DyamicBean>) {
        isLoadingMore = false
        multiple_status_view.showContent()
        if (mPage == 1) {
            mDataList.clear()
        }
        mDataList.addAll(data)
        mDynamicDetailAdapter.notifyDataSetChanged()
        if (data.size < 20) {
            rv_dyanmic_view.noMoreLoading()
        }
        if (refresh_dyanmic_view.isRefreshing) {
            refresh_dyanmic_view.isRefreshing = false
        }
        if (mDataList.size == 0) {
            multiple_status_view.showEmpty()
        }
        rv_dyanmic_view.refreshComplete()
    }

    // Same page handling for the user's own posts, the list this screen loads with type "我的". For
    // example, page 2 with 20 items appends to the first 20, giving 40 rows and leaving load-more
    // on.
    override fun setMyDynamicVoPages(data: MutableList<DyamicBean>) {
        isLoadingMore = false
        multiple_status_view.showContent()
        if (mPage == 1) {
            mDataList.clear()
        }
        mDataList.addAll(data)
        mDynamicDetailAdapter.notifyDataSetChanged()
        if (data.size < 20) {
            rv_dyanmic_view.noMoreLoading()
        }
        if (refresh_dyanmic_view.isRefreshing) {
            refresh_dyanmic_view.isRefreshing = false
        }
        if (mDataList.size == 0) {
            multiple_status_view.showEmpty()
        }
        rv_dyanmic_view.refreshComplete()
    }

    // Same page handling for the selected list, except that an empty result keeps the content view
    // instead of switching to the empty state.
    override fun setDynamicSelectedList(data: MutableList<DyamicBean>) {
        isLoadingMore = false
        multiple_status_view.showContent()
        if (mPage == 1) {
            mDataList.clear()
        }
        mDataList.addAll(data)
        mDynamicDetailAdapter.notifyDataSetChanged()
        if (data.size < 20) {
            rv_dyanmic_view.noMoreLoading()
        }
        if (refresh_dyanmic_view.isRefreshing) {
            refresh_dyanmic_view.isRefreshing = false
        }
        rv_dyanmic_view.refreshComplete()
    }

    // Rebuilds mFllowUserDataList from scratch on every call, whatever the page: each post becomes
    // an item of type 1, and only when there are no posts are the suggested users added as type 2
    // items. The posts are also copied into mDataList with the usual page-1 clearing, and the
    // end-of-list check compares the post count with 20.
    override fun setDynamicFollowList(data: FollowDynamicBean) {
        isLoadingMore = false
        mFllowUserDataList.clear()
        for (bean in data.dynamicVoList) {
            mFllowUserDataList.add(DyamicFollowBean(bean, null, 1))
        }
        if (data.dynamicVoList.size == 0) {
            for (user in data.fllowUserList) {
                mFllowUserDataList.add(DyamicFollowBean(null, user, 2))
            }
            //没有关注时有头部
            if (mFollowUserAdapter.headerLayoutCount == 0) {
                mFollowUserAdapter.addHeaderView(getHeaderFollowView())
            }
        } else {
            //有关注时没有头部
            mFollowUserAdapter.removeAllHeaderView()
        }

        multiple_status_view.showContent()
        if (mPage == 1) {
            mDataList.clear()
        }
        mDataList.addAll(data.dynamicVoList)
        mDynamicDetailAdapter.notifyDataSetChanged()
        if (data.dynamicVoList.size < 20) {
            rv_dyanmic_view.noMoreLoading()
        }
        if (refresh_dyanmic_view.isRefreshing) {
            refresh_dyanmic_view.isRefreshing = false
        }
        mFollowUserAdapter.notifyDataSetChanged()
        rv_dyanmic_view.refreshComplete()
    }

    // Requires mTopicAdapter, a lateinit field assigned only in getHeaderView; replaces the topic
    // chips wholesale.
    override fun setDynamicTopic(data: MutableList<TopicBean>) {
        mTopicDataList.clear()
        mTopicDataList.addAll(data)
        mTopicAdapter.notifyDataSetChanged()
    }

    // Runs after followAndUnFollow succeeds. For a followed-user suggestion the current page is
    // requested again; otherwise the clicked post's followFlag is flipped locally without a
    // reload.
    override fun setFollowResult() {
        if (followType) {
            getDataList(mPage)
        } else {
            mDataList[clickNowPosition].followFlag = !mDataList[clickNowPosition].followFlag
            mDataList.set(clickNowPosition, mDataList[clickNowPosition])
            mDynamicDetailAdapter.notifyDataSetChanged()
        }
    }

    // Flips the clicked post's praiseFlag and moves praiseCount with it: false with 5 likes
    // becomes true with 6, and true with 6 becomes false with 5.
    override fun setPraiseResult() {
        mDataList[clickNowPosition].praiseFlag = !mDataList[clickNowPosition].praiseFlag
        if (mDataList[clickNowPosition].praiseFlag) {
            mDataList[clickNowPosition].praiseCount++
        } else {
            mDataList[clickNowPosition].praiseCount--
        }
        mDataList.set(clickNowPosition, mDataList[clickNowPosition])
        mDynamicDetailAdapter.notifyDataSetChanged()
    }

    // Adds one to the clicked post's comment count; the comment text itself is not added to the
    // row.
    override fun setCommentByDynamicResult() {
        mDataList[clickNowPosition].commentCount++
        mDataList.set(clickNowPosition, mDataList[clickNowPosition])
        mDynamicDetailAdapter.notifyDataSetChanged()
    }

    // Pull-to-refresh restarts paging at page 1 with isLoadingMore cleared, so the callback
    // replaces the list and a failure does not lower mPage; reset is called on the list before the
    // request.
    override fun onRefresh() {
        mPage = 1
        isLoadingMore = false
        rv_dyanmic_view.reset()
        getDataList(mPage)
    }

    /**
     * 显示错误信息
     * @param msg 错误信息
     */
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
        // Stops the spinner on failure. The status view is left as it was, and a failed
        // load-more page is stepped back so it is requested again.
        refresh_dyanmic_view.isRefreshing = false
        if (isLoadingMore) {
            isLoadingMore = false
            mPage--
        }
        rv_dyanmic_view.refreshComplete()
    }

    // These presenter loading hooks show nothing.
    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    /**
     * 展示动态
     */
    class DynamicDetailAdapter(layoutResId: Int, data: MutableList<DyamicBean>) : BaseQuickAdapter<DyamicBean, BaseViewHolder>(layoutResId, data) {

        /**
         * Binds one post row. All binding sits in a try whose catch is empty, so an exception ends
         * binding for that row at that point without reaching the caller.
         */
        override fun convert(helper: BaseViewHolder, item: DyamicBean) {
            try {
                // 加载头像
                ImageLoaderManager.loadCircleImage(mContext, item.dynamicUserVo.iconUrl, helper.getView(R.id.img_user) as ImageView)
                // 加载姓名
                helper.setText(R.id.tv_user_name, item.dynamicUserVo.username)
                // 加载年龄
                helper.setText(R.id.tv_age, item.dynamicUserVo.age.toString())
                // 加载内容
                helper.setText(R.id.tv_content, item.content)
                // 加载评论数
                helper.setText(R.id.tv_comment_num, item.commentCount.toString())
                // 加载点赞数
                helper.setText(R.id.tv_fabulous_num, item.praiseCount.toString())
                // 加载分享数
                helper.setText(R.id.tv_share_num, item.shareCount.toString())
                // 加载关注
                helper.setText(R.id.btn_follow, if (item.followFlag) "已关注" else "+ 关注")
                // The like icon follows praiseFlag; setPraiseResult changes the flag and notifies
                // the adapter so the row is bound again.
                helper.setImageResource(R.id.img_likes, if (item.praiseFlag) R.mipmap.icon_fabulous else R.mipmap.icon_fabulous_un)
                // 加载转发
                helper.setGone(R.id.ll_share_content, item.dynamicType != "RELEASE")
                // The forwarded block is shown only when dynamicType is not "RELEASE"; the shared
                // user and text are still set on every row.
                helper.setText(R.id.tv_shared_user, item.shareUserName.toString())
                helper.setText(R.id.tv_share_title, item.shareContent.toString())

                // Registers the child views whose clicks reach the activity's child-click handler;
                // a child not listed here produces no child click.
                helper.addOnClickListener(R.id.btn_follow)
                helper.addOnClickListener(R.id.img_user)
                helper.addOnClickListener(R.id.ll_comment)
                helper.addOnClickListener(R.id.ll_likes)
                helper.addOnClickListener(R.id.ll_share)
                // Builds the footer from the post age and read count: an empty dynamicMinAgo with
                // readCount 12 shows "刚刚 | 12阅读".
                helper.setText(R.id.tv_time_readnum, (if (TextUtils.isEmpty(item.dynamicMinAgo)) "刚刚" else item.dynamicMinAgo) + " | " + item.readCount + "阅读")
                //自己的动态隐藏关注按钮
                helper.setVisible(R.id.btn_follow, item.userId != SPUtils.getString("user_id"))
                // 加载性别
                helper.setImageResource(R.id.img_sex_icon, if (item.dynamicUserVo.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
                // 加载性别背景
                helper.setBackgroundRes(R.id.view_sex_bg, if (item.dynamicUserVo.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)

                // Only "PIC" posts fill these lists: fileUrls is split on commas, so "a.jpg,b.jpg"
                // yields two entries, each used as both original and thumbnail URL. Other file
                // types leave them empty and the grid is hidden.
                val images = ArrayList<ImageInfo>()
                val strings = ArrayList<String>()
                if (item.fileType == "PIC") {
                    for (str in item.fileUrls.split(",".toRegex())) {
                        val imageInfo = ImageInfo()
                        imageInfo.originUrl = str
                        imageInfo.thumbnailUrl = str
                        images.add(imageInfo)
                        strings.add(imageInfo.thumbnailUrl)
                    }
                }
                val img_layout = helper.getView(R.id.img_layout) as NineGridImageLayout
                img_layout.visibility = if (item.fileType != "PIC") View.GONE else View.VISIBLE
                img_layout.setSpacing(10)

                img_layout.setData(strings, 1.0f)
                // Tapping the image at index opens the full-screen preview over the same images
                // list, starting at that index.
                img_layout.onItemClick { v, index -> ImagePreview.getInstance().setContext(mContext)
                        .setIndex(index)
                        .setImageInfoList(images)
                        .setShowDownButton(true)
                        .setShowOriginButton(false)
                        .setFolderName("BigImageViewDownload")
                        .setScaleLevel(1, 3, 8)
                        .setZoomTransitionDuration(500)
                        .start()
                }
                // Each grid cell loads its URL with a corner radius of 3.
                img_layout.loadImages { view, url -> ImageLoaderManager.loadRoundImage(mContext, url, view, 3) }

                // A new DynamicTopicAdapter is built on every bind over a copy of the post's
                // topics; the strip is hidden when there are none.
                val rv_topic_view = helper.getView(R.id.rv_topic_view) as RecyclerView
                val mDynamicTopicList = ArrayList<DynamicTopic>()
                for (topic in item.dynamicTopicList) {
                    mDynamicTopicList.add(topic)
                }
                if (mDynamicTopicList.size == 0) {
                    rv_topic_view.visibility = View.GONE
                } else {
                    rv_topic_view.visibility = View.VISIBLE
                }
                val mTopicAdapter = DynamicTopicAdapter(R.layout.item_topic_text, mDynamicTopicList)
                rv_topic_view.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
                rv_topic_view.setAdapter(mTopicAdapter)
                // A topic tap opens TopicDetailActivity with that topic's name and id.
                mTopicAdapter.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent(mContext, TopicDetailActivity::class.java)
                    intent.putExtra("topicName", mDynamicTopicList[position].topicName)
                    intent.putExtra("topicId", mDynamicTopicList[position].dynamicTopicId)
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {

            }

        }
    }

    /**
     * 展示话题
     */
    class DynamicTopicAdapter(layoutResId: Int, data: MutableList<DynamicTopic>) : BaseQuickAdapter<DynamicTopic, BaseViewHolder>(layoutResId, data) {
        /**
         * Wraps the topic name in # marks, so a topic named rain shows as #rain#.
         */
        override fun convert(helper: BaseViewHolder, item: DynamicTopic) {
            helper.setText(R.id.tv_topic_text, "#" + item.topicName + "#")
        }
    }

    /**
     * 展示话题
     */
    class TopicAdapter(layoutResId: Int, data: MutableList<TopicBean>) : BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId, data) {
        /**
         * Shows the topic icon with a corner radius of 5, then its name.
         */
        override fun convert(helper: BaseViewHolder, item: TopicBean) {
            ImageLoaderManager.loadRoundImage(mContext, item.iconUrl, helper.getView(R.id.img_topic) as ImageView, 5)
            helper.setText(R.id.tv_topic, item.topicName)
        }

    }

    /**
     * 展示关注
     */
    class FollowUserAdapter(data: List<DyamicFollowBean>) : BaseMultiItemQuickAdapter<DyamicFollowBean, BaseViewHolder>(data) {

        /**
         * Item types 1 and 2 match the values setDynamicFollowList passes when building each
         * DyamicFollowBean: 1 is a post using the normal post layout, 2 is a followed-user
         * suggestion.
         */
        init {
            addItemType(1, R.layout.item_dynamic)
            addItemType(2, R.layout.item_dynamic_follow)
        }

        /**
         * Binds by view type. Unlike DynamicDetailAdapter there is no try here, so a null reached
         * through !! in a type 1 row throws out of the bind.
         */
        override fun convert(helper: BaseViewHolder, item: DyamicFollowBean) {
            when (helper.itemViewType) {
                1 -> {
                    // 加载头像
                    ImageLoaderManager.loadCircleImage(mContext, item.mDyamicBean?.dynamicUserVo?.iconUrl, helper.getView(R.id.img_user) as ImageView)
                    // 加载姓名
                    helper.setText(R.id.tv_user_name, item.mDyamicBean?.dynamicUserVo?.username)
                    // 加载年龄
                    helper.setText(R.id.tv_age, "${item.mDyamicBean?.dynamicUserVo?.age}")
                    // 加载内容
                    helper.setText(R.id.tv_content, item.mDyamicBean?.content)
                    // 加载评论数
                    helper.setText(R.id.tv_comment_num, "${item.mDyamicBean?.commentCount}")
                    // 加载点赞数
                    helper.setText(R.id.tv_fabulous_num, "${item.mDyamicBean?.praiseCount}")
                    // 加载分享数
                    helper.setText(R.id.tv_share_num, "${item.mDyamicBean?.shareCount}")
                    // 加载关注
                    helper.setText(R.id.btn_follow, if (item.mDyamicBean?.followFlag!!) "已关注" else "+ 关注")
                    helper.setImageResource(R.id.img_likes, if (item.mDyamicBean?.praiseFlag!!) R.mipmap.icon_fabulous else R.mipmap.icon_fabulous_un)
                    // 加载转发
                    helper.setGone(R.id.ll_share_content, item.mDyamicBean?.dynamicType!! != "RELEASE")
                    helper.setText(R.id.tv_shared_user, item.mDyamicBean?.shareUserName!!.toString())
                    helper.setText(R.id.tv_share_title, item.mDyamicBean?.shareContent!!.toString())

                    // Type 1 rows register the same child clicks as DynamicDetailAdapter; topic
                    // tags are not bound for them.
                    helper.addOnClickListener(R.id.btn_follow)
                    helper.addOnClickListener(R.id.img_user)
                    helper.addOnClickListener(R.id.ll_comment)
                    helper.addOnClickListener(R.id.ll_likes)
                    helper.addOnClickListener(R.id.ll_share)
                    helper.setText(R.id.tv_time_readnum, (if (TextUtils.isEmpty(item.mDyamicBean?.dynamicMinAgo)) "刚刚" else item.mDyamicBean?.dynamicMinAgo) + " | " + item.mDyamicBean?.readCount!! + "阅读")
                    //自己的动态隐藏关注按钮
                    helper.setVisible(R.id.btn_follow, item.mDyamicBean?.userId!! != SPUtils.getString("user_id"))
                    // 加载性别
                    helper.setImageResource(R.id.img_sex_icon, if (item.mDyamicBean?.dynamicUserVo!!.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
                    // 加载性别背景
                    helper.setBackgroundRes(R.id.view_sex_bg, if (item.mDyamicBean?.dynamicUserVo!!.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)

                    val images = ArrayList<ImageInfo>()
                    val strings = ArrayList<String>()
                    // Same image handling as DynamicDetailAdapter: only "PIC" posts split fileUrls
                    // on commas into grid entries, and other types hide the grid.
                    if (item.mDyamicBean?.fileType!! == "PIC") {
                        for (str in item.mDyamicBean?.fileUrls!!.split(",".toRegex())) {
                            val imageInfo = ImageInfo()
                            imageInfo.originUrl = str
                            imageInfo.thumbnailUrl = str
                            images.add(imageInfo)
                            strings.add(imageInfo.thumbnailUrl)
                        }
                    }
                    val img_layout = helper.getView(R.id.img_layout) as NineGridImageLayout
                    img_layout.visibility = if (item.mDyamicBean?.fileType!! != "PIC") View.GONE else View.VISIBLE
                    img_layout.setSpacing(10)

                    img_layout.setData(strings, 1.0f)
                    img_layout.onItemClick { v, index -> ImagePreview.getInstance().setContext(mContext)
                            .setIndex(index)
                            .setImageInfoList(images)
                            .setShowDownButton(true)
                            .setShowOriginButton(false)
                            .setFolderName("BigImageViewDownload")
                            .setScaleLevel(1, 3, 8)
                            .setZoomTransitionDuration(500)
                            .start()
                    }
                    img_layout.loadImages { view, url -> ImageLoaderManager.loadRoundImage(mContext, url, view, 3) }
                }
                // Type 2 rows show a suggested user and expose only the follow button and avatar
                // to the click handler; a sex other than "MALE", including null, picks the other
                // icon and background.
                2 -> {
                    // 加载头像
                    ImageLoaderManager.loadCircleImage(mContext, item.mFllowUser?.iconUrl, helper.getView(R.id.img_avatar) as ImageView)
                    // 加载姓名
                    helper.setText(R.id.tv_user_name, item.mFllowUser?.username)
                    // 加载描述
                    helper.setText(R.id.tv_user_signature, item.mFllowUser?.signature)
                    // 加载年龄
                    helper.setText(R.id.tv_age, "${item.mFllowUser?.age}")

                    helper.addOnClickListener(R.id.btn_follow_tow)
                    helper.addOnClickListener(R.id.img_avatar)
                    // 加载性别
                    helper.setImageResource(R.id.img_sex_icon, if (item.mFllowUser?.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
                    // 加载性别背景
                    helper.setBackgroundRes(R.id.view_sex_bg, if (item.mFllowUser?.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)
                }
            }
        }
    }

}
