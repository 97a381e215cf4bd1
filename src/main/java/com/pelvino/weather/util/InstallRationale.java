/*
 * Shows a two-button dialog when the device blocks installing an app file, and either resumes or
 * abandons the pending permission request based on the user's choice.
 */
package com.pelvino.weather.util;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * 安装提示语
 */
public class InstallRationale implements Rationale<File> {

    @Override
    public void showRationale(Context context, File data, RequestExecutor executor) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("标题")
                .setMessage("您的设备不允许我们安装应用程序！")
                .addAction("前往设置", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // execute continues the pending request held by the executor once the
                        // dialog is gone.
                        executor.execute();
                    }
                })
                .addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // cancel abandons the pending request instead of continuing it.
                        executor.cancel();
                    }
                })
                .show();
    }
}
