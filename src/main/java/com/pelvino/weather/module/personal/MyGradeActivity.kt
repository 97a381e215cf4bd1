/*
 * Shows the signed-in user's level screen. initView sets a translucent, light status bar and a
 * back button that closes the screen. initData then loads the stored head portrait and asks the
 * presenter for the level data and the cached profile, both keyed by the "user_id" saved in
 * SPUtils. The two answers come back separately: setUserKnighthoodInfo fills the progress bar and
 * the experience still needed, and setUserInRedisInfo fills the age and sex badge.
 */
package com.pelvino.weather.module.personal

import android.view.View
import com.pelvino.weather.R
import com.pelvino.weather.domin.KnighthoodInfoBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_my_grade.*

class MyGradeActivity : BaseMvpActivity<MyGradeContract.IPresenter>(), MyGradeContract.IView {

    public override fun registerPresenter(): Class<MyGradePresenter> {
        return MyGradePresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("我的等级")
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }

    override fun initData() {
        ImageLoaderManager.loadCircleImage(this,SPUtils.getString("head_portrait"),img_user_pic)
        getPresenter().getUserKnighthoodInfo(SPUtils.getString("user_id"))
        getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_grade
    }

    override fun setUserKnighthoodInfo(data: KnighthoodInfoBean) {
        try{
            // The percentage arrives as text such as "45%", and stripping "%" gives progress 45. A
            // value like "45.5%" makes parseInt throw, and the empty catch then leaves both the
            // progress bar and the upgrade text unchanged.
            sb_level.setProgress(Integer.parseInt(data.percentage.replace("%","") ))
            tv_update_num.setText("距离升级："+data.reqExperience)
        }catch (e:Exception){

        }

    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
        tv_user_age.setText(mUserInfoRedis.age.toString())
        // Only the exact string "MALE" picks the male icon and background, so any other value,
        // including "male", gets the female pair.
        img_user_sex.setImageResource(if(mUserInfoRedis.sex == "MALE") R.mipmap.icon_nan else R.mipmap.icon_nv)
        ll_user_sex_bg.setBackgroundResource(if(mUserInfoRedis.sex == "MALE") R.drawable.shape_age_nan else R.drawable.shape_age_nv)
    }

    // Both loading hooks are empty, so the presenter's hideLoading calls on failure change nothing
    // on this screen.
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // A failure in either presenter request ends here as an error toast.
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }
}
