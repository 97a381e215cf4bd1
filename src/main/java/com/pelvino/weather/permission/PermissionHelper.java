package com.pelvino.weather.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests with one shared listener: the last setPermissionListener wins. The
 * host (an Activity or androidx Fragment) must forward its onRequestPermissionsResult here, and
 * the listener then gets onSuccess when every permission was granted, else onFailure.
 */
public class PermissionHelper {

    /** Request code of every request made here. */
    public static final int REQUEST_CODE = 0x100;

    private static volatile PermissionHelper instance;

    private OnPermissionCallback listener;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    public void setPermissionListener(OnPermissionCallback listener) {
        this.listener = listener;
    }

    public void requestPermission(Object host, String permission) {
        requestPermissions(host, new String[]{permission});
    }

    /**
     * Asks the host for the permissions not yet granted; when all are granted already, onSuccess
     * fires at once and nothing is asked.
     */
    public void requestPermissions(Object host, String[] permissions) {
        Context context = host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.onSuccess();
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(asked, REQUEST_CODE);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, asked, REQUEST_CODE);
        } else {
            throw new IllegalArgumentException("host must be an Activity or a Fragment: " + host);
        }
    }

    /**
     * Results of other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        if (grantResults.length == 0) {
            listener.onFailure();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onFailure();
                return;
            }
        }
        listener.onSuccess();
    }

    /**
     * Explains why a permission is needed and offers to open this app's system settings page.
     */
    public void showPermissionDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
