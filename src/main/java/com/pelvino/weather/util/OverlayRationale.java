/*
 * Shows a dialog asking the user to enable the floating-window permission before the pending
 * permission request goes on. Each button calls exactly one of the executor's methods and then
 * closes the dialog.
 */
package com.pelvino.weather.util;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

/**
 * <p>引导提示类。</p>
 */
public class OverlayRationale implements Rationale<Void> {

    @Override
    public void showRationale(Context context, Void data, final RequestExecutor executor) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("标题")
                .setMessage("为了获得更完整的体验，请开启“看天儿”的悬浮窗权限！")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Ends the pending permission request without opening settings.
                        executor.cancel();
                        dialog.dismiss();
                    }
                })
                .addAction(0, "设置", 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // 如果用户同意去设置：
                        executor.execute();
                        // Dismissed after the executor call on both buttons, so the dialog closes
                        // whichever way the request proceeds.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
