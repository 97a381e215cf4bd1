/*
 * Requests runtime permissions for a caller object through the shared PermissionHelper singleton.
 * Each request method sets the helper's listener before it issues the request, so the listener set
 * most recently is the one bound to that request. The host must pass its permission results to
 * onRequestPermissionsResult for either callback to fire.
 */
package com.pelvino.weather.permission;

import android.Manifest;
import android.content.Context;

public class PermissionUtils {

    /**
     * On success nothing happens. On failure the helper shows a dialog with the given context,
     * asking the user to enable the permissions.
     */
    public static void requesetRecordPermission(final Object object, final Context context) {
        PermissionHelper.getInstance().setPermissionListener(new OnPermissionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                PermissionHelper.getInstance().showPermissionDialog(context, "请开启音频，摄像头权限");
            }
        });
        String[] PERMISSION_ALL = {
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // All eight permissions go in one request, so one denial among them counts as failure for
        // the whole set.
        PermissionHelper.getInstance().requestPermissions(object, PERMISSION_ALL);
    }

    /**
     * Only success reaches the optional listener, and a null listener is skipped. Failure shows a
     * storage-permission dialog and never notifies the listener.
     */
    public static void requestSdCardPermission(final Object mObject, final Context context, final OnSdCardListener mSdCardListener) {
        PermissionHelper.getInstance().setPermissionListener(new OnPermissionCallback() {
            @Override
            public void onSuccess() {
                if (mSdCardListener != null)
                    mSdCardListener.onSuccess();
            }

            @Override
            public void onFailure() {
                PermissionHelper.getInstance().showPermissionDialog(context, "为了正常使用App，请在设置中开启存储权限");
            }
        });
        PermissionHelper.getInstance().requestPermission(mObject, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Passes the request code and grant results unchanged to the shared helper.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Callers get only the success case because there is no failure method.
     */
    public interface OnSdCardListener {
        void onSuccess();
    }
}
