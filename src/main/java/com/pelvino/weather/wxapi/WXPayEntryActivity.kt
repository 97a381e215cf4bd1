/*
 * Handles the WeChat payment callback activity. Both the first intent and any later one are passed
 * to the SDK's handleIntent, with this activity as handler. The SDK then calls onResp, which posts
 * a WXEvent or shows a toast and always finishes the screen. If handleIntent returns false no
 * callback is expected, so the screen finishes at once.
 */
package com.pelvino.weather.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelvino.weather.event.EventMap
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat opens this screen with the result of a payment. Every receiver of WXEvent treats it as a
 * completed payment, so it is posted only for ERR_OK (its code is the errCode, "0"); a cancelled
 * or failed payment shows a toast instead. The screen has no layout and closes at once.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same app id as the payment requests (VoucherCenterActivity, RealNameAuthenActivity).
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID)
        // A false return means the intent was not handled, so no onResp will come to finish the
        // screen.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // A null response posts and shows nothing, but the screen still finishes.
        if (resp != null) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> RxBusTools.getDefault().post(EventMap.WXEvent().apply {
                    // Always "0" here, since this branch runs only for ERR_OK.
                    code = resp.errCode.toString()
                    message = resp.errStr
                })
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showError(this, "支付已取消")
                else -> ToastUtils.showError(this, "支付失败")
            }
        }
        // Runs for every response, so the screen never stays open after a result.
        finish()
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
