/*
 * Composes and publishes a post, either an original post with up to nine picked images and chosen
 * topics, or a forward of an existing post described by intent extras. initView builds the picture
 * grid and the topic entry, and initData reads the mode from the intent and wires the publish
 * button. Images are uploaded one at a time through KkOssUtil, and each finished upload arrives in
 * onEvent as an UpLoadFileEvent, which starts the next upload or, after the last one, sends the
 * joined keys to the presenter. Topics come from the intent or from a SelectTopicEvent and are
 * merged into comma-joined ids and names. The presenter's success callbacks close the screen.
 */
package com.pelvino.weather.module.calendar

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.TopicBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.UploadDynamicContract
import com.pelvino.weather.module.login.UploadDynamicPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KkOssUtil
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_release_dynamic.*

/**
 * 发布动态
 */
class ReleaseDynamicActivity : BaseMvpActivity<UploadDynamicContract.IPresenter>(), UploadDynamicContract.IView {


    // Paths shown in the picture grid: one per selected image, plus a trailing empty string that
    // renders as the add tile while fewer than nine images are chosen.
    private lateinit var mDataList: ArrayList<String>
    // Current picker result. Its order sets the upload order, and its size tells onEvent when the
    // last upload has finished. It is passed back to the picker so earlier choices stay selected.
    private lateinit var images: List<LocalMedia>
    private lateinit var mHomeDetailAdapter: HomeDetailAdapter
    private lateinit var mKkOssUtil: KkOssUtil
    // Keys reported by finished uploads, in arrival order. It is cleared at each publish so a
    // second attempt starts from an empty list.
    private lateinit var mKeyList: ArrayList<String>
    private lateinit var label: ArrayList<String>
    // Selected topics with duplicates removed through a HashSet, so TopicBean equality decides
    // what counts as a duplicate. After that pass, the order follows the set's iteration rather
    // than the selection order.
    private lateinit var labelBuff: ArrayList<TopicBean>

    /**
     * 转发还是动态，转发时为 forward
     */
    private var type: String = ""
    // Comma-joined ids of the selected topics; for example, ids 3 and 7 give "3,7". It stays empty
    // until a topic is set.
    private var topicIds: String = ""
    private var topicNames: String = ""
    // Id of the post being forwarded; it is only filled in forward mode.
    private var dynamicId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_release_dynamic
    }

    // Returns true so that onEvent receives upload and topic-selection events.
    override fun isHasBus(): Boolean {
        return true
    }

    override fun registerPresenter(): Class<UploadDynamicPresenter> {
        return UploadDynamicPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mDataList = ArrayList()
        mKeyList = ArrayList()
        mKkOssUtil = KkOssUtil(this)
        // Starts with one empty entry so the grid shows only the add tile before any picture is
        // chosen.
        mDataList.add("")
        mHomeDetailAdapter = HomeDetailAdapter(R.layout.item_sel_pic, mDataList)
        rv_sel_pic_view.layoutManager = GridLayoutManager(this, 3)
        rv_sel_pic_view.adapter = mHomeDetailAdapter
        // Any tile, whether an image or the add tile, reopens the picker.
        mHomeDetailAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            selPic()
        }
        rl_add_topic.setOnClickListener {
            // The chosen topic comes back as a SelectTopicEvent handled in onEvent, not as an
            // activity result.
            startActivity(Intent(this, TopicListActivity::class.java));
        }

    }

    override fun initData() {
        //点击的标签
        label = ArrayList()
        labelBuff = ArrayList()
        images = ArrayList()
        // "forward" switches to forwarding mode; any other value means a new post.
        type = intent.getStringExtra("type")
        if (type == "forward") {
            dynamicId = intent.getStringExtra("dynamicId")
            ll_add_pic.visibility = View.GONE
            ll_forward_content.visibility = View.VISIBLE
            tv_sender.text = intent.getStringExtra("sender")
            tv_send_content.text = intent.getStringExtra("send_content")

        } else {
            ll_add_pic.visibility = View.VISIBLE
            ll_forward_content.visibility = View.GONE
            try {
                // A TopicBean extra preselects that topic. When the extra is absent, casting null
                // to TopicBean throws, the exception is swallowed, and no topic is selected.
                setTopicData(intent.getSerializableExtra("topicdata") as TopicBean)

            } catch (e: Exception) {
            }

        }

        topbar.setTitle("发布动态")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("发布", R.id.pass).setOnClickListener {
            // Empty or whitespace-only text blocks publishing in both modes.
            if (TextUtils.isEmpty(edt_content.text.trim())) {
                ToastUtils.showError(this, "请说说你的知心话哦！")
                return@setOnClickListener
            }
            // The loading indicator stays up until a success callback hides it.
            showLoading()
            if (type == "forward") {
                // A forward sends the trimmed text, the forwarded post id, an empty third argument
                // and the stored user id.
                getPresenter().insertShareByDynamic(edt_content.text.trim().toString(), dynamicId, "", SPUtils.getString("user_id"))
            } else {
                mKeyList.clear()
                // With no images, only the text is published, with an empty media type and empty
                // keys.
                if (images.size == 0) {
                    getPresenter().upLoadDynamic(edt_content.text.trim().toString(), "", "", SPUtils.getString("user_id"), topicIds, topicNames)
                } else {
                    // Starts the upload chain at index 0; every later image is uploaded from
                    // onEvent once the previous one reports back.
                    mKkOssUtil.upLoadFile(images[0].path, 0)
                }
            }


        }

        img_add_pic.setOnClickListener {
            selPic()
        }

    }

    // Opens a multi-select image gallery capped at nine and preselects the current images, so the
    // user edits the existing set instead of starting over.
    private fun selPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)//显示多少秒以上的视频or音频也可适用 int
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .selectionMedia(images)
                .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves both the grid and the images unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Replaces the whole selection rather than appending to it.
            images = PictureSelector.obtainMultipleResult(data)
            mDataList.clear()
            for (media in images) {
                mDataList.add(media.path)
            }
            //最多九张图片
            if (mDataList.size < 9) {
                mDataList.add("")
            }
            mHomeDetailAdapter.notifyDataSetChanged()
        }
    }

    override fun onEvent(it: EventMap.BaseEvent?) {
        if (it is EventMap.UpLoadFileEvent) {
            mKeyList.add(it.path)
            // With 3 images, the events for index 0 and index 1 start uploads 1 and 2. Index 2
            // satisfies 2 + 1 >= 3 and triggers publishing.
            if (it.index + 1 >= images.size) {
                val builder = StringBuilder()
                for (s in mKeyList) {
                    builder.append(s).append(",")
                }
                val ss = builder.toString()
                LogUtils.e("上传反馈：$ss")
                // Drops the trailing comma, so "a,b," becomes "a,b", and sends the keys with media
                // type "PIC" and the current topics.
                getPresenter().upLoadDynamic(edt_content.text.trim().toString(), "PIC", ss.substring(0, ss.length - 1), SPUtils.getString("user_id"), topicIds, topicNames)
            } else {
                mKkOssUtil.upLoadFile(images[it.index + 1].path, (it.index + 1))
            }
        }

        if (it is EventMap.SelectTopicEvent) {
            LogUtils.e(it.mTopicBean.topicName)
            // Each selected topic is added to the earlier ones rather than replacing them.
            setTopicData(it.mTopicBean)
        }
    }

    private fun setTopicData(mTopicBean: TopicBean) {
        // Adds the new topic, then rebuilds the list through a HashSet to drop any duplicate.
        labelBuff.add(mTopicBean)
        val hashSet = HashSet(labelBuff)
        label.clear()
        labelBuff.clear()
        labelBuff.addAll(hashSet)

        val buffer = StringBuffer()
        val stringBuffer = StringBuffer()
        for (l in labelBuff) {
            label.add(l.topicName)
            buffer.append(l.dynamicTopicId).append(",");
            stringBuffer.append(l.topicName).append(",");
        }
        // Strips the trailing comma. The buffers are never empty here because labelBuff holds at
        // least the topic just added.
        topicIds = buffer.toString().substring(0, buffer.length - 1)
        topicNames = stringBuffer.toString().substring(0, stringBuffer.length - 1)
        labels.setLabels(label);

    }

    // Success callback for a new post.
    override fun setDynamicList(){
        ToastUtils.showToast(this, "发布成功！")
        hideLoading()
        finish()
    }

    // Success callback for a forward.
    override fun setInsertShareByDynamic() {
        ToastUtils.showToast(this, "发布成功！")
        hideLoading()
        finish()
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    // For the picture grid, an empty string shows the add icon, and any other item is loaded from
    // the local path as a rounded image.
    class HomeDetailAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            if (TextUtils.isEmpty(item)) {
                helper.setImageResource(R.id.img_sel_pic, R.mipmap.add)
            } else {
                ImageLoaderManager.loadLocalRoundImage(mContext, item, helper.getView(R.id.img_sel_pic), 3)
            }
        }

    }
}
