/*
 * Fills SettingActivity's ten view fields from a root view by layout id and type, and nulls the
 * same ten on unbind. The constructor has to run before the activity uses any of them.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class SettingActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound; it is null once unbind has run, which is what the guard in unbind
     * checks.
     */
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;
        // A missing or mistyped view fails at this point with the quoted field name, rather than
        // later as a null view inside the activity.
        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTV'", TextView.class);
        target.mReviseTV = Utils.findRequiredViewAsType(source, R.id.tv_revise, "field 'mReviseTV'", TextView.class);
        target.mLoginOutTV = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'mLoginOutTV'", TextView.class);
        target.mIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mIdTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mPhoneTv'", TextView.class);
        target.mConfirmStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_confirm_status, "field 'mConfirmStatusTV'", TextView.class);
        target.mAppKeyTv = Utils.findRequiredViewAsType(source, R.id.tv_app_key, "field 'mAppKeyTv'", TextView.class);
        // The two menu rows are bound as LinearLayout, so changing their tag in the layout also
        // requires changing the type here.
        target.mAboutLL = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mAboutLL'", LinearLayout.class);
        target.mCancelAccount = Utils.findRequiredViewAsType(source, R.id.ll_cancel_account, "field 'mCancelAccount'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so a second call then hits the guard above.
        this.target = null;

        target.mBackIV = null;
        target.mTitleTV = null;
        target.mReviseTV = null;
        target.mLoginOutTV = null;
        target.mIdTv = null;
        target.mPhoneTv = null;
        target.mConfirmStatusTV = null;
        target.mAppKeyTv = null;
        target.mAboutLL = null;
        target.mCancelAccount = null;
    }
}
