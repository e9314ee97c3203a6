/*
 * Implements the ButterKnife binding for BankCardActivity. The constructor assigns each
 * package-visible view field from the view with the matching id inside source. unbind nulls them
 * all along with the target, and throws if it has already run.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class BankCardActivity_ViewBinding implements Unbinder {
  private BankCardActivity target;

  public BankCardActivity_ViewBinding(BankCardActivity target, View source) {
    this.target = target;

    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mAddBankLL = Utils.findRequiredViewAsType(source, R.id.ll_add_bank, "field 'mAddBankLL'", LinearLayout.class);
    target.mAddAlipayLL = Utils.findRequiredViewAsType(source, R.id.ll_add_alipay, "field 'mAddAlipayLL'", LinearLayout.class);
    // The divider field is declared as a plain View, so it is looked up without a type check.
    target.mDividerView = Utils.findRequiredView(source, R.id.divider, "field 'mDividerView'");
    target.withdrawTipsTV = Utils.findRequiredViewAsType(source, R.id.withdraw_tips_tv, "field 'withdrawTipsTV'", TextView.class);
    target.withdrawTipsLL = Utils.findRequiredViewAsType(source, R.id.withdraw_tips_ll, "field 'withdrawTipsLL'", LinearLayout.class);
    // The close icon id differs from the field name, which is why the error text names
    // withdrawTipsIV.
    target.withdrawTipsIV = Utils.findRequiredViewAsType(source, R.id.withdraw_tips_close_iv, "field 'withdrawTipsIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    BankCardActivity target = this.target;
    // Calling unbind again throws, because this.target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the activity's view fields are null, so callbacks that arrive later and touch
    // them would fail.
    target.mRV = null;
    target.mBackIV = null;
    target.mTitleTV = null;
    target.mAddBankLL = null;
    target.mAddAlipayLL = null;
    target.mDividerView = null;
    target.withdrawTipsTV = null;
    target.withdrawTipsLL = null;
    target.withdrawTipsIV = null;
  }
}
