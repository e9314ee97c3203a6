/*
 * Connects the bill detail screen's views to the fields of its activity, and releases them again.
 * The constructor looks up each required view by id inside the source view, checks that it has the
 * expected widget type and stores it in the matching field of the target. unbind nulls all of
 * those fields and drops the target. Construction must come before unbind, and unbind works only
 * once.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class BillDetailActivity_ViewBinding implements Unbinder {
  private BillDetailActivity target;

  /**
   * Utils.findRequiredViewAsType fails with an exception when an id is missing from the source
   * layout or has the wrong widget type. The quoted "field '…'" text names the field in that
   * error, so a layout change that removes a view stops the screen here rather than leaving a null
   * field.
   */
  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    this.target = target;

    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.mTimeTV, "field 'mTimeTV'", TextView.class);
    target.mMannerTV = Utils.findRequiredViewAsType(source, R.id.mMannerTV, "field 'mMannerTV'", TextView.class);
    target.mAccountTV = Utils.findRequiredViewAsType(source, R.id.mAccountTV, "field 'mAccountTV'", TextView.class);
    target.mWithdrawMoneyTV = Utils.findRequiredViewAsType(source, R.id.mWithdrawMoneyTV, "field 'mWithdrawMoneyTV'", TextView.class);
    target.mFinishTimeTV = Utils.findRequiredViewAsType(source, R.id.mFinishTimeTV, "field 'mFinishTimeTV'", TextView.class);
    target.mSuccessMoneyTV = Utils.findRequiredViewAsType(source, R.id.mSuccessMoneyTV, "field 'mSuccessMoneyTV'", TextView.class);
    target.mHandFeeTV = Utils.findRequiredViewAsType(source, R.id.mHandFeeTV, "field 'mHandFeeTV'", TextView.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.mStatusTV, "field 'mStatusTV'", TextView.class);
    target.errorMsgLL = Utils.findRequiredViewAsType(source, R.id.errorMsgLL, "field 'errorMsgLL'", LinearLayout.class);
    target.mErrorMsgTV = Utils.findRequiredViewAsType(source, R.id.mErrorMsgTV, "field 'mErrorMsgTV'", TextView.class);
    target.mFlowTV = Utils.findRequiredViewAsType(source, R.id.mFlowTV, "field 'mFlowTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BillDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call hits the guard above even
    // though the local copy is still used below.
    this.target = null;

    target.mBackIV = null;
    target.mTitleTV = null;
    target.mTimeTV = null;
    target.mMannerTV = null;
    target.mAccountTV = null;
    target.mWithdrawMoneyTV = null;
    target.mFinishTimeTV = null;
    target.mSuccessMoneyTV = null;
    target.mHandFeeTV = null;
    target.mStatusTV = null;
    target.errorMsgLL = null;
    target.mErrorMsgTV = null;
    target.mFlowTV = null;
  }
}
