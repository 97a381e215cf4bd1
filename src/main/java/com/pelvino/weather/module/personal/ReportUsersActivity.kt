/*
 * Builds a screen for reporting another user, whose id and name come from the launching intent. It
 * asks the presenter for complaint categories and shows them as a single-choice list with the
 * first one preselected. The user must pick one image, which is uploaded through KkOssUtil. The
 * uploaded path comes back later as a bus event and is stored in `icon`. Submit sends the chosen
 * category, blacklist flag, remark, image path and both user ids to the presenter, and a success
 * dialog closes the screen.
 */
package com.pelvino.weather.module.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.ComplainTypeBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KkOssUtil
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_report_users.*

class ReportUsersActivity : BaseMvpActivity<ReportUsersContract.IPresenter>(), ReportUsersContract.IView {

    override fun registerPresenter(): Class<out ReportUsersContract.IPresenter>? = ReportUsersPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_report_users

    // The bus must be on, or onEvent never gets the upload event and `icon` stays empty, which
    // blocks every submit.
    override fun isHasBus(): Boolean = true

    // This same list object backs MoneyAdapter, so it is only changed in place followed by
    // notifyDataSetChanged. It is assigned in initData, and reading it before then throws.
    private lateinit var mDataList: ArrayList<ComplainTypeBean>
    private lateinit var mMoneyAdapter: MoneyAdapter
    // Holds the uploaded image path. It stays empty until the upload event arrives, and while it
    // is empty submit is refused and the image can be picked.
    private var icon = ""

    override fun initView() {
        // Tapping anywhere on the row flips the checkbox, and its state is read only at submit.
        ll_lahei.setOnClickListener {
            check_lahei.isChecked = !check_lahei.isChecked
        }

        btn_submit.setOnClickListener {
            // The check looks at the uploaded path, not the local pick. A picked image that has
            // not finished uploading still fails here.
            if (TextUtils.isEmpty(icon)) {
                showErrorMsg("请上传举报凭证后提交")
                return@setOnClickListener
            }
            // Stays empty if no category is selected, for example when the list is empty. If
            // several beans were selected, the last one would win, but item clicks keep at most
            // one.
            var type = ""
            mDataList.forEach {
                if (it.isSelect) type = it.codeType
            }
            // The reporter id comes from SPUtils "user_id" and the reported id from the intent.
            // The `!!` throws if the "userid" extra is absent.
            presenter.saveComplaintBySource(
                check_lahei.isChecked, icon, edt_msg.text.toString().trim(), "PERSONAL",
                type, SPUtils.getString("user_id"), intent.getStringExtra("userid")!!
            )
        }
        // If the "username" extra is missing, Kotlin string concatenation inserts the text "null".
        tv_msg.text = "请选择举报 【" + intent.getStringExtra("username") + " 】的原因"


        img_add_pic.setOnClickListener {
            // Once a path is stored, tapping the image does nothing, so the picture cannot be
            // replaced.
            if (TextUtils.isEmpty(icon))
                selPic()
        }


    }

    override fun initData() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("举报")
        topbar.setBackgroundColor(Color.parseColor("#F4F8FB"))
        topbar.addLeftBackImageButton().setOnClickListener { finish() }


        mDataList = ArrayList<ComplainTypeBean>()

        // The adapter and the activity share mDataList. That is why setfindComplaintType refills
        // it rather than replacing it.
        mMoneyAdapter = MoneyAdapter(R.layout.item_reason_new, mDataList)
        rv_reason_list.apply {
            layoutManager = LinearLayoutManager(this@ReportUsersActivity)
            adapter = mMoneyAdapter
        }

        // Selection is exclusive. Tapping position 2 of four items leaves isSelect as [false,
        // false, true, false].
        mMoneyAdapter.setOnItemClickListener { adapter, view, position ->
            mDataList.forEachIndexed { index, bean ->
                bean.isSelect = index == position
            }

            mMoneyAdapter.notifyDataSetChanged()

        }
        // The result arrives in setfindComplaintType, which fills the list.
        presenter.findComplaintType()

    }

    // Each checkbox shows only the bean's isSelect. Click state lives in the data, not in the
    // view, so recycled rows stay correct.
    class MoneyAdapter(resId: Int, datas: MutableList<ComplainTypeBean>) : BaseQuickAdapter<ComplainTypeBean, BaseViewHolder>(resId, datas) {
        override fun convert(helper: BaseViewHolder, item: ComplainTypeBean) {
            helper.setText(R.id.tv_reason, item.codeName)
            var checkBox = helper.getView<CheckBox>(R.id.checkbox)
            checkBox.isChecked = item.isSelect


        }

    }


    // Called by the presenter after the save succeeds. Only the dialog's confirm action leaves the
    // screen.
    override fun setSaveComplaintBySource() {
        ToastUtils.showToast(this, "举报成功！")
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("举报成功")
                .setMessage("感谢您的举报与监督，我们会认真审查您的举报内容及举报对象，对于违法违规用户采取但不限于警告、封禁等惩罚。")
                .addAction("确认") { dialog, _ ->
                    finish()
                    dialog.dismiss()
                }
                .show()
    }

    // Preselecting index 0 means submit sends a category even if the user never taps one. An empty
    // result leaves `type` empty.
    override fun setfindComplaintType(data: List<ComplainTypeBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        if (mDataList.size > 0)
            mDataList[0].isSelect = true
        mMoneyAdapter.notifyDataSetChanged()


    }

    // Opens the gallery with a limit of one compressed image. Request code 188 must match the
    // check in onActivityResult.
    private fun selPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .isDragFrame(false)
                .selectionMedia(null)
                .forResult(188)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling or any other request code leaves `icon` unchanged.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            var kkOssUtil = KkOssUtil(this);
            // The upload does not return the remote path here. The path arrives later through
            // UpLoadHeadIconFileEvent, and only then is submit allowed.
            kkOssUtil.upLoadFile(PictureSelector.obtainMultipleResult(data)[0].path, "HeadIcon")


            // The local file is previewed right away, so the image can show before `icon` is set.
            ImageLoaderManager.loadImage(this, PictureSelector.obtainMultipleResult(data)[0].path, img_add_pic)

        }

    }

    // Every event type other than the upload result is ignored.
    override fun onEvent(event: EventMap.BaseEvent?) {
        when (event) {

            is EventMap.UpLoadHeadIconFileEvent -> {
                icon = event.path

            }
        }
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()

    }

    // Used both for the local "no proof image" check and for network errors forwarded by the
    // presenter.
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)

    }

}
