/*
 * Reads the display metrics of the context's resources to convert dp to pixels and to report the
 * screen size in pixels, which follows the current orientation.
 */
package app.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px at the screen density, unrounded; callers cast to int.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
