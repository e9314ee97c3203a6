/*
 * Wires a ContactActivity's view fields to views found in a given root view, and clears them again
 * on unbind. Construction fills every field at once, and unbind is meant to be called once
 * afterwards.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class ContactActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity whose fields were filled; unbind sets it to null, which also marks the
     * bindings as already cleared.
     */
    private ContactActivity target;

    public ContactActivity_ViewBinding(ContactActivity target, View source) {
        this.target = target;
        // Each lookup is by layout id and is checked against the expected widget type; the quoted
        // string names the field in the error raised when a required view is missing or of the
        // wrong type.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mTitleTV'", TextView.class);
        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
        target.wxGzhIV = Utils.findRequiredViewAsType(source, R.id.iv_wx_gzh, "field 'wxGzhIV'", ImageView.class);
        target.wxKfIV = Utils.findRequiredViewAsType(source, R.id.iv_wx_kf, "field 'wxKfIV'", ImageView.class);
        target.qqKfIV = Utils.findRequiredViewAsType(source, R.id.iv_qq_kf, "field 'qqKfIV'", ImageView.class);
        target.contactLL = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'contactLL'", LinearLayout.class);
        target.contactTV = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'contactTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // A second unbind call fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTV = null;
        target.mBackIV = null;
        target.wxGzhIV = null;
        target.wxKfIV = null;
        target.qqKfIV = null;
        target.contactLL = null;
        target.contactTV = null;
    }
}
