/*
 * Binds the help screen's back arrow, title and three menu rows to the activity's fields by layout
 * id, and nulls them on unbind.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class HelpCenterActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; a second unbind throws.
     */
    private HelpCenterActivity target;

    public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
        this.target = target;
        // A lookup fails with the quoted field name when the view is missing or has a different
        // type.
        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTV'", TextView.class);
        target.mFeedbackLL = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mFeedbackLL'", LinearLayout.class);
        target.mNewHandLl = Utils.findRequiredViewAsType(source, R.id.ll_new_hand, "field 'mNewHandLl'", LinearLayout.class);
        target.mQuestionLl = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'mQuestionLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HelpCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding stops holding the activity before the
        // fields are cleared.
        this.target = null;

        target.mBackIV = null;
        target.mTitleTV = null;
        target.mFeedbackLL = null;
        target.mNewHandLl = null;
        target.mQuestionLl = null;
    }
}
