/*
 * Holds app-update download state in mutable public static fields that any class in the process
 * can share: the APK URL and file name, version details, force and intercept flags, and which view
 * to show.
 */
package com.pelvino.weather.common;

import android.content.Context;

public class DownloadKey {


    public static Boolean ISManual = false;
    public static Boolean LoadManual = false;
    @Deprecated
    public static Context FROMACTIVITY;//废弃 空

    public static int TOShowDownloadView = 0;//0 显示分享 1显示下载

    public static String saveFileName = "newversion.apk";//> 下载的apk存储地址

    public static String apkUrl = "";//> 下载地址

    public static boolean forceFlag = false;//true 强制升级 false非强制升级

    public static String changeLog = "";

    public static String version;

    public static int Code = -1;// 保存是否有版本更新的库

    public static String msg;//更新描述文案

    public static boolean interceptFlag = false;//是否强制拦截 true是


}
