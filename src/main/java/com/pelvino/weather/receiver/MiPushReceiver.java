/*
 * Receives Mi Push SDK callbacks and logs each one at error level with the message's string form.
 * It does no other handling. The permission callback runs the superclass behaviour first and then
 * logs the requested permissions joined into one string.
 */
package com.pelvino.weather.receiver;

import android.content.Context;

import com.caldalor.library.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.e("onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.e("onNotificationMessageClicked is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.e("onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.e("onCommandResult is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.e("onReceiveRegisterResult is called. " + message.toString());
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        LogUtils.e("onRequirePermissions is called. " + "need permission" + arrayToString(permissions));
    }

    /**
     * Formats the current time as month-day and clock time. The hh pattern gives a 12-hour value
     * from 01 to 12 with no AM/PM marker.
     */
    private static String getSimpleDate() {
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }

    /**
     * Builds a space-separated list with leading and trailing spaces, so {A, B} gives " A B ". An
     * empty array gives a single space.
     */
    public String arrayToString(String[] permissions) {
        String str = " ";
        for (String permission : permissions) {
            str += permission + " ";
        }
        return str;
    }
}
