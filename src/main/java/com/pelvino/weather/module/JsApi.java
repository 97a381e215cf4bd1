/*
 * Bridges page JavaScript to the app. weather, invite and dynamicDetails ignore their argument and
 * complete with the JSON string given at construction. The other four methods post an event on the
 * app's RxBus, passing the argument's text where the event takes one.
 */
package com.pelvino.weather.module;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pelvino.weather.event.EventMap;
import com.caldalor.library.utils.LogUtils;
import com.caldalor.library.utils.RxBusTools;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    private String jsonString;
    private Context mContext;
    public JsApi(String msg) {
        this.jsonString = msg;
    }

    public JsApi(String msg, Context context) {
        this.jsonString = msg;
        mContext = context;
    }

    @JavascriptInterface
    public void weather(Object msg, CompletionHandler<String> handler) {
        // Completes the call right away with the stored JSON, whatever msg holds.
        handler.complete(this.jsonString);
    }

    @JavascriptInterface
    public void invite(Object msg, CompletionHandler<String> handler) {
        handler.complete(this.jsonString);
    }

    @JavascriptInterface
    public void dynamicDetails(Object msg, CompletionHandler<String> handler) {
        handler.complete(this.jsonString);
    }


    /**进他人信息
     */
    @JavascriptInterface
    public void inOtherInfo(Object msg) {
        // Calling toString on msg throws if the page passes null, before any event is posted.
        msg.toString();
        RxBusTools.getDefault().post(new EventMap.inOtherInfo(msg.toString()));
    }

    /**进自己信息
     */
    @JavascriptInterface
    public void inMeInfo(Object msg) {
        msg.toString();
        RxBusTools.getDefault().post(new EventMap.inMeInfo(msg.toString()));
    }

    /**
     * 关闭h5
     */
    @JavascriptInterface
    public void finish(Object msg) {
        msg.toString();
        // The event carries no payload; the page's argument is not forwarded.
        RxBusTools.getDefault().post(new EventMap.FinishActivityEvent());
    }

    /**
     * 进入视频界面
     */
    @JavascriptInterface
    public void watchVideo(Object msg) {
        // The same string is logged and then sent, so the event carries exactly what the log
        // shows.
        String str = msg.toString();
        LogUtils.e(str.toString());
        RxBusTools.getDefault().post(new EventMap.WatchVideo(str));
    }

}
