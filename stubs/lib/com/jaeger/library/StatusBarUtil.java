// Stand-in for com.jaeger.library.StatusBarUtil (Jaeger StatusBarUtil): status bar icon colour.
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Status bar helpers. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Dark (black) status bar icons and text, for a light status bar; from Android 6.0, which added them. */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
