/*
 * Shows a user's profile page with personal details, a five-column grid of posted pictures and a
 * four-column grid of received gifts. It lets the viewer follow, unfollow or block the user, or,
 * on their own page, edit details and add or delete pictures. Which controls appear depends on
 * whether the shown id, read from the "userid" extra, equals the "user_id" kept in SPUtils. The
 * flow is presenter-driven: initView wires clicks to presenter calls, initData builds the adapters
 * and asks for the gift list, and onResume asks for the profile. The presenter answers through the
 * IView callbacks, which refill the backing lists and notify the adapters. Adding a picture is a
 * chain: gallery result, KkOssUtil upload, UpLoadFileEvent in onEvent, insertUserPic, and finally
 * a profile refetch in insertUserPicResult.
 */
package com.pelvino.weather.module.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.ReceivedGiftBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.domin.UserPersonalInfo
import com.pelvino.weather.domin.UserPic
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KkOssUtil
import com.pelvino.weather.view.SpaceItemDecoration
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class UserInfoActivity : BaseMvpActivity<UserInfoContract.IPresenter>(), UserInfoContract.IView {
    //    用户动态图片list
    var mDataList = ArrayList<UserPic>()
    /**
     * Created in initData around mDataList itself, so later updates clear and refill that same
     * list instead of assigning a new one.
     */
    private lateinit var mUserPicAdapter: UserPicAdapter

    //    送礼物排行榜的list
    private var mDataReceivedGiftList = ArrayList<ReceivedGiftBean>()
    private lateinit var mUserGiftAdapter: UserGiftAdapter

    //    个人信息
    lateinit var mUserPersonalInfo: UserPersonalInfo

    private var userPicNum = 0

    //    当前展示的用户 userId
    var showUserId: String = "1173631800553410560"
    /**
     * Filled from the profile only when another user's page has chatLiveFlag set; otherwise it
     * stays empty.
     */
    private var roomId = ""

    override fun registerPresenter(): Class<UserInfoPresenter> {
        return UserInfoPresenter::class.java
    }

    /**
     * Answers true; the picture upload reaches this screen as an event handled in onEvent.
     */
    override fun isHasBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initView() {
        // The `!!` throws if the starting Intent carries no "userid" extra, so every caller must
        // supply it.
        showUserId = intent.getStringExtra("userid")!!

        setMiuiStatusBar(Color.parseColor("#51D0C2"))
        findViewById<QMUITopBar>(R.id.topbar).setTitle("")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Own-page check: only here does the top bar get the edit button, and the bottom bar and
        // distance are hidden.
        if (showUserId == SPUtils.getString("user_id")) {
            findViewById<QMUITopBar>(R.id.topbar).addRightImageButton(R.mipmap.icon_bianji, R.id.pass)
                    .setOnClickListener {
                        // This reads mUserPersonalInfo, which is only assigned in
                        // setUserPersonalInfo, so a click before the first profile load does nothing.
                        if (!::mUserPersonalInfo.isInitialized) return@setOnClickListener
                        // Passes the currently loaded profile fields as strings, so the editor
                        // opens pre-filled; the refetch in onResume shows the edits on return.
                        startActivity(Intent(this@UserInfoActivity, ModifyPersonalInfoActivity::class.java).apply {
                            putExtra("sex", mUserPersonalInfo.sex.toString())
                            putExtra("age", mUserPersonalInfo.age.toString())
                            putExtra("signature", mUserPersonalInfo.signature.toString())
                            putExtra("username", mUserPersonalInfo.username.toString())
                            putExtra("iconUrl", mUserPersonalInfo.icon.toString())
                            putExtra("iconId", mUserPersonalInfo.iconId.toString())
                        })
                    }
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<TextView>(R.id.tv_user_distance).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_hy).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_qzt).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_hy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_qzt).visibility = View.VISIBLE

            // Another user's page gets a menu button instead, which opens the block sheet.
            findViewById<QMUITopBar>(R.id.topbar).addRightImageButton(R.mipmap.icon_more_menu, R.id.pass)
                    .setOnClickListener {
                        showBottomListSheet()
                    }
        }

//        私聊
        findViewById<QMUIRoundButton>(R.id.btn_private_chat).setOnClickListener {
            // Same guard as the edit button: clicks before the first profile load are ignored.
            if (!::mUserPersonalInfo.isInitialized) return@setOnClickListener
            if (TextUtils.isEmpty(mUserPersonalInfo.neteaseAccid)) {
                ToastUtils.showError(this@UserInfoActivity, "用户 neteaseAccid 为空!")
            }
        }

//        关注
        findViewById<QMUIRoundButton>(R.id.btn_follow).setOnClickListener {
            if (!::mUserPersonalInfo.isInitialized) return@setOnClickListener
            // The cached isAttention picks the branch: unfollowing asks for confirmation first,
            // following is sent at once. Either way the answer comes back through setFollowResult,
            // which refetches the profile so the button label updates.
            if (mUserPersonalInfo.isAttention) {
                QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("取消关注后对方将不再是您的好友哦～")
                        .addAction("再考虑下") { dialog, _ -> dialog.dismiss() }
                        .addAction(0, "取消关注", QMUIDialogAction.ACTION_PROP_NEGATIVE)
                        { dialog, _ ->
                            presenter.followAndUnFollow(SPUtils.getString("user_id"), showUserId, false)
                            dialog.dismiss()
                        }
                        .show()
            } else {
                presenter.followAndUnFollow(SPUtils.getString("user_id"), showUserId, true)
            }
        }

        // The live-room lookup result is delivered to setFindLiveById.
        findViewById<LinearLayout>(R.id.ll_qzt).setOnClickListener {
            presenter.findLiveById()
        }
    }

    override fun initData() {
        // Fresh lists are made before the adapters below are built, so each adapter holds these
        // exact instances.
        mDataList = ArrayList()
        mDataReceivedGiftList = ArrayList()

//      初始化用户动态列表
        mUserPicAdapter = UserPicAdapter(R.layout.item_user_pic, mDataList)
        findViewById<RecyclerView>(R.id.rv_user_pic_list).apply {
            // Five columns, matching the five-picture limit at which setUserPersonalInfo stops
            // adding the add tile.
            layoutManager = GridLayoutManager(this@UserInfoActivity, 5)
            adapter = mUserPicAdapter
            addItemDecoration(SpaceItemDecoration(10, 0))
        }

        // An entry with an empty userId is the add-picture placeholder; any other entry opens the
        // preview.
        mUserPicAdapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.isEmpty(mDataList[position].userId)) {
//                添加动态
                selPic()
            } else {
                // setIndex uses the adapter position while the preview list drops the placeholder.
                // This only lines up because the placeholder is always appended last. For example,
                // with 3 pictures plus the tile at 3, tapping position 1 opens the second of 3
                // preview images.
                ImagePreview.getInstance()
                        .setContext(this@UserInfoActivity)
                        .setIndex(position)
                        .setImageInfoList(
                                ArrayList<ImageInfo>().apply {
                                    // Keeps only real pictures, skipping the placeholder, so the
                                    // preview never shows the add tile.
                                    mDataList.forEachIndexed { index, mUserPic ->
                                        if (!TextUtils.isEmpty(mDataList[index].userId)) {
                                            add(ImageInfo().apply {
                                                originUrl = mDataList[index].userPicUrl
                                                thumbnailUrl = mDataList[index].userPicUrl
                                            })
                                        }
                                    }
                                }
                        )
                        .setShowDownButton(true)
                        .setShowOriginButton(false)
                        .setFolderName("BigImageViewDownload")
                        .setScaleLevel(1, 3, 8)
                        .setZoomTransitionDuration(500)
                        .start()
            }
        }

        // Deletion is offered only on one's own page; on other pages a long press does nothing.
        mUserPicAdapter.setOnItemLongClickListener { _, _, position ->
            if (showUserId == SPUtils.getString("user_id")) {
                QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("确定要删除吗？")
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE)
                        { dialog, index ->
                            presenter.removeUserPic(mDataList[position].userPicId, SPUtils.getString("user_id"))
                            // The removal result arrives in removeUserPicResult, which refetches
                            // the profile and so rebuilds the grid.
                            dialog.dismiss()
                        }
                        .show()
            }
            false
        }

//      TA 收到的礼物列表
        mUserGiftAdapter = UserGiftAdapter(R.layout.item_user_received_gift, mDataReceivedGiftList)
        // Four columns. The gift list is requested only once, here, while the profile is refetched
        // on every resume.
        findViewById<RecyclerView>(R.id.rv_user_received_gift_list).apply {
            layoutManager = GridLayoutManager(this@UserInfoActivity, 4)
            adapter = mUserGiftAdapter
            addItemDecoration(SpaceItemDecoration(10, 0))
        }

//        获取本用户的收到礼物列表
        presenter.findUserGiftListByUserId(showUserId)
    }

    override fun setUserPersonalInfo(data: UserPersonalInfo) {
        // Assigned first; this is what unlocks the isInitialized guards on the edit, chat and
        // follow buttons.
        mUserPersonalInfo = data
        findViewById<TextView>(R.id.tv_user_distance).text = "距离：" + data.distance
        findViewById<TextView>(R.id.tv_user_name).text = data.username
        findViewById<TextView>(R.id.tv_level).text = data.levelName
        findViewById<TextView>(R.id.tv_user_id).text = "ID：" + data.dyId.toString()
        findViewById<TextView>(R.id.tv_good_friend_num).text = data.friendsNum.toString()
        findViewById<TextView>(R.id.tv_follow_num).text = data.attentionNum.toString()
        findViewById<TextView>(R.id.tv_fans_num).text = data.funNum.toString()
        findViewById<TextView>(R.id.tv_personalized_signature).text = data.signature.toString()
        // Label reflects isAttention from the latest fetch, so it changes only after
        // setFollowResult's refetch completes.
        findViewById<QMUIRoundButton>(R.id.btn_follow).text = if (data.isAttention) "已关注" else "+ 关注"
        findViewById<TextView>(R.id.tv_addr).text = data.nowCity
        findViewById<TextView>(R.id.tv_user_age).text = data.age.toString()
        // Only the exact value "MALE" picks the male icon and background; any other value gets the
        // female ones.
        findViewById<ImageView>(R.id.img_user_sex)
                .setImageResource(if (data.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
        findViewById<LinearLayout>(R.id.ll_user_sex_bg)
                .setBackgroundResource(if (data.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)

        //        用户头像
        ImageLoaderManager.loadCircleImage(this, data.icon,
                findViewById<ImageView>(R.id.tv_user_pic))

        // Applies only to other users' pages; on one's own page the live entry stays hidden from
        // initView.
        if (showUserId != SPUtils.getString("user_id")) {
            if (data.chatLiveFlag) {
                roomId = data.roomId
                findViewById<LinearLayout>(R.id.ll_qzt).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_qzt).visibility = View.GONE
            }
        }

        userPicNum = data.userPicNum

        // The list is rebuilt on every profile load, so the placeholder appended below can never
        // pile up across refetches.
        mDataList.clear()
        mDataList.addAll(data.userPics)

        // Own page only, and only below five pictures. With 3 pictures the grid shows 4 tiles, the
        // last being the add tile; with 5 there is no add tile, so no more can be added from the
        // grid.
        if (mDataList.size < 5) {
            if (showUserId == SPUtils.getString("user_id")) {
                mDataList.add(UserPic(0, "", "", "", ""))
            }
        }

        mUserPicAdapter.notifyDataSetChanged()
    }

    /**
     * Sums giftNum over all entries for the header. For example, entries with 3 and 2 give
     * "TA收到的礼物（5）", and an empty list gives 0.
     */
    override fun setUserGiftList(data: List<ReceivedGiftBean>) {
        var giftTotal = 0
        data.forEach {
            giftTotal += it.giftNum
        }
        findViewById<TextView>(R.id.tv_total_gift).text = "TA收到的礼物（$giftTotal）"

        mDataReceivedGiftList.clear()
        mDataReceivedGiftList.addAll(data)

        mUserGiftAdapter.notifyDataSetChanged()
    }

    /**
     * Refetches the whole profile rather than flipping state locally, so the follow label and
     * friend/fan counts come from the same response.
     */
    override fun setFollowResult() {
        presenter.getUserPersonalInfo(SPUtils.getString("user_id"), showUserId)
    }

    override fun setFindLiveById(data: RoomListNewBean) {

    }

    override fun setOpenRoomResult(data: OpenRoomBean) {

    }

    override fun setUpdateUserPersonalInfoResult() {
    }

    /**
     * Only shows a toast; the page itself is left as it is.
     */
    override fun setPutBlacklistResult() {
        ToastUtils.showToast(this, "拉黑成功！")
    }

    /**
     * Final step of the add-picture chain: reloading the profile brings in the new picture and
     * recomputes the add tile.
     */
    override fun insertUserPicResult() {
        presenter.getUserPersonalInfo(SPUtils.getString("user_id"), showUserId)
    }

    override fun setUserPersonalInfoNew(data: OtherUserInfoBean) {
    }

    override fun removeUserPicResult() {
        presenter.getUserPersonalInfo(SPUtils.getString("user_id"), showUserId)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Presenter errors are shown as an error toast; the page keeps whatever data it had.
     */
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    //   用户动态图片的adapter
    class UserPicAdapter(layoutResId: Int, data: List<UserPic>) : BaseQuickAdapter<UserPic, BaseViewHolder>(layoutResId, data) {
        /**
         * Mirrors the activity's placeholder rule: an empty userId renders the local add icon
         * instead of loading a URL.
         */
        override fun convert(helper: BaseViewHolder, item: UserPic) {
            if (TextUtils.isEmpty(item.userId)) {
                helper.setImageResource(R.id.img_user_pic, R.mipmap.add)
            } else {
                ImageLoaderManager.loadImage(mContext, item.userPicUrl, helper.getView(R.id.img_user_pic))
            }
        }
    }

    //   用户收到礼物的adapter
    class UserGiftAdapter(layoutResId: Int, data: List<ReceivedGiftBean>) : BaseQuickAdapter<ReceivedGiftBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ReceivedGiftBean) {
            ImageLoaderManager.loadImage(mContext, item.giftIcon, helper.getView(R.id.img_gift_pic))
            helper.setText(R.id.tv_gift_name, item.giftName)
            // Count is shown with an "X" prefix, e.g. giftNum 3 becomes "X3".
            helper.setText(R.id.tv_gift_num, "X" + item.giftNum.toString())
        }
    }

    /**
     * 打开相機相冊
     */
    private fun selPic() {
        // Request code 188 must match the check in onActivityResult. maxSelectNum(1) caps the pick
        // at one image, which is why only the first result is read there.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径,可不填
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)// 显示多少秒以内的视频or音频也可适用 int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .selectionMedia(null)// 是否传入已选图片
                .forResult(188)
    }

    private fun showBottomListSheet() {
        // The single item is matched by its tag in the when below; the sheet is dismissed
        // whichever item is tapped.
        QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem("拉黑")
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    when (tag) {

                        "拉黑" -> {
                            // Argument order here is the shown user first and the current user
                            // second, the reverse of followAndUnFollow.
                            presenter.putBlacklist(showUserId, SPUtils.getString("user_id"))
                        }
                    }
                    dialog?.dismiss()
                }
                .build()
                .show()
    }

    /**
     * 选择拍照、相册返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match, so a cancelled picker leaves everything
        // unchanged.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            //图片、视频、音频选择结果回调
            val file = PictureSelector.obtainMultipleResult(data)[0]
            // Only the first selected item's local path is used; maxSelectNum(1) in selPic keeps
            // the result to one item.
            val uploadImg = file.path
            // The upload is started here but finishes elsewhere: its completion comes back as an
            // UpLoadFileEvent in onEvent.
            KkOssUtil(this).upLoadFile(uploadImg, 0)
        }
    }

    override fun onEvent(event: EventMap.BaseEvent?) {
        if (event is EventMap.UpLoadFileEvent) {
            // Every UpLoadFileEvent is recorded as a picture of the stored current user, whichever
            // page is shown; other event types are ignored.
            presenter.insertUserPic(event.path, SPUtils.getString("user_id"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including the first, because initData never requests the profile.
        // This is also how edits made in ModifyPersonalInfoActivity show up on return.
        presenter.getUserPersonalInfo(SPUtils.getString("user_id"), showUserId)
    }
}
