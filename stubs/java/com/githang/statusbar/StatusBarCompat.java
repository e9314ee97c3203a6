/*
 * Stand-in for githang's StatusBarCompat (com.githang:status-bar-compat), which no registry the build
 * uses serves. Replaces the library class: colours the window's status bar and picks light or dark
 * status-bar icons.
 */
package com.githang.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarCompat {

    /** Dark icons are used when the colour is light. */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        double luminance = (0.299 * Color.red(statusColor) + 0.587 * Color.green(statusColor)
                + 0.114 * Color.blue(statusColor)) / 255;
        setStatusBarColor(activity, statusColor, luminance > 0.5);
    }

    /** lightStatusBar: the bar is light, so its icons are drawn dark. */
    public static void setStatusBarColor(Activity activity, int statusColor, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(lightStatusBar);
        }
    }
}
