/*
 * Binds MarketingToolsFragment's QR image, copy and save buttons, code text and copy icon by id
 * when its view is created, and nulls all five on unbind. Calling unbind a second time throws
 * rather than clearing again.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class MarketingToolsFragment_ViewBinding implements Unbinder {
    private MarketingToolsFragment target;

    /**
     * Any required view that is missing or of another type makes its lookup throw, naming the
     * field.
     */
    public MarketingToolsFragment_ViewBinding(MarketingToolsFragment target, View source) {
        this.target = target;

        target.qrCodeIV = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIV'", ImageView.class);
        target.copyTV = Utils.findRequiredViewAsType(source, R.id.copy_tv, "field 'copyTV'", TextView.class);
        target.saveTV = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTV'", TextView.class);
        target.mCodeTV = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'mCodeTV'", TextView.class);
        target.copyIV = Utils.findRequiredViewAsType(source, R.id.copy_iv, "field 'copyIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        MarketingToolsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are cleared, so the null check catches any
        // repeat call.
        this.target = null;

        target.qrCodeIV = null;
        target.copyTV = null;
        target.saveTV = null;
        target.mCodeTV = null;
        target.copyIV = null;
    }
}
