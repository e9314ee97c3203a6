/*
 * Fills a FeedbackActivity's view fields from a root view by layout id and type, and clears them
 * on unbind. The constructor does all lookups at once, so every listed view must exist in the
 * layout that is passed in.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class FeedbackActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; it is null after unbind, which is how a repeated unbind is detected.
     */
    private FeedbackActivity target;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;
        // A missing view, or one of another type, makes the lookup fail, and the quoted text names
        // the affected field.
        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTV'", TextView.class);
        target.mFeedbackET = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mFeedbackET'", EditText.class);
        target.mNumberTV = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumberTV'", TextView.class);
        target.mSubmitTV = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mSubmitTV'", TextView.class);
        // The four category radio buttons are bound one by one, although the activity reads the
        // checked label through the group.
        target.btnFbJy = Utils.findRequiredViewAsType(source, R.id.btn_feedback_jy, "field 'btnFbJy'", RadioButton.class);
        target.btnFbKts = Utils.findRequiredViewAsType(source, R.id.btn_feedback_kts, "field 'btnFbKts'", RadioButton.class);
        target.btnFbYs = Utils.findRequiredViewAsType(source, R.id.btn_feedback_ys, "field 'btnFbYs'", RadioButton.class);
        target.btnFbQt = Utils.findRequiredViewAsType(source, R.id.btn_feedback_qt, "field 'btnFbQt'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Rejects a second unbind with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding no longer refers to the activity.
        this.target = null;

        target.mBackIV = null;
        target.mTitleTV = null;
        target.mFeedbackET = null;
        target.mNumberTV = null;
        target.mSubmitTV = null;
        target.btnFbJy = null;
        target.btnFbKts = null;
        target.btnFbYs = null;
        target.btnFbQt = null;
        target.radioGroup = null;
    }
}
