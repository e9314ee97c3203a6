/*
 * Stand-in for the gongwen marquee library's SimpleMarqueeView (com.gongwen:marqueelibrary), which no
 * registry the build uses serves. Replaces the library view; the code only binds it from a layout, so
 * it is a plain ViewFlipper.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class SimpleMarqueeView<E> extends ViewFlipper {

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
