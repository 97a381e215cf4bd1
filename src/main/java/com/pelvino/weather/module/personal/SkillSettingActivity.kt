/*
 * Screen for setting up one qualification passed in through the intent: it shows the
 * qualification's icon, name and intro, then lets the user choose a gift, a count and a voice
 * introduction before saving. The gift choice does not come back through a return value. It
 * arrives later as an EventMap.SelGift bus event, which fills in the gift name and giftId. The
 * count is picked from a bottom sheet of 1 to 99 and stored only as the text of tv_height. Submit
 * reads giftId, that text, the qualification id and the trimmed intro, then calls saveUserQuali. A
 * save result of success shows a toast and closes the screen.
 */
package com.pelvino.weather.module.personal

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.QualificationListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.box.SelectGiftFragment
import com.pelvino.weather.module.box.SoundRecordingBoxFragment
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class SkillSettingActivity : BaseMvpActivity<MySkillContract.IPresenter>(),MySkillContract.IView {
    /**
     * Set in initData and read again by the submit handler for qualiId, so it must be filled
     * before any click handler runs.
     */
    private lateinit var mQualificationListBean: QualificationListBean
    override fun initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        findViewById<QMUITopBar>(R.id.topbar).setTitle("资质设置")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }
    /**
     * Stays empty until a SelGift event arrives, so submitting without picking a gift sends an
     * empty gift id.
     */
    private var giftId = ""
    override fun initData() {
        // The intent must carry a QualificationListBean under "data", or this cast fails at
        // startup.
        mQualificationListBean = intent.getSerializableExtra("data") as QualificationListBean
        ImageLoaderManager.loadImage(this, mQualificationListBean.qualificationIcon, findViewById<ImageView>(R.id.img_user_pic))
        findViewById<TextView>(R.id.tv_name).text = mQualificationListBean.qualificationName
        findViewById<EditText>(R.id.edt_msg).setText(mQualificationListBean.qualiIntro)
        findViewById<RelativeLayout>(R.id.rl_gift).setOnClickListener {
            SelectGiftFragment.getInstance().show(supportFragmentManager, "")
        }
        findViewById<RelativeLayout>(R.id.rl_gift_num).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Builds the strings "1" through "99", which are both the sheet's items and the
                // values compared with tv_height below.
                val heightList = ArrayList<String>()
                for (message in 1..99) {
                    heightList.add(message.toString())
                }
                var builder = QMUIBottomSheet.BottomListSheetBuilder(this@SkillSettingActivity)
                builder.setGravityCenter(false)
                        .setTitle("请选择数量")
                        .setNeedRightMark(true)
                        .setAllowDrag(true)
                        .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                            override fun onClick(
                                dialog: QMUIBottomSheet?,
                                itemView: View?,
                                position: Int,
                                tag: String?
                            ) {
                                // The tag is written into tv_height, and that text is the count
                                // that gets submitted.
                                findViewById<TextView>(R.id.tv_height).text = tag
                                dialog!!.dismiss()
                            }
                        })
                // Marks the entry equal to the current tv_height text as checked. For example, if
                // it shows "5", index 4 is checked; empty or other text checks nothing.
                for (i in heightList.indices){
                    if(heightList[i] == findViewById<TextView>(R.id.tv_height).text.toString()){
                        builder.setCheckedIndex(i)
                    }
                    builder.addItem(heightList[i])
                }
                builder.build().show()
            }
        })
        findViewById<RelativeLayout>(R.id.rl_voice_introduction).setOnClickListener {
            SoundRecordingBoxFragment.instance.show(supportFragmentManager, "")
        }
        findViewById<QMUIRoundButton>(R.id.btn_submit).setOnClickListener {
            // The arguments in order are the gift id, the count text, the qualification id, the
            // trimmed intro, and two empty strings.
            presenter.saveUserQuali(giftId,findViewById<TextView>(R.id.tv_height).text.toString(),mQualificationListBean.qualiId,findViewById<EditText>(R.id.edt_msg).text.toString().trim(),"","")
        }
    }

    override fun onEvent(event: EventMap.BaseEvent?) {
        when (event) {
            is EventMap.SelGift -> {
                findViewById<TextView>(R.id.tv_gift_name).text = event.data.giftName
                giftId = event.data.giftId
            }
        }
    }
    /**
     * Returning true makes this screen take part in the event bus, which is how onEvent receives
     * SelGift.
     */
    override fun isHasBus(): Boolean {
        return true
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_skill_setting
    }

    override fun registerPresenter(): Class<out MySkillContract.IPresenter>? {
        return MySkillPresenter::class.java

    }

    /**
     * Left empty, so no progress indicator appears while the save request runs.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun setSaveUserQuali() {
        ToastUtils.showToast(this,"保存成功")
        finish()
    }

    /**
     * The callbacks from here down belong to the shared MySkillContract view and are left empty,
     * because this screen only saves.
     */
    override fun setFindQualificationListByUserId(data: MutableList<QualificationListBean>) {

    }

    override fun setGiftList(data: MutableList<DiamondGIftBean>) {

    }

    override fun setOpenUserQuali() {

    }

}
