/*
 * Collects identity verification: the user picks a photo for each of three card slots, and each
 * photo is previewed and uploaded through KkOssUtil. The returned ids are then submitted with the
 * typed name and number. selType records which slot a gallery result belongs to, while each
 * upload's own index routes the finished id into card_front_id, card_contrary_id or card_width_id.
 * When no "type" extra is passed, the presenter first fetches the current status, and
 * setUserCertInfo shows the matching panel.
 */
package com.pelvino.weather.module.setting

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.pelvino.weather.R
import com.pelvino.weather.domin.AuthenticationBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.AuthenticationContract
import com.pelvino.weather.module.login.AuthenticationPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KkOssUtil
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_authentication.*

/**
 * 实名认证
 */
class AuthenticationActivity : BaseMvpActivity<AuthenticationContract.IPresenter>(),AuthenticationContract.IView {
    override fun getLayoutId(): Int {
        return R.layout.activity_authentication
    }

    override fun registerPresenter(): Class<AuthenticationPresenter> {
        return AuthenticationPresenter::class.java
    }

    // Holds the slot chosen before the gallery opens: "1" front, "2" contrary, "3" width; it stays
    // unset until a slot is tapped.
    private  var selType=""
    private lateinit var mKkOssUtil:KkOssUtil
    // These hold the ids reported back by finished uploads; each stays empty until its upload's
    // event arrives.
    private var card_front_id=""
    private var card_contrary_id=""
    private var card_width_id=""
    // Still set when an upload starts, but read nowhere: a finished upload's slot comes back as
    // its event's index.
    private var card_type=""

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("实名认证")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        ll_upload_front.setOnClickListener {
            selType="1"
            selPic()
        }
        ll_upload_contrary.setOnClickListener {
            selType="2"
            selPic()
        }
        ll_upload_width.setOnClickListener {
            selType="3"
            selPic()
        }
        btn_submit.setOnClickListener {
            // Sends whatever ids are present at tap time, so a slot that is not yet picked or is
            // still uploading goes out empty; the argument order is number, contrary id, front id,
            // width id, name, then the stored "user_id".
            presenter.insertUserCert(edt_sfz.text.toString(),card_contrary_id,card_front_id,card_width_id,edt_name.text.toString(),
                SPUtils.getString("user_id"))
        }
        btn_retry.setOnClickListener {
            // Leaves the failure panel and returns to the editable form so the user can submit
            // again.
            ll_conent.visibility=View.VISIBLE
            ll_certification_fail.visibility=View.GONE
        }
    }

    override fun isHasBus(): Boolean {
        return  true
    }

    override fun initData() {
        mKkOssUtil= KkOssUtil(this)
        // A non-empty "type" extra skips the status lookup and leaves the layout's panels as they
        // start.
        if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
            presenter.getUserCertInfo(SPUtils.getString("user_id"))
        }
    }

    private fun selPic() {
        // Opens the gallery with the camera and compression enabled; onActivityResult checks for
        // request code 188 to recognise this result.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(9)// 最大图片选择数量
            .minSelectNum(0)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(2)// 多选 or 单选
            .previewImage(true)// 是否可预览图片 true or false
            .previewVideo(false)// 是否可预览视频 true or false
            .enablePreviewAudio(false) // 是否可播放音频 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .imageFormat(".png")// 拍照保存图片格式后缀
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .sizeMultiplier(0.5f)// glide 加载图片大小
            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
            .enableCrop(false)// 是否裁剪 true or false
            .compress(true)// 是否压缩 true or false
            .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
            .isGif(false)// 是否显示gif图片 true or false
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩
            .videoMaxSecond(15)
            .videoMinSecond(10)
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, and cancelled picks, are handled only by the base class.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val mImgList = PictureSelector.obtainMultipleResult(data)
            // Only the first picked image is used; an empty pick or an unset selType does nothing.
            if (mImgList.size > 0) {
                if (selType=="1") {
                    ImageLoaderManager.loadImage(
                        this, mImgList[0].path, card_front
                    );
                    card_type="front"
                    mKkOssUtil.upLoadFile(mImgList[0].path,1)
                } else if (selType=="2") {
                    ImageLoaderManager.loadImage(
                        this, mImgList[0].path, card_contrary
                    );
                    card_type="contrary"
                    mKkOssUtil.upLoadFile(mImgList[0].path,2)
                } else  if (selType=="3") {
                    ImageLoaderManager.loadImage(
                        this, mImgList[0].path, card_width
                    );
                    card_type="width"
                    mKkOssUtil.upLoadFile(mImgList[0].path,3)
                }
            }
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun insertUserCertResult() {
        // After a successful submit the screen closes once the toast is shown.
        ToastUtils.showToast(this,"实名认证提交成功！")
        finish()
    }

    override fun setUserCertInfo(data: AuthenticationBean) {
        // Hides the form first, then shows one panel per code: "1000" shows the form again, "1002"
        // ll_certification_ing, "1003" ll_certification_success, and "1001" ll_certification_fail
        // with data.remark; any other code leaves the form hidden.
        ll_conent.visibility=View.GONE
        if (data.msgCode=="1000") {
            ll_conent.visibility=View.VISIBLE
        } else if (data.msgCode=="1002") {
            ll_certification_ing.visibility=View.VISIBLE
        } else if (data.msgCode=="1003") {
            ll_certification_success.visibility=View.VISIBLE
        } else if (data.msgCode=="1001") {
            ll_certification_fail.visibility=View.VISIBLE
            tv_failure_msg.text=data.remark
        }
    }

    // Each upload carries its slot as the index (1 front, 2 contrary, 3 width), so an event from
    // an earlier upload that arrives after another slot was picked still fills its own slot.
    override fun onEvent(event: EventMap.BaseEvent?) {
        if (event is EventMap.UpLoadFileEvent) {
            // Any other index is ignored, and a later event for the same slot overwrites the
            // earlier id, so the last event to arrive for a slot wins.
            when (event.index) {
                1->card_front_id=event.path
                2->card_contrary_id=event.path
                3->card_width_id=event.path
            }
        }
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }


}
