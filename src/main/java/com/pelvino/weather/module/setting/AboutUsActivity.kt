/*
 * Shows a static info screen: a translucent, light-mode status bar, a top bar whose back button
 * closes the activity, two text links that open hosted agreement and policy pages in
 * CommonWebActivity, and a version label.
 */
package com.pelvino.weather.module.setting

import android.os.Bundle

import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.caldalor.library.utils.AppUtils
import com.bralaro.eight.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("关于我们")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        tv_fwxy.setOnClickListener {
            CommonWebActivity.loadUrl(this,"http://pages.forecast.example/view/userAgreement.html","")
        }
        tv_yszc.setOnClickListener {
            CommonWebActivity.loadUrl(this,"http://pages.forecast.example/view/privacyPolicy.html","")
        }

    }


    override fun initData() {
        // The label reads "Version " followed by whatever AppUtils reports as the installed
        // version name, e.g. "Version 1.2.0".
        tv_version_name.text="Version "+AppUtils.getVersionName(this)
    }
}
