/*
 * Shows the account verification layout and adds no view setup or data loading of its own.
 */
package com.pelvino.weather.module.login

import android.os.Bundle
import com.pelvino.weather.R
import com.bralaro.eight.base.BaseActivity

class AccountVerificationActivity  : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_account_verification
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }
}
