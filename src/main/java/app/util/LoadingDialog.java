/*
 * A themed Dialog whose whole content is a ProgressBar, created from the dialog's own context so
 * that themeResId styles it.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog that shows only an indeterminate spinner.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(getContext()));
    }
}
