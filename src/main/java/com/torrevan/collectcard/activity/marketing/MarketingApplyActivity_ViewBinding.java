/*
 * Connects MarketingApplyActivity's view fields to views in its inflated layout by id, and clears
 * them again. The constructor looks up each id under source and casts it to the field's type; a
 * missing or mismatched view fails with a message naming the field. unbind nulls every field and
 * drops the target.
 */
package com.torrevan.collectcard.activity.marketing;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class MarketingApplyActivity_ViewBinding implements Unbinder {
  private MarketingApplyActivity target;

  public MarketingApplyActivity_ViewBinding(MarketingApplyActivity target, View source) {
    this.target = target;

    target.agreementContent = Utils.findRequiredViewAsType(source, R.id.agreement_content, "field 'agreementContent'", WebView.class);
    target.agreementTV = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field 'agreementTV'", TextView.class);
    target.unregisteredLL = Utils.findRequiredViewAsType(source, R.id.unregistered_ll, "field 'unregisteredLL'", LinearLayout.class);
    target.unauthedLL = Utils.findRequiredViewAsType(source, R.id.unauthed_ll, "field 'unauthedLL'", LinearLayout.class);
    target.registeredLL = Utils.findRequiredViewAsType(source, R.id.registered_ll, "field 'registeredLL'", LinearLayout.class);
    target.authedLL = Utils.findRequiredViewAsType(source, R.id.authed_ll, "field 'authedLL'", LinearLayout.class);
    target.agreeSubmit = Utils.findRequiredViewAsType(source, R.id.agree_submit, "field 'agreeSubmit'", Button.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    MarketingApplyActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.agreementContent = null;
    target.agreementTV = null;
    target.unregisteredLL = null;
    target.unauthedLL = null;
    target.registeredLL = null;
    target.authedLL = null;
    target.agreeSubmit = null;
    target.backIV = null;
  }
}
