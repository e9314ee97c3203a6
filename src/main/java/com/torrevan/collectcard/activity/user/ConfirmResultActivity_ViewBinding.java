/*
 * Connects the verification result screen's views to the fields of its activity, and releases them
 * in unbind. The constructor resolves the back icon, title, status icon, result text, retry button
 * and the name and ID text views by id, and checks each one's widget type. unbind clears them all
 * and may run only once.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class ConfirmResultActivity_ViewBinding implements Unbinder {
  private ConfirmResultActivity target;

  /**
   * If any id is missing or has another widget type, the lookup throws an exception naming the
   * field, so the activity never sees a half-bound state.
   */
  public ConfirmResultActivity_ViewBinding(ConfirmResultActivity target, View source) {
    this.target = target;

    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    target.mConfirmStatusIV = Utils.findRequiredViewAsType(source, R.id.mConfirmStatusIV, "field 'mConfirmStatusIV'", ImageView.class);
    target.mConfirmResultTV = Utils.findRequiredViewAsType(source, R.id.mConfirmResultTV, "field 'mConfirmResultTV'", TextView.class);
    target.mReConfirmTV = Utils.findRequiredViewAsType(source, R.id.mReConfirmTV, "field 'mReConfirmTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.mNameTV, "field 'mNameTV'", TextView.class);
    target.mCardTV = Utils.findRequiredViewAsType(source, R.id.mCardTV, "field 'mCardTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmResultActivity target = this.target;
    // Because the first unbind nulls target, a second call reaches this guard and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIV = null;
    target.mTitleTV = null;
    target.mConfirmStatusIV = null;
    target.mConfirmResultTV = null;
    target.mReConfirmTV = null;
    target.mNameTV = null;
    target.mCardTV = null;
  }
}
