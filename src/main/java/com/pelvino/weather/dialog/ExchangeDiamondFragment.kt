/*
 * Shows a dialog that exchanges either a z-coin or a charm balance for diamonds, at a rate read
 * from the fragment's tag. initData parses the tag, sets type, shows the balance and wires a live
 * preview of the diamond count. initView wires the transfer button, which calls exchangeZcoin or
 * exchangeCharm on the presenter according to type. On the exchange callback the dialog posts
 * RefreshIncomeEvent and closes. A companion singleton returns one shared instance until onDestroy
 * clears it.
 */
package com.pelvino.weather.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.IncomeListBean
import com.pelvino.weather.domin.RechargeSettingBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.personal.MyIncomeContract
import com.pelvino.weather.module.personal.MyIncomePresenter
import com.pelvino.weather.util.BigNumUtil
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class ExchangeDiamondFragment : BaseDialogMvpFragment<MyIncomeContract.IPresenter>(), MyIncomeContract.IView {
    /**
     * Holds "z" when the tag carries a z-coin balance and "ml" otherwise; any value other than
     * "z", including the initial empty string, sends a transfer to exchangeCharm.
     */
    var type = ""
    override fun registerPresenter(): Class<MyIncomePresenter> {
        return MyIncomePresenter::class.java
    }

    companion object {
        @Volatile
        private var INSTANCE: ExchangeDiamondFragment? = null

        /**
         * Double-checked locking on the class stops concurrent callers from creating two
         * instances; the same object is returned until onDestroy resets INSTANCE.
         */
        fun getInstance(): ExchangeDiamondFragment {
            if (INSTANCE == null) {
                synchronized(ExchangeDiamondFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = ExchangeDiamondFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }


    override fun initData() {
        // Tag format: "<coin-to-diamond ratio>#<z-coin balance>#<charm balance>"
        val diamondCoinProportion = tag.toString().split("#")[0]
        var restCoinNum = ""
        // A non-empty second segment wins, so when both balances are present the z-coin one is
        // used and the charm one is ignored.
        if (!TextUtils.isEmpty(tag.toString().split("#")[1])) {
            type = "z"
            restCoinNum = tag.toString().split("#")[1]
        } else {
            type = "ml"
            restCoinNum = tag.toString().split("#")[2]
        }
        view!!.findViewById<TextView>(R.id.tv_coin_num).text = restCoinNum
        view!!.findViewById<TextView>(R.id.tv_all_exchange).setOnClickListener {
            // Fills the input with the integer part only, e.g. a balance of "12.75" puts "12" in
            // the box.
            val edtCoinNumStr = if (restCoinNum.contains(".")) restCoinNum.split(".")[0] else restCoinNum
            view!!.findViewById<EditText>(R.id.edt_coin_num).setText(edtCoinNumStr)
        }
        view!!.findViewById<EditText>(R.id.edt_coin_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                var coinNumStr = s.toString()
                coinNumStr = if (TextUtils.isEmpty(coinNumStr)) "0" else coinNumStr
                // Empty input counts as 0 and unparsable text such as "." also gives 0.0;
                // Math.round rounds half up, so a ratio of 0.5 with 3 coins shows 2.
                view!!.findViewById<TextView>(R.id.tv_actual_num).text = "实际充值钻石数：${Math.round(diamondCoinProportion.toDouble() * (coinNumStr.toDoubleOrNull() ?: 0.0))}"
            }
        })
    }

    override fun initView() {
        view!!.findViewById<QMUIRoundButton>(R.id.btn_transfer)
                .setOnClickListener {
                    // Empty input sends nothing; otherwise the amount goes through
                    // BigNumUtil.round at scale 0 and becomes a plain string without trailing
                    // zeros before the presenter call.
                    if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.edt_coin_num).text)) {
                        return@setOnClickListener
                    }
                    var coinNumStr = view!!.findViewById<EditText>(R.id.edt_coin_num).text.toString()
                    coinNumStr = if (TextUtils.isEmpty(coinNumStr)) "0" else coinNumStr
                    if (type == "z") {
                        presenter.exchangeZcoin(BigNumUtil.round(coinNumStr, 0).stripTrailingZeros().toPlainString())
                    } else {
                        presenter.exchangeCharm(BigNumUtil.round(coinNumStr, 0).stripTrailingZeros().toPlainString())
                    }

                }
        view!!.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_exchange_diamond
    }

    override fun hideLoading() {

    }

    override fun checkUserCertFlagResult(data: Boolean) {

    }

    override fun setRechargeSetting(data: RechargeSettingBean) {

    }

    override fun setUserIncomeList(data: List<IncomeListBean>) {

    }

    override fun setExchangeCoinToDiamond() {
        RxBusTools.getDefault().post(EventMap.RefreshIncomeEvent())
        dismiss()
    }


    /**
     * activity is null once the dialog is detached, and then the error is dropped.
     */
    override fun showErrorMsg(msg: String) {
        activity?.let {
            ToastUtils.showError(it, msg)
        }
    }

    override fun showLoading() {

    }


    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {

    }

    override fun onDestroy() {
        super.onDestroy()
        INSTANCE = null
    }
}
