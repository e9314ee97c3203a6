/*
 * Binds the six view fields of RevisePwdActivity to their layout views and clears them again on
 * unbind. Every lookup is required, so a missing or wrongly typed id fails as soon as the binding
 * is built.
 */
package com.torrevan.collectcard.activity.user.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class RevisePwdActivity_ViewBinding implements Unbinder {
  private RevisePwdActivity revisePwdActivity;

  public RevisePwdActivity_ViewBinding(RevisePwdActivity target, View source) {
    this.revisePwdActivity = target;

    // Here field names match their ids one for one, so renaming a layout id means renaming the
    // field too.
    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    target.mOldPwdET = Utils.findRequiredViewAsType(source, R.id.mOldPwdET, "field 'mOldPwdET'", EditText.class);
    target.mNewPwdET = Utils.findRequiredViewAsType(source, R.id.mNewPwdET, "field 'mNewPwdET'", EditText.class);
    target.mConfirmET = Utils.findRequiredViewAsType(source, R.id.mConfirmET, "field 'mConfirmET'", EditText.class);
    target.mSureTV = Utils.findRequiredViewAsType(source, R.id.mSureTV, "field 'mSureTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RevisePwdActivity target = this.revisePwdActivity;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.revisePwdActivity = null;

    // Nulled so the activity stops referencing its views once unbound.
    target.mBackIV = null;
    target.mTitleTV = null;
    target.mOldPwdET = null;
    target.mNewPwdET = null;
    target.mConfirmET = null;
    target.mSureTV = null;
  }
}
