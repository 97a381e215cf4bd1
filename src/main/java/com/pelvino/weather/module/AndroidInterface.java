/*
 * Exposes two methods to page JavaScript through DSBridge: moye answers any call with the message
 * given at construction, and finish only logs its text.
 */
package com.pelvino.weather.module;

import android.webkit.JavascriptInterface;

import com.caldalor.library.utils.LogUtils;

import wendu.dsbridge.CompletionHandler;

public class AndroidInterface {

    private String msg;

    public AndroidInterface(String msg) {
        this.msg = msg;
    }
    @JavascriptInterface
    public void moye(Object msg, CompletionHandler<String> handler) {
        handler.complete(this.msg);
    }

    @JavascriptInterface
    public void finish(String text) {
        LogUtils.e("finish = "+text);
    }
}
