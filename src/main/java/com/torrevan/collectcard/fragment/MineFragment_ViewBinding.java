/*
 * Connects MineFragment's view fields to the views of its layout, and releases them again. The
 * constructor finds each bound id inside the root view passed in and stores the view in the
 * fragment's package-visible field, and unbind nulls those same fields. The names and ids here
 * must match MineFragment's BindView declarations. A binding can be unbound once; a repeated call
 * throws IllegalStateException.
 */
package com.torrevan.collectcard.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CustomScrollView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. It is null afterwards, which marks the binding as used up.
   */
  private MineFragment target;

  /**
   * If an id is missing from source, or a view's class does not match its field type, construction
   * stops with an exception whose text names the field. Code that reads these fields after binding
   * can therefore assume each one is set.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mConfirmStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_confirm_status, "field 'mConfirmStatusTV'", TextView.class);
    target.mWithdrawLL = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'mWithdrawLL'", LinearLayout.class);
    target.mBillLL = Utils.findRequiredViewAsType(source, R.id.ll_bills, "field 'mBillLL'", LinearLayout.class);
    target.mBankCardLL = Utils.findRequiredViewAsType(source, R.id.ll_bank_card, "field 'mBankCardLL'", LinearLayout.class);
    target.mCarrierLL = Utils.findRequiredViewAsType(source, R.id.ll_carrier, "field 'mCarrierLL'", LinearLayout.class);
    target.mCarrierTV = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'mCarrierTV'", TextView.class);
    target.mSettingLL = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mSettingLL'", LinearLayout.class);
    target.mInfoIV = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'mInfoIV'", ImageView.class);
    target.contactUsLL = Utils.findRequiredViewAsType(source, R.id.ll_contact_us, "field 'contactUsLL'", LinearLayout.class);
    target.mHelpCenterLL = Utils.findRequiredViewAsType(source, R.id.ll_help_center, "field 'mHelpCenterLL'", LinearLayout.class);
    target.mMarketingCenterLL = Utils.findRequiredViewAsType(source, R.id.ll_marketing_center, "field 'mMarketingCenterLL'", LinearLayout.class);
    target.mTodayMoneyTV = Utils.findRequiredViewAsType(source, R.id.tv_today_money, "field 'mTodayMoneyTV'", TextView.class);
    target.mNotCompareNumberTV = Utils.findRequiredViewAsType(source, R.id.tv_not_compare_number, "field 'mNotCompareNumberTV'", TextView.class);
    target.mNotCompareMoneyTV = Utils.findRequiredViewAsType(source, R.id.tv_not_compare_money, "field 'mNotCompareMoneyTV'", TextView.class);
    target.mSuccessTV = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'mSuccessTV'", TextView.class);
    target.mSuccessMoneyTV = Utils.findRequiredViewAsType(source, R.id.tv_success_money, "field 'mSuccessMoneyTV'", TextView.class);
    target.mFailTV = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'mFailTV'", TextView.class);
    target.mFailMoneyTV = Utils.findRequiredViewAsType(source, R.id.tv_failed_money, "field 'mFailMoneyTV'", TextView.class);
    target.mPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTV'", TextView.class);
    target.mIdTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mIdTV'", TextView.class);
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoneyTV'", TextView.class);
    // mTopView and mVisibleView are plain View fields, so they are looked up without a type check.
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
    target.mTopCsv = Utils.findRequiredViewAsType(source, R.id.top_csv, "field 'mTopCsv'", CustomScrollView.class);
    target.mVisibleView = Utils.findRequiredView(source, R.id.visible_view, "field 'mVisibleView'");
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a second call finds null and throws before any field is
    // touched.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field of MineFragment is null, so its click, scroll and refresh
    // methods must not run until the views are bound again.
    target.mConfirmStatusTV = null;
    target.mWithdrawLL = null;
    target.mBillLL = null;
    target.mBankCardLL = null;
    target.mCarrierLL = null;
    target.mCarrierTV = null;
    target.mSettingLL = null;
    target.mInfoIV = null;
    target.contactUsLL = null;
    target.mHelpCenterLL = null;
    target.mMarketingCenterLL = null;
    target.mTodayMoneyTV = null;
    target.mNotCompareNumberTV = null;
    target.mNotCompareMoneyTV = null;
    target.mSuccessTV = null;
    target.mSuccessMoneyTV = null;
    target.mFailTV = null;
    target.mFailMoneyTV = null;
    target.mPhoneTV = null;
    target.mIdTV = null;
    target.mMoneyTV = null;
    target.mTopView = null;
    target.mTopCsv = null;
    target.mVisibleView = null;
    target.mTitleTV = null;
  }
}
