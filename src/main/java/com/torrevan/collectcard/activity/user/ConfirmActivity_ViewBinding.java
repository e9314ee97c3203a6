/*
 * Connects the real-name confirmation form to the fields of its activity: the protocol row and
 * text, the agree and back icons, the title, the confirm button and the name and card inputs. The
 * constructor fills each field from the source view. unbind nulls them again and may run only
 * once.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class ConfirmActivity_ViewBinding implements Unbinder {
  private ConfirmActivity target;

  /**
   * Each lookup fails with an exception that names the field if the layout lacks the id or the
   * view has a different widget type. Every field is therefore non-null once construction returns.
   */
  public ConfirmActivity_ViewBinding(ConfirmActivity target, View source) {
    this.target = target;

    target.mProtocolLL = Utils.findRequiredViewAsType(source, R.id.mProtocolLL, "field 'mProtocolLL'", LinearLayout.class);
    target.mConfirmTV = Utils.findRequiredViewAsType(source, R.id.mConfirmTV, "field 'mConfirmTV'", TextView.class);
    target.mAgreeIV = Utils.findRequiredViewAsType(source, R.id.mAgreeIV, "field 'mAgreeIV'", ImageView.class);
    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    target.mNameET = Utils.findRequiredViewAsType(source, R.id.mNameET, "field 'mNameET'", EditText.class);
    target.mCardET = Utils.findRequiredViewAsType(source, R.id.mCardET, "field 'mCardET'", EditText.class);
    target.mProtocolTV = Utils.findRequiredViewAsType(source, R.id.mProtocolTV, "field 'mProtocolTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmActivity target = this.target;
    // A repeated unbind throws because the target reference was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProtocolLL = null;
    target.mConfirmTV = null;
    target.mAgreeIV = null;
    target.mBackIV = null;
    target.mTitleTV = null;
    target.mNameET = null;
    target.mCardET = null;
    target.mProtocolTV = null;
  }
}
