/*
 * Binds the adjustment detail screen's title, back arrow and five detail text views to the
 * activity's fields, and clears them on unbind.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class MakeUpDiffActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; it becomes null on unbind, so any later unbind is rejected.
     */
    private MakeUpDiffActivity target;

    public MakeUpDiffActivity_ViewBinding(MakeUpDiffActivity target, View source) {
        this.target = target;
        // Each lookup is typed. A view missing from the layout, or of another class, fails at once
        // with the quoted field name in the message.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTV'", TextView.class);
        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
        target.timeTV = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTV'", TextView.class);
        target.typeTV = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeTV'", TextView.class);
        target.amountTV = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountTV'", TextView.class);
        target.reasonTV = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'reasonTV'", TextView.class);
        target.serialNoTV = Utils.findRequiredViewAsType(source, R.id.tv_serialNo, "field 'serialNoTV'", TextView.class);
    }

    @Override
    public void unbind() {
        MakeUpDiffActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding lets go of the activity.
        this.target = null;

        target.mTitleTV = null;
        target.mBackIV = null;
        target.timeTV = null;
        target.typeTV = null;
        target.amountTV = null;
        target.reasonTV = null;
        target.serialNoTV = null;
    }
}
