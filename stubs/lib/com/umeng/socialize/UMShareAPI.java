// Stand-in for the umeng share SDK (com.umeng.socialize): WeChat sign-in (a profile from system properties) and sign-out.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * getPlatformInfo reports the signed-in WeChat user from the JVM system properties umeng.wx.openid,
 * umeng.wx.name, umeng.wx.iconurl and umeng.wx.gender (map keys openid, name, iconurl, gender; unset ones are left
 * out). Without umeng.wx.openid the sign-in fails (onError). Callbacks run on the main looper.
 */
public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The config is kept but never read here, so isNeedAuthOnGetUserInfo changes nothing.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        MAIN.post(() -> {
            listener.onStart(platform);
            String openid = System.getProperty("umeng.wx.openid");
            if (openid == null || openid.isEmpty()) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("WeChat is not signed in"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            for (String key : new String[]{"openid", "name", "iconurl", "gender"}) {
                String value = System.getProperty("umeng.wx." + key);
                if (value != null) data.put(key, value);
            }
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** Revokes the authorization; always succeeds. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        MAIN.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
        });
    }

    /**
     * Empty here; in the umeng SDK this passes the platform app's result back so that pending
     * callbacks fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
