/*
 * Forwards every change of this ScrollView's scroll offset to the one listener set with
 * setCallbacks.
 */
package com.torrevan.collectcard.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to the callbacks set with setCallbacks.
 */
public class CustomScrollView extends ScrollView {
    private Callbacks callbacks;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so ScrollView's own handling is done before the listener sees the
        // offsets; t is the new vertical offset and oldt the one before it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface Callbacks {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
