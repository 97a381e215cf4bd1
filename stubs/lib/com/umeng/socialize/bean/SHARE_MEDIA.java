// Stand-in for the umeng share SDK (com.umeng.socialize): the platforms shared to or signed in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * The umeng enum lists many more platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE
}
