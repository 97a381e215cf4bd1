/*
 * Shows one feed of posts chosen by the "type" argument, loads it page by page through the
 * presenter, and handles likes, follows, comments, shares and profile taps on each row. initView
 * builds two adapters over lists the fragment owns: DynamicDetailAdapter over mDataList for the
 * plain feeds, and FollowUserAdapter over mFllowUserDataList for the "关注" feed, whose rows are
 * either posts or suggested users. getDataList picks the presenter call from type, and the
 * presenter answers through the set...List callbacks, which replace the lists on page 1 and append
 * on later pages. A row action stores clickNowPosition first; the matching result callback later
 * edits mDataList at that index and redraws both adapters.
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
import com.pelvino.weather.module.personal.UserInfoActivity
import com.pelvino.weather.module.personal.UserInfoNewActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.howshea.basemodule.component.viewGroup.NineGridImageLayout
import kotlinx.android.synthetic.main.fragment_dynamic_details.*

class DynamicDetailFragment : BaseMvpFragment<DynamicContract.IPresenter>(), DynamicContract.IView, SwipeRefreshLayout.OnRefreshListener {
  // Posts bound by DynamicDetailAdapter. In the follow feed it receives the same post objects that
  // are wrapped in mFllowUserDataList, so a flag or count changed here also shows in the follow
  // rows.
  private lateinit var mDataList: ArrayList<DyamicBean>
  // Topic list for the horizontal strip built in getHeaderView; replaced wholesale by
  // setDynamicTopic.
  private lateinit var mTopicDataList: ArrayList<TopicBean>
  // Rows for FollowUserAdapter: item type 1 carries a post in mDyamicBean, type 2 carries a
  // suggested user in mFllowUser.
  private lateinit var mFllowUserDataList: ArrayList<DyamicFollowBean>
  // Page number for the next request, starting at 1. Page 1 makes the reply callbacks clear the
  // lists first, and any higher page makes them append. onRefresh resets it and onLoadMore
  // increments it.
  private var mPage = 1
  private lateinit var mDynamicDetailAdapter: DynamicDetailAdapter
  private lateinit var mFollowUserAdapter: FollowUserAdapter
  private var ll_empty: LinearLayout? = null
  // Feed selector read from the arguments. getDataList matches "最新", "精选" and "我的", and any other
  // value, including "关注", requests the follow feed.
  private var type: String = "最新"
  private lateinit var  mTopicAdapter: TopicAdapter
  // Row index recorded by the child-click listeners, already one less than the listener's
  // position. The result callbacks read it only after the presenter replies, so it must still
  // point at the row that was tapped.
  private var clickNowPosition = 0
  // true when following from the suggested-user list, so the whole list is reloaded afterwards
  private var  followType = false
  // Shown by DynamicDetailAdapter when mDataList is empty.
  private lateinit var empty_view: View

  override fun registerPresenter(): Class<out DynamicPresenter> {
    return DynamicPresenter::class.java
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_dynamic_details
  }

  // Requests the first page, since mPage starts at 1.
  override fun initData() {
    getDataList(mPage)
  }

  override fun initView() {
    // A missing argument makes toString() give "null", which matches none of the feed names, so
    // getDataList requests the follow feed and the plain adapter is used.
    type = arguments?.getString("type").toString()
    mDataList = ArrayList()
    mTopicDataList = ArrayList()
    mFllowUserDataList = ArrayList()
    // Inflated with no parent because the adapter attaches it itself.
    empty_view = layoutInflater.inflate(R.layout.custom_empty_view, null)
    mFollowUserAdapter = FollowUserAdapter(mFllowUserDataList )
    // The follow feed starts with the no-follow header; setDynamicFollowList later keeps it or
    // removes it depending on what the server returns.
    if (type.equals("关注")){
      mFollowUserAdapter.addHeaderView(getHeaderFollowView())
    }
    mDynamicDetailAdapter = DynamicDetailAdapter(R.layout.item_dynamic, mDataList)
    mDynamicDetailAdapter.setEmptyView(empty_view)
    // Keeps header rows visible alongside the empty view instead of hiding them when there is no
    // data.
    mDynamicDetailAdapter.setHeaderAndEmpty(true)
    rv_dyanmic_view.run {
      // The list's own pull-to-refresh is off, which is why the listener's onRefresh is empty;
      // refreshing comes from the swipe layout wired at the end of initView.
      setPullRefreshEnabled(false)
      clearHeader()
      layoutManager = LinearLayoutManager(activity)
      if (type.equals("关注")){
        adapter = mFollowUserAdapter
      }else{
        adapter = mDynamicDetailAdapter
      }

      setLoadingListener(object : XRecyclerView.LoadingListener {
        override fun onRefresh() {
        }

        override fun onLoadMore() {
          // The page is raised before the request, so the reply callback sees mPage > 1 and
          // appends instead of replacing.
          mPage++
          getDataList(mPage)

        }
      })
    }
    // Opens the web detail page for the tapped post, passing its dynamicId; the position is
    // reduced by one before indexing mDataList.
    mDynamicDetailAdapter.setOnItemClickListener { adapter, view, i ->
      var buffPosition = i-1;
      LogUtils.e("buffPosition = ${buffPosition}")
      CommonWebActivity.loadUrl(activity!!, "http://h5.forecast-portal.example/view/dynamicDetails.html", "",mDataList[buffPosition].dynamicId)
    }
    // Child clicks in the plain feeds, all resolved against mDataList at clickNowPosition.
    mDynamicDetailAdapter.setOnItemChildClickListener { adapter, view, i ->
       clickNowPosition = i-1;
      LogUtils.e("clickNowPosition = $clickNowPosition")
      when (view.id) {
        // Sends the opposite of the current praiseFlag; the local flag and count change only when
        // setPraiseResult runs.
        R.id.ll_likes-> getPresenter().praiseAndUnPraise(SPUtils.getString("user_id"),mDataList[clickNowPosition].userId,mDataList[clickNowPosition].dynamicId,!mDataList[clickNowPosition].praiseFlag)
        R.id.ll_comment-> showCommentDialog()
        // Sends the opposite of followFlag; the flag is flipped locally in setFollowResult, where
        // followType decides what happens.
        R.id.btn_follow -> getPresenter().followAndUnFollow(SPUtils.getString("user_id"),mDataList[clickNowPosition].userId,!mDataList[clickNowPosition].followFlag)
        R.id.img_user ->{
          val userinfoIntent = Intent(activity, UserInfoNewActivity::class.java)
          userinfoIntent.putExtra("userid", mDataList[clickNowPosition].userId)
          startActivity(userinfoIntent)
        }
        R.id.ll_share ->{
          val realeseDyamicIntent = Intent(activity, ReleaseDynamicActivity::class.java)
          realeseDyamicIntent.putExtra("type", "forward")
          realeseDyamicIntent.putExtra("dynamicId", mDataList[clickNowPosition].dynamicId)
          realeseDyamicIntent.putExtra("sender", mDataList[clickNowPosition].dynamicUserVo.username)
          realeseDyamicIntent.putExtra("send_content", mDataList[clickNowPosition].content)
          startActivity(realeseDyamicIntent)
        }
      }
    }
    // Child clicks in the follow feed, indexed into mFllowUserDataList. Post rows use mDyamicBean
    // and suggested-user rows use mFllowUser, so each view id belongs to one row type only.
    mFollowUserAdapter.setOnItemChildClickListener { adapter, view, i ->
      clickNowPosition = i-1;
      LogUtils.e("clickNowPosition = $clickNowPosition")
      when (view.id) {
        R.id.ll_likes-> getPresenter().praiseAndUnPraise(SPUtils.getString("user_id"),mFllowUserDataList[clickNowPosition].mDyamicBean?.userId!!,mFllowUserDataList[clickNowPosition].mDyamicBean?.dynamicId!!,!mFllowUserDataList[clickNowPosition].mDyamicBean?.praiseFlag!!)
        R.id.ll_comment-> showCommentDialog()
        R.id.btn_follow -> {
          // A follow from a post row flips the flag in place when the result arrives.
          followType = false
          getPresenter().followAndUnFollow(SPUtils.getString("user_id"),mFllowUserDataList[clickNowPosition].mDyamicBean?.userId!!,!mFllowUserDataList[clickNowPosition].mDyamicBean?.followFlag!!)
        }
        R.id.btn_follow_tow -> {
          // A follow from a suggested-user card always sends true (follow, never unfollow), and
          // followType makes setFollowResult reload the page instead of flipping a flag.
          followType = true
          getPresenter().followAndUnFollow(SPUtils.getString("user_id"),mFllowUserDataList[clickNowPosition].mFllowUser?.userId!!,true)
        }
        R.id.img_user ->{
          // The follow feed opens UserInfoActivity, whereas the plain feeds open
          // UserInfoNewActivity.
          val userinfoIntent = Intent(activity, UserInfoActivity::class.java)
          userinfoIntent.putExtra("userid", mFllowUserDataList[clickNowPosition].mDyamicBean?.userId)
          startActivity(userinfoIntent)
        }
        R.id.img_avatar ->{
          val userinfoIntent = Intent(activity, UserInfoActivity::class.java)
          userinfoIntent.putExtra("userid", mFllowUserDataList[clickNowPosition].mFllowUser?.userId)
          startActivity(userinfoIntent)
        }
        R.id.ll_share ->{
          val realeseDyamicIntent = Intent(activity, ReleaseDynamicActivity::class.java)
          realeseDyamicIntent.putExtra("type", "forward")
          realeseDyamicIntent.putExtra("dynamicId", mFllowUserDataList[clickNowPosition].mDyamicBean?.dynamicId)
          realeseDyamicIntent.putExtra("sender", mFllowUserDataList[clickNowPosition].mDyamicBean?.dynamicUserVo?.username)
          realeseDyamicIntent.putExtra("send_content", mFllowUserDataList[clickNowPosition].mDyamicBean?.content)
          startActivity(realeseDyamicIntent)
        }

      }
    }
    // Passes this fragment as the swipe layout's refresh listener, so a swipe calls onRefresh
    // below.
    ViewHelper.setRefreshLayout(activity, true, refresh_dyanmic_view, this)
  }

  private fun getHeaderFollowView(): View? {
    // Inflated against the list's parent for layout parameters but not attached; the adapter adds
    // it as a header.
    val headerView: View = layoutInflater.inflate(R.layout.item_no_dynamic_follow, rv_dyanmic_view.parent as ViewGroup, false)
    return headerView
  }

  // Page size is fixed at 20, which the reply callbacks compare against to decide when loading
  // more should stop.
  private fun getDataList(page: Int) {
    if (type.equals("最新")){
      getPresenter().getDynamicNewestList(page, 20,SPUtils.getString("user_id"))
    }else if (type.equals("精选")){
      getPresenter().getDynamicSelectedList(page, 20,SPUtils.getString("user_id"))
    }else if (type.equals("我的")){
      getPresenter().findMyDynamicVoPages(page, 20,SPUtils.getString("user_id"))
    }else{
      getPresenter().getDynamicFollowList(page, 20,SPUtils.getString("user_id"))
    }

  }

  // Builds a header holding a horizontal strip of topics and assigns mTopicAdapter;
  // setDynamicTopic uses that adapter, so this must have run before topics arrive.
  private fun getHeaderView(): View? {
    val headerView: View = layoutInflater.inflate(R.layout.item_dynamic_topic, rv_dyanmic_view.parent as ViewGroup, false)
    val rv_topic_view : RecyclerView = headerView.findViewById(R.id.rv_topic_view) as RecyclerView
    mTopicAdapter = TopicAdapter(R.layout.item_topic_small, mTopicDataList)
    rv_topic_view.run {
      layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
      adapter = mTopicAdapter
    }
    mTopicAdapter.setOnItemClickListener { adapter, view, i ->
    }
    return headerView
  }

  // The post is looked up when the user sends, not when the dialog opens, so it uses whatever
  // clickNowPosition holds at that moment.
  private fun showCommentDialog() {
    CommentDialog("我也来说说", object : CommentDialog.SendListener {
      override fun sendComment(content: String) {
        getPresenter().commentByDynamic(content, "", mDataList[clickNowPosition].dynamicId,SPUtils.getString("user_id"),mDataList[clickNowPosition].userId)
      }

    }).show(childFragmentManager, "comment")
  }


  // Example: page 1 returns 20 posts, so the list is replaced and loading more stays on; page 2
  // returns 7, so 27 posts are shown and noMoreLoading stops further pages. A total of 0 switches
  // to the empty state.
  override fun setDynamicNewestList(data: MutableList<DyamicBean>) {
    multiple_status_view.showContent()
    if (mPage == 1) mDataList.clear()
    mDataList.addAll(data)
    mDynamicDetailAdapter.notifyDataSetChanged()
    if (data.size < 20) {
      rv_dyanmic_view.noMoreLoading()
    }
    if (refresh_dyanmic_view.isRefreshing) refresh_dyanmic_view.isRefreshing = false
    if (mDataList.size == 0) {
      multiple_status_view.showEmpty()
    }
    rv_dyanmic_view.refreshComplete()
  }
  // Same paging rules as the newest feed, for the user's own posts.
  override fun setMyDynamicVoPages(data: MutableList<DyamicBean>) {
    multiple_status_view.showContent()
    if (mPage == 1) mDataList.clear()
    mDataList.addAll(data)
    mDynamicDetailAdapter.notifyDataSetChanged()
    if (data.size < 20) {
      rv_dyanmic_view.noMoreLoading()
    }
    if (refresh_dyanmic_view.isRefreshing) refresh_dyanmic_view.isRefreshing = false
    if (mDataList.size == 0) {
      multiple_status_view.showEmpty()
    }
    rv_dyanmic_view.refreshComplete()
  }

  // Same paging as the other feeds, but this one never switches the status view to empty; the
  // adapter's empty view covers an empty result.
  override fun setDynamicSelectedList(data: MutableList<DyamicBean>) {
    multiple_status_view.showContent()
    if (mPage == 1) mDataList.clear()
    mDataList.addAll(data)
    mDynamicDetailAdapter.notifyDataSetChanged()
    if (data.size < 20) {
      rv_dyanmic_view.noMoreLoading()
    }
    if (refresh_dyanmic_view.isRefreshing) refresh_dyanmic_view.isRefreshing = false
    rv_dyanmic_view.refreshComplete()

  }

  // The follow feed rows are rebuilt on page 1 and appended to for later pages, in step with
  // mDataList.
  override fun setDynamicFollowList(data: FollowDynamicBean) {
    // Each post becomes a type 1 row.
    if (mPage == 1) mFllowUserDataList.clear()
    for (item in data.dynamicVoList) {
      mFllowUserDataList.add(DyamicFollowBean(item,null,1))
    }
    // Suggested users are added only when the first page has no posts. The headerLayoutCount check
    // stops a second header being added, since initView already added one for this feed.
    if (mPage == 1 && data.dynamicVoList.size == 0){
      for (item in data.fllowUserList) {
        mFllowUserDataList.add(DyamicFollowBean(null,item,2))
      }
      if (mFollowUserAdapter.headerLayoutCount == 0){
        mFollowUserAdapter.addHeaderView(getHeaderFollowView())
      }
    }else{
      // Any reply with posts, or any later page, drops the header.
      mFollowUserAdapter.removeAllHeaderView()
    }
    multiple_status_view.showContent()
    if (mPage == 1) mDataList.clear()
    // The same post objects are added to mDataList so the result callbacks, which index mDataList,
    // change the beans the follow rows draw.
    mDataList.addAll(data.dynamicVoList)
    mDynamicDetailAdapter.notifyDataSetChanged()
    // Example: 20 posts leave loading more on, while 12 posts, or none, call noMoreLoading.
    if (data.dynamicVoList.size < 20) {
      rv_dyanmic_view.noMoreLoading()
    }
    if (refresh_dyanmic_view.isRefreshing) refresh_dyanmic_view.isRefreshing = false
    mFollowUserAdapter.notifyDataSetChanged()
    rv_dyanmic_view.refreshComplete()

  }

  // Replaces the whole topic list; uses mTopicAdapter, which getHeaderView sets.
  override fun setDynamicTopic(data: MutableList<TopicBean>) {
    mTopicDataList.clear()
    mTopicDataList.addAll(data)
    mTopicAdapter.notifyDataSetChanged()
  }

  // When the follow came from a suggested-user card, the current page is requested again; with
  // mPage at 1 this rebuilds the follow rows from the server. Otherwise followFlag is flipped on
  // the post at clickNowPosition.
  override fun setFollowResult() {
      if (followType == true){
        getDataList(mPage)
      }else{
        mDataList[clickNowPosition].followFlag = !mDataList[clickNowPosition].followFlag
        mDataList[clickNowPosition] = mDataList[clickNowPosition]
        mDynamicDetailAdapter.notifyDataSetChanged()
        mFollowUserAdapter.notifyDataSetChanged()
      }

  }

  // Example: a post with praiseCount 4 and praiseFlag false becomes true with count 5 after the
  // reply; unliking takes it back to 4.
  override fun setPraiseResult() {
    mDataList[clickNowPosition].praiseFlag = !mDataList[clickNowPosition].praiseFlag
    if (mDataList[clickNowPosition].praiseFlag){
      mDataList[clickNowPosition].praiseCount++
    }else{
      mDataList[clickNowPosition].praiseCount--
    }
    mDataList[clickNowPosition] = mDataList[clickNowPosition]
    mDynamicDetailAdapter.notifyDataSetChanged()
    mFollowUserAdapter.notifyDataSetChanged()
  }

  // Adds one to the comment count of the post at clickNowPosition once the server accepts the
  // comment.
  override fun setCommentByDynamicResult() {
    mDataList[clickNowPosition].commentCount++
    mDataList[clickNowPosition] = mDataList[clickNowPosition]
    mDynamicDetailAdapter.notifyDataSetChanged()
    mFollowUserAdapter.notifyDataSetChanged()
  }



  // Going back to page 1 makes the reply replace the lists instead of appending; the list's reset
  // runs before the request goes out.
  override fun onRefresh() {
    mPage = 1
    rv_dyanmic_view.reset()
    getDataList(mPage)
  }

  override fun showLoading() {
  }

  override fun hideLoading() {
  }

  // The toast is shown only while the fragment is attached to an activity; the swipe spinner is
  // stopped either way, and mPage keeps its value.
  override fun showErrorMsg(msg: String) {
    activity?.let { ToastUtils.showError(it, msg) }
    refresh_dyanmic_view.isRefreshing = false
  }

  // Binds one post row for the plain feeds; the follow feed repeats this layout in
  // FollowUserAdapter type 1.
  class DynamicDetailAdapter(layoutResId: Int, data: List<DyamicBean>) :
          BaseQuickAdapter<DyamicBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DyamicBean) {
      // Any exception while binding silently stops the rest of this row's binding.
      try {
        ImageLoaderManager.loadCircleImage(mContext, item.dynamicUserVo.iconUrl,helper.getView(R.id.img_user))
        helper.setText(R.id.tv_username, item.dynamicUserVo?.username)
        helper.setText(R.id.tv_user_age, item.dynamicUserVo?.age.toString())
        helper.setText(R.id.tv_content, item.content)
        helper.setText(R.id.tv_comment_num, item.commentCount.toString())
        helper.setText(R.id.tv_fabulous_num, item.praiseCount.toString())
        helper.setText(R.id.tv_share_num, item.shareCount.toString())
        helper.setText(R.id.btn_follow, if (item.followFlag) "已关注" else "+ 关注")
        helper.setImageResource(R.id.img_likes, if (item.praiseFlag) R.mipmap.icon_fabulous else R.mipmap.icon_fabulous_un)
        // The shared-post block shows only when dynamicType is not "RELEASE".
        helper.setGone(R.id.ll_share_item, !item.dynamicType.equals("RELEASE") )
        helper.setText(R.id.tv_owne, item.shareUserName.toString())
        helper.setText(R.id.tv_info, item.shareContent.toString())
        // These ids are sent to the fragment's child-click listener.
        helper.addOnClickListener(R.id.btn_follow)
        helper.addOnClickListener(R.id.img_user)
        helper.addOnClickListener(R.id.ll_comment)
        helper.addOnClickListener(R.id.ll_likes)
        helper.addOnClickListener(R.id.ll_share)
        // An empty minutes-ago text falls back to "刚刚"; the read count follows after a bar.
        helper.setText(R.id.tv_time_readnum,"${if (TextUtils.isEmpty(item.dynamicMinAgo))"刚刚" else item.dynamicMinAgo} | ${item.readCount}阅读")
        // The follow button is hidden on the user's own posts.
        helper.setVisible(R.id.btn_follow,!item.userId.equals(SPUtils.getString("user_id")))
        // Any sex value other than "MALE", including null, gets the other icon and background.
        helper.setImageResource(R.id.img_user_sex,if (item.dynamicUserVo!!.sex.equals("MALE")) R.mipmap.icon_nan  else R.mipmap.icon_nv)
        helper.setBackgroundRes(R.id.ll_sex, if (item.dynamicUserVo!!.sex.equals("MALE")) R.drawable.shape_age_nan  else R.drawable.shape_age_nv)
        val images: java.util.ArrayList<ImageInfo> = java.util.ArrayList<ImageInfo>()
        val imagesStr: java.util.ArrayList<String> = java.util.ArrayList<String>()

        if (item.fileType.equals("PIC")){
          // Example: fileUrls "a,b,c" yields three ImageInfo entries whose origin and thumbnail
          // are the same string; images feeds the full-screen preview and imagesStr feeds the
          // grid.
          val tmepFilesUrl: List<String> = item.fileUrls.split(",")
          tmepFilesUrl.forEach {
            val imageInfo: ImageInfo = ImageInfo()
            imageInfo.setOriginUrl(it)
            imageInfo.setThumbnailUrl(it)
            images.add(imageInfo)
            imagesStr.add(imageInfo.getThumbnailUrl())
          }
        }
        val imageLayout:NineGridImageLayout = helper.getView(R.id.img_layout)
        // The grid is hidden for non-picture posts, but setData still runs, with an empty list.
        imageLayout.setVisibility(if (item.fileType.equals("PIC")) View.VISIBLE else View.GONE)
        imageLayout.setSpacing(10)
        imageLayout.setData(imagesStr,1f)
        // The preview opens at the tapped index over the same images list, so positions in the
        // grid and in the preview match.
        imageLayout.onItemClick{ _, position ->
          ImagePreview.getInstance()
            .setContext(mContext)
            .setIndex(position)
            .setImageInfoList(images)
            .setShowDownButton(true).setShowOriginButton(false).setFolderName("BigImageViewDownload")
            .setScaleLevel(1, 3, 8)
            .setZoomTransitionDuration(500)
            .start()
        }
        imageLayout.loadImages {imageView:ImageView, url:String ->
          ImageLoaderManager.loadRoundImage(mContext, url, imageView, 3)
        }

        // A new topic adapter is built on every bind, and the strip is hidden when the post has no
        // topics.
        val rv_topic_view : RecyclerView = helper.getView(R.id.rv_topic_view)
        val mDynamicTopicList: MutableList<DynamicTopic> = mutableListOf<DynamicTopic>()
        for(i in item.dynamicTopicList){
          mDynamicTopicList.add(i)
        }
        if (mDynamicTopicList.size == 0){
          rv_topic_view.visibility = View.GONE
        }else{
          rv_topic_view.visibility = View.VISIBLE
        }
        val mDynamicTopicAdapter = DynamicTopicAdapter(R.layout.item_topic_text, mDynamicTopicList)
        rv_topic_view.run {
          layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
          adapter =  mDynamicTopicAdapter
        }
        // Opens TopicDetailActivity with the tapped topic's name and id.
        mDynamicTopicAdapter.setOnItemClickListener { adapter, view, i ->
          val intent = Intent(mContext, TopicDetailActivity::class.java)
          intent.putExtra("topicName", mDynamicTopicList[i].topicName)
          intent.putExtra("topicId", mDynamicTopicList[i].dynamicTopicId)
          mContext.startActivity(intent)
        }
      }catch (e:Exception){

      }

    }
  }

  class TopicAdapter(layoutResId: Int, data: List<TopicBean>) :
          BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TopicBean) {
      // Topic icon drawn with corner radius 5 above its name.
      ImageLoaderManager.loadRoundImage(mContext, item.iconUrl,  helper.getView(R.id.img_topic),5)
      helper.setText(R.id.tv_topic, item.topicName)
    }
  }

  class DynamicTopicAdapter(layoutResId: Int, data: List<DynamicTopic>) :
    BaseQuickAdapter<DynamicTopic, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DynamicTopic) {
      // Shows the topic name wrapped in # marks.
      helper.setText(R.id.tv_topic_text, "#${item.topicName}#")
    }
  }

  // Draws the follow feed's mixed rows. The view types 1 and 2 registered here are the same
  // numbers passed as the third constructor argument when rows are built in setDynamicFollowList.
  class FollowUserAdapter(data: List<DyamicFollowBean>) :
    BaseMultiItemQuickAdapter<DyamicFollowBean, BaseViewHolder>(data) {
    init {
      addItemType(1, R.layout.item_dynamic)
      addItemType(2, R.layout.item_dynamic_follow)
    }
    override fun convert(helper: BaseViewHolder, item: DyamicFollowBean) {
         when(helper.itemViewType){
           // Post row: bound like DynamicDetailAdapter but with no topic strip and no try block,
           // and mDyamicBean must be non-null.
           1 ->{
             ImageLoaderManager.loadCircleImage(mContext, item.mDyamicBean!!.dynamicUserVo.iconUrl,helper.getView(R.id.img_user))
             helper.setText(R.id.tv_username, item.mDyamicBean!!.dynamicUserVo?.username)
             helper.setText(R.id.tv_user_age, item.mDyamicBean!!.dynamicUserVo?.age.toString())
             helper.setText(R.id.tv_content, item.mDyamicBean!!.content)
             helper.setText(R.id.tv_comment_num, item.mDyamicBean!!.commentCount.toString())
             helper.setText(R.id.tv_fabulous_num, item.mDyamicBean!!.praiseCount.toString())
             helper.setText(R.id.tv_share_num, item.mDyamicBean!!.shareCount.toString())
             helper.setText(R.id.btn_follow, if (item.mDyamicBean!!.followFlag) "已关注" else "+ 关注")
             helper.setImageResource(R.id.img_likes, if (item.mDyamicBean!!.praiseFlag) R.mipmap.icon_fabulous else R.mipmap.icon_fabulous_un)
             helper.setGone(R.id.ll_share_item, !item.mDyamicBean!!.dynamicType.equals("RELEASE") )
             helper.setText(R.id.tv_owne, item.mDyamicBean!!.shareUserName.toString())
             helper.setText(R.id.tv_info, item.mDyamicBean!!.shareContent.toString())
             helper.addOnClickListener(R.id.btn_follow)
             helper.addOnClickListener(R.id.img_user)
             helper.addOnClickListener(R.id.ll_comment)
             helper.addOnClickListener(R.id.ll_likes)
             helper.addOnClickListener(R.id.ll_share)
             helper.setText(R.id.tv_time_readnum,"${if (TextUtils.isEmpty(item.mDyamicBean!!.dynamicMinAgo))"刚刚" else item.mDyamicBean!!.dynamicMinAgo} | ${item.mDyamicBean!!.readCount}阅读")
             helper.setVisible(R.id.btn_follow,!item.mDyamicBean!!.userId.equals(SPUtils.getString("user_id")))
             helper.setImageResource(R.id.img_user_sex,if (item.mDyamicBean!!.dynamicUserVo!!.sex.equals("MALE")) R.mipmap.icon_nan  else R.mipmap.icon_nv)
             helper.setBackgroundRes(R.id.ll_sex, if (item.mDyamicBean!!.dynamicUserVo!!.sex.equals("MALE")) R.drawable.shape_age_nan  else R.drawable.shape_age_nv)
             val images: java.util.ArrayList<ImageInfo> = java.util.ArrayList<ImageInfo>()
             val imagesStr: java.util.ArrayList<String> = java.util.ArrayList<String>()

             // Same comma split as the plain adapter: each URL is both origin and thumbnail.
             if (item.mDyamicBean!!.fileType.equals("PIC")){
               val tmepFilesUrl: List<String> = item.mDyamicBean!!.fileUrls.split(",")
               tmepFilesUrl.forEach {
                 val imageInfo: ImageInfo = ImageInfo()
                 imageInfo.setOriginUrl(it)
                 imageInfo.setThumbnailUrl(it)
                 images.add(imageInfo)
                 imagesStr.add(imageInfo.getThumbnailUrl())
               }
             }
             val imageLayout: NineGridImageLayout = helper.getView(R.id.img_layout)
             imageLayout.setVisibility(if (item.mDyamicBean!!.fileType.equals("PIC")) View.VISIBLE else View.GONE)
             imageLayout.setSpacing(10)
             imageLayout.setData(imagesStr,1f)
             imageLayout.onItemClick{ _, position ->
               ImagePreview.getInstance()
                 .setContext(mContext)
                 .setIndex(position)
                 .setImageInfoList(images)
                 .setShowDownButton(true).setShowOriginButton(false).setFolderName("BigImageViewDownload")
                 .setScaleLevel(1, 3, 8)
                 .setZoomTransitionDuration(500)
                 .start()
             }
             imageLayout.loadImages {imageView:ImageView, url:String ->
               ImageLoaderManager.loadRoundImage(mContext, url, imageView, 3)
             }

           }
           // Suggested-user card; the btn_follow_tow and img_avatar clicks are handled by the
           // follow-feed listener in initView.
           2 ->{
             ImageLoaderManager.loadCircleImage(mContext, item.mFllowUser?.iconUrl,helper.getView(R.id.img_avatar))
             helper.setText(R.id.tv_username, item.mFllowUser?.username)
             helper.setText(R.id.tv_user_signature, item.mFllowUser?.signature)
             helper.setText(R.id.tv_user_age, item.mFllowUser?.age.toString())
             helper.addOnClickListener(R.id.btn_follow_tow)
             helper.addOnClickListener(R.id.img_avatar)
             // A null user or a sex other than "MALE" gives the non-male icon and background.
             helper.setImageResource(R.id.img_user_sex,if (item.mFllowUser?.sex.equals("MALE")) R.mipmap.icon_nan  else R.mipmap.icon_nv)
             helper.setBackgroundRes(R.id.ll_sex, if (item.mFllowUser?.sex.equals("MALE")) R.drawable.shape_age_nan  else R.drawable.shape_age_nv)
           }
         }



    }
  }

}
