/*
 * A PopupWindow that only fixes its content view and size at construction. It adds no behaviour of
 * its own, so showing and dismissing work as the platform's do.
 */
package widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down panel the record and detail tabs open under their filter bars; callers set the
 * size, focus, background and anchor.
 */
public class SearchPopupWindow extends PopupWindow {

    public SearchPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
