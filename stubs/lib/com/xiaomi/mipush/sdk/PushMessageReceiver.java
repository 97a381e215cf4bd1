// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk): the broadcast receiver that hands push events to the app.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Dispatches by action: com.xiaomi.mipush.MESSAGE_ARRIVED to onNotificationMessageArrived;
 * com.xiaomi.mipush.RECEIVE_MESSAGE to onCommandResult when the extras hold "command" (a "register" command goes to
 * onReceiveRegisterResult first), else to onReceivePassThroughMessage (passThrough 1) or onNotificationMessageClicked;
 * com.xiaomi.mipush.ERROR with the string array "permissions" to onRequirePermissions.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(extras));
        } else if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(action)) {
            if (extras.containsKey("command")) {
                MiPushCommandMessage message = new MiPushCommandMessage(extras);
                if ("register".equals(message.getCommand())) onReceiveRegisterResult(context, message);
                onCommandResult(context, message);
            } else {
                MiPushMessage message = new MiPushMessage(extras);
                if (message.getPassThrough() == 1) onReceivePassThroughMessage(context, message);
                else onNotificationMessageClicked(context, message);
            }
        } else if ("com.xiaomi.mipush.ERROR".equals(action)) {
            String[] permissions = extras.getStringArray("permissions");
            onRequirePermissions(context, permissions != null ? permissions : new String[0]);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
