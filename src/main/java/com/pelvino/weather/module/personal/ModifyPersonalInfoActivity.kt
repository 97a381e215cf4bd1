/*
 * Edit screen for the user's own profile. It fills the name, signature, sex, avatar and a birthday
 * derived from age using intent extras, lets the user change them, and sends all fields through
 * the UserInfo presenter on save. A new avatar goes through a gallery picker and an upload with
 * KkOssUtil. The uploaded key arrives later as an UpLoadHeadIconFileEvent, which replaces
 * icon_key. On a successful update the screen posts UpdateUserInfoEvent and closes. Most view
 * callbacks implemented here are empty.
 */
package com.pelvino.weather.module.personal

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.DatePicker
import com.pelvino.weather.R
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.ReceivedGiftBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.domin.UserPersonalInfo
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.KKDateUtil
import com.pelvino.weather.util.KkOssUtil
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_modify_personal_info.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ModifyPersonalInfoActivity : BaseMvpActivity<UserInfoContract.IPresenter>(),UserInfoContract.IView {


    /**
     * Replaced by a fresh instance on each birthday tap, so the picker opens at today's date
     * rather than at the last chosen one.
     */
    var calendar = Calendar.getInstance(Locale.CHINA)// 获取中国区域设置的Calendar实例

    /**
     * Avatar key sent on save. It starts from the iconId extra and is overwritten only when an
     * upload event arrives, so saving before the upload finishes sends the previous key.
     */
    private var icon_key:String = ""

    /**
     * Holds MALE or FEMALE. It is set from the sex extra, changed by the bottom sheet, and shown
     * as 男 or 女.
     */
    private var sex = "MALE"

    private var username  = "MALE"

    /**
     * Age in years as text; initData subtracts it from the current year to show a birthday.
     */
    private var age  = "1"

    private var signature  = "1"

    private var iconUrl  = "1"

    override fun registerPresenter(): Class<UserInfoPresenter> {
        return UserInfoPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_personal_info
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("编辑")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        //选择生日
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        tv_birthday.setOnClickListener({

            calendar = Calendar.getInstance()

            DatePickerDialog(this@ModifyPersonalInfoActivity,

                object : DatePickerDialog.OnDateSetListener{
                    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {

                        // DatePicker months are zero-based like Calendar.MONTH, so month is stored
                        // unchanged; picking March gives 2, which formats as 03.
                        calendar.set(Calendar.YEAR, year)

                        calendar.set(Calendar.MONTH, month)

                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        // 选择日期
                        tv_birthday.text = sdf.format(calendar.time)
                    }
                }, calendar.get(Calendar.YEAR), // 得到今年年份

                calendar.get(Calendar.MONTH),   // 得到当前月份

                calendar.get(Calendar.DAY_OF_MONTH) // 得到当前是哪一天
            ).show()

        })
        img_user_pic.setOnClickListener {
            //弹出dialog 选择图片
            selPic()
        }
        ll_save.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the birthday text exactly as shown, the current icon_key and sex, and the
                // user_id stored in shared preferences.
                getPresenter().updateUserPersonalInfo(
                    tv_birthday.text.toString(),
                    icon_key,
                    sex,
                    edt_signature.text.toString(),
                    SPUtils.getString("user_id"),
                    edt_name.text.toString()
                )
            }
        })
        ll_sex.setOnClickListener {
            showBottomListSheet()
        }

    }

    override fun initData() {

        if(intent!=null){

            age = intent.extras.getString("age")
            sex = intent.extras.getString("sex")
            username = intent.extras.getString("username")
            signature = intent.extras.getString("signature")
            iconUrl = intent.extras.getString("iconUrl")
            icon_key = intent.extras.getString("iconId")

            edt_signature.setText(signature)
            edt_name.setText(username)
            ImageLoaderManager.loadCircleImage(this,iconUrl,img_user_pic)
            tv_sex.text = if(sex=="MALE") "男" else "女"
            // The birthday is approximate: today's date is shifted by -age years, so age 25 gives
            // the same month and day 25 years back.
            tv_birthday.text = KKDateUtil.getStringByOffset(KKDateUtil.getCurrentDate("yyyy-MM-dd"),"yyyy-MM-dd",Calendar.YEAR,-(age.toInt()))
        }
    }

    /**
     * Posts UpdateUserInfoEvent on the RxBus before finishing.
     */
    override fun setUpdateUserPersonalInfoResult() {
        RxBusTools.getDefault().post(EventMap.UpdateUserInfoEvent())
        finish()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun setUserPersonalInfo(data: UserPersonalInfo) {

    }

    override fun setUserPersonalInfoNew(data: OtherUserInfoBean) {

    }

    /**
     * Opens the gallery for a single image with camera, crop and compression enabled; the picked
     * file returns in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private  fun selPic(){
        PictureSelector.create(this@ModifyPersonalInfoActivity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(0) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true) // 是否可预览图片
            .previewVideo(false) // 是否可预览视频
            .enablePreviewAudio(false)// 是否可播放音频
            .isCamera(true) // 是否显示拍照按钮
            .imageFormat(".png") // 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true) // 图片点击缩放效果 默认true
            .sizeMultiplier(0.5f)
            .setOutputCameraPath("/CustomPath") // 自定义拍照保存路径
            .enableCrop(true) // 是否裁剪 true or false
            .compress(true) // 是否压缩 true or false
            .hideBottomControls(false) // 是否显示uCrop工具栏，默认不显示 true or false
            .isGif(false) // 是否显示gif图片
            .circleDimmedLayer(true)
            .minimumCompressSize(100) // 小于多少kb的图片不压缩
            .synOrAsy(true)
            .videoMaxSecond(15)
            .videoMinSecond(10)
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .selectionMedia(null)
            .forResult(PictureConfig.CHOOSE_REQUEST) // 结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode== RESULT_OK) {
            // Only the first selected item is used, which matches maxSelectNum(1).
            var localMedia :LocalMedia = PictureSelector.obtainMultipleResult(data)[0]
            //上传图片
            val picPath = if (localMedia.isCompressed) localMedia.compressPath else if (localMedia.isCut) localMedia.cutPath else localMedia.path
            // The preview updates at once from the local file, while icon_key changes only when
            // onEvent receives the upload result.
            KkOssUtil(this@ModifyPersonalInfoActivity).upLoadFile(picPath,"HeadIcon")
            ImageLoaderManager.loadCircleImage(this@ModifyPersonalInfoActivity,picPath,img_user_pic)
        }
    }

    override fun onEvent(baseEvent: EventMap.BaseEvent?) {
        // Only UpLoadHeadIconFileEvent is acted on. Its path becomes icon_key, which the next save
        // sends as the avatar.
        if(baseEvent is EventMap.UpLoadHeadIconFileEvent){
            icon_key = baseEvent.path
            LogUtils.e("头像上传地址-"+baseEvent.path)
        }
    }

    override fun isHasBus() = true

    /**
     * 选择性别
     */
    private fun showBottomListSheet(){
        QMUIBottomSheet.BottomListSheetBuilder(this@ModifyPersonalInfoActivity)
            .addItem("男")
            .addItem("女")
            .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener{
                override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                    // The tag is compared with the two labels added above; any other tag leaves
                    // sex unchanged.
                    when(tag){
                        "男"->{
                            sex="MALE"
                        }
                        "女"->{
                            sex="FEMALE"
                        }
                    }
                    // Refreshes the label from sex in every case, so the text stays in step with
                    // what save will send.
                    tv_sex.text=if(sex=="MALE") "男" else "女"
                    dialog!!.dismiss()
                }
            })
            .build()
            .show()
    }


    /**
     * 加入黑名单
     */
    override fun setPutBlacklistResult() {

    }

    /**
     * 关注结果
     */
    override fun setFollowResult() {

    }

    /**
     * 插入头像组
     */
    override fun insertUserPicResult() {

    }

    /**
     * 删除头像组
     */
    override fun removeUserPicResult() {

    }

    /**
     * 获取用户礼物列表
     */
    override fun setUserGiftList(data: List<ReceivedGiftBean>) {

    }

    /**
     * Request errors appear as an error toast. The loading callbacks are empty, so no progress
     * indicator is shown.
     */
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun setOpenRoomResult(data: OpenRoomBean) {
    }

    override fun setFindLiveById(data: RoomListNewBean) {
    }
}
