/*
 * Binds QRActivity's single view field, the required back button at iv_top_back, and clears it
 * once on unbind.
 */
package com.torrevan.collectcard.activity.recycle;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class QRActivity_ViewBinding implements Unbinder {
    private QRActivity target;

    public QRActivity_ViewBinding(QRActivity target, View source) {
        this.target = target;

        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'mBackIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        QRActivity target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackIV = null;
    }
}
