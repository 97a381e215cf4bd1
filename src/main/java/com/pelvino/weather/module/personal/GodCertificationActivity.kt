/*
 * Drives the qualification screen: at start it asks the presenter for the user's qualification
 * flags and shows them as two status labels, and it lets the user jump to real-name verification
 * or profile editing. The submit button walks a fixed gate, profile completion first and real-name
 * certification second, and a prompt sends the user to the matching screen when a step is missing.
 * Only when both flags are true does it ask the presenter to open ordering, and setOpenOrder then
 * shows a congratulation dialog that closes the screen. Loading and error display are handed to
 * shared utilities.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.QualificationByUserIdBean
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 资质认证
 */
class GodCertificationActivity : BaseMvpActivity<GodCertificationContract.IPresenter>(), GodCertificationContract.IView {

    /**
     * This is assigned only by setShowQualificationByUserId; tapping submit before that data
     * arrives requests it again instead of reading it.
     */
    lateinit var mQualificationByUserIdBean: QualificationByUserIdBean

    override fun getLayoutId(): Int = R.layout.activity_god_certification

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<QMUITopBar>(R.id.topbar).setTitle("资质认证")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object:View.OnClickListener{
            override fun onClick(view:View?) {
                finish()
            }
        })
        findViewById<RelativeLayout>(R.id.rl_real_name).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view:View?) {
                startActivity(Intent(this@GodCertificationActivity, RealNameAuthenActivity::class.java))
            }
        })
        findViewById<RelativeLayout>(R.id.rl_over_info).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view:View?) {
                startActivity(Intent(this@GodCertificationActivity, EditPersonalInfoActivity::class.java))
            }
        })
        findViewById<QMUIRoundButton>(R.id.btn_submit).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view:View?) {
                // Reading the lateinit field before it is set would throw, so this check guards
                // every flag read below it.
                if (!this@GodCertificationActivity::mQualificationByUserIdBean.isInitialized) {
                    presenter.showQualificationByUserId()
                    return
                }
                // 未完善信息
                if (!mQualificationByUserIdBean.userFinishedFlag) {
                    // Profile completion is checked before certification, so a user missing both
                    // is sent to the profile editor first.
                    QMUIDialog.MessageDialogBuilder(this@GodCertificationActivity)
                        .setTitle("提示")
                        .setMessage("完善资料才能开启资质哦～")
                        .addAction(0,"确定", 2,object:QMUIDialogAction.ActionListener{
                            override fun onClick(dialog:QMUIDialog?, i:Int) {
                                startActivity(Intent(this@GodCertificationActivity, EditPersonalInfoActivity::class.java))
                                // The editor is started on top of this activity, which is not
                                // finished, and the dialog is then dismissed.
                                dialog!!.dismiss()
                            }
                        })
                        .show()
                    return
                }

                // 没有实名认证
                if (!mQualificationByUserIdBean.certFlag) {
                    QMUIDialog.MessageDialogBuilder(this@GodCertificationActivity)
                        .setTitle("提示")
                        .setMessage("请先完成实名认证哦～")
                        .addAction(0,"确定", 2,object:QMUIDialogAction.ActionListener{
                            override fun onClick(dialog:QMUIDialog?, i:Int) {
                                startActivity(Intent(this@GodCertificationActivity, RealNameAuthenActivity::class.java))
                                dialog!!.dismiss()
                            }
                        })
                        .show()
                    return
                }

                // Reached only when userFinishedFlag and certFlag are both true.
                presenter.openOrder()
            }
        })
    }

    override fun initData() {
        // Loads the flags once as the screen starts; the submit button asks again if they have not
        // arrived.
        presenter.showQualificationByUserId()
    }

    override fun registerPresenter(): Class<out GodCertificationContract.IPresenter> = GodCertificationPresenter::class.java

    /**
     * Stores the bean for the submit checks and turns each flag into a done label or a
     * call-to-action label; for example, certFlag false shows 去认证.
     */
    override fun setShowQualificationByUserId(mQualificationByUserIdBean:QualificationByUserIdBean) {
        this.mQualificationByUserIdBean = mQualificationByUserIdBean
        findViewById<TextView>(R.id.tv_over_info).text = if (mQualificationByUserIdBean.userFinishedFlag) "已完善" else "去完善"
        findViewById<TextView>(R.id.tv_real_name).text = if (mQualificationByUserIdBean.certFlag) "已认证" else "去认证"
    }

    override fun setOpenOrder() {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("恭喜您完成资质认证，开启接单赚钱之旅～")
            .addAction(0,"确定", 2,object:QMUIDialogAction.ActionListener{
                override fun onClick(dialog:QMUIDialog?, i:Int) {
                    // The dialog's only action closes this screen as well as the dialog.
                    finish()
                    dialog!!.dismiss()
                }
            })
            .show()
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    /**
     * A presenter failure shows as an error toast, and the screen is left as it was.
     */
    override fun showErrorMsg(msg:String) {
        ToastUtils.showError(this, msg)
    }
}
