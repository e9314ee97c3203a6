/*
 * Stand-in for githang's StatusBarTools (com.githang:status-bar-compat), which no registry the build
 * uses serves. Replaces the library class: the height of the system status bar.
 */
package com.githang.statusbar;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarTools {

    /** The framework's status_bar_height in pixels, or 0 if the platform has none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
