// Stand-in for the umeng share SDK (com.umeng.socialize): share/sign-in settings.
package com.umeng.socialize;

/** Whether getPlatformInfo authorizes again each time. */
public class UMShareConfig {
    /**
     * Never read by UMShareAPI in these stubs.
     */
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
