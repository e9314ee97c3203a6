/*
 * Connects a LoginActivity to the views of its inflated layout, then later disconnects it. The
 * constructor looks up each view by id under the given root view and stores it directly into a
 * field of the activity, so those fields must be visible to this class and cannot be private.
 * unbind reverses every one of those assignments. Binding and unbinding happen once per instance:
 * after unbind the binding holds no activity, and a second unbind fails.
 */
package com.torrevan.collectcard.activity.user.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind; null marks a binding that has already been cleared.
   */
  private LoginActivity loginActivity;

  /**
   * Each lookup throws if the id is absent under source or the view is not of the requested class,
   * and the quoted field text names the failing field in the message. So an id removed from the
   * layout fails here at bind time, not later as a null field.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.loginActivity = target;

    // Field and id names differ here (backBtn is bound to mBackIV), so renaming either side means
    // editing this line by hand.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.mBackIV, "field 'backBtn'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.mPhoneET = Utils.findRequiredViewAsType(source, R.id.mPhoneET, "field 'mPhoneET'", EditText.class);
    target.authCodeLayout = Utils.findRequiredViewAsType(source, R.id.authCodeLayout, "field 'authCodeLayout'", LinearLayout.class);
    target.authCodeET = Utils.findRequiredViewAsType(source, R.id.authCodeET, "field 'authCodeET'", EditText.class);
    target.mGetCodeTV = Utils.findRequiredViewAsType(source, R.id.mGetCodeTV, "field 'mGetCodeTV'", TextView.class);
    target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwdLayout, "field 'pwdLayout'", LinearLayout.class);
    target.mPwdET = Utils.findRequiredViewAsType(source, R.id.mPwdET, "field 'mPwdET'", EditText.class);
    target.mFindPwdTV = Utils.findRequiredViewAsType(source, R.id.mFindPwdTV, "field 'mFindPwdTV'", TextView.class);
    target.mAgreementIV = Utils.findRequiredViewAsType(source, R.id.mAgreementIV, "field 'mAgreementIV'", ImageView.class);
    target.mAgreementTV = Utils.findRequiredViewAsType(source, R.id.mAgreementTV, "field 'mAgreementTV'", TextView.class);
    target.mAgreementYS = Utils.findRequiredViewAsType(source, R.id.mAgreementYS, "field 'mAgreementYS'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", TextView.class);
    target.mRegisterTV = Utils.findRequiredViewAsType(source, R.id.mRegisterTV, "field 'mRegisterTV'", TextView.class);
    target.changePwdLoginBtn = Utils.findRequiredViewAsType(source, R.id.changePwdLoginBtn, "field 'changePwdLoginBtn'", TextView.class);
    target.changeSmsLoginBtn = Utils.findRequiredViewAsType(source, R.id.changeSmsLoginBtn, "field 'changeSmsLoginBtn'", TextView.class);
    target.backToLoginLL = Utils.findRequiredViewAsType(source, R.id.backToLoginLL, "field 'backToLoginLL'", LinearLayout.class);
    target.mCodeLL = Utils.findRequiredViewAsType(source, R.id.mCodeLL, "field 'mCodeLL'", LinearLayout.class);
    target.mCodeET = Utils.findRequiredViewAsType(source, R.id.mCodeET, "field 'mCodeET'", EditText.class);
    target.backToLoginBtn = Utils.findRequiredViewAsType(source, R.id.backToLoginBtn, "field 'backToLoginBtn'", TextView.class);
    target.mErrTipsTV = Utils.findRequiredViewAsType(source, R.id.mErrTipsTV, "field 'mErrTipsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.loginActivity;
    // A second call on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeat call trips the check above.
    this.loginActivity = null;

    // Nulling every field drops the activity's hold on its views, so activity code that runs after
    // unbind must expect these fields to be null.
    target.backBtn = null;
    target.titleText = null;
    target.mPhoneET = null;
    target.authCodeLayout = null;
    target.authCodeET = null;
    target.mGetCodeTV = null;
    target.pwdLayout = null;
    target.mPwdET = null;
    target.mFindPwdTV = null;
    target.mAgreementIV = null;
    target.mAgreementTV = null;
    target.mAgreementYS = null;
    target.loginBtn = null;
    target.mRegisterTV = null;
    target.changePwdLoginBtn = null;
    target.changeSmsLoginBtn = null;
    target.backToLoginLL = null;
    target.mCodeLL = null;
    target.mCodeET = null;
    target.backToLoginBtn = null;
    target.mErrTipsTV = null;
  }
}
