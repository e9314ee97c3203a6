/*
 * Implements the ButterKnife binding for AddCardActivity. The constructor finds each view by id
 * inside source, checks it against the field's declared type, and assigns it to the activity's
 * package-visible field. unbind reverses this by nulling every field and the stored target, which
 * makes a second call fail.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.IntervalAddTagEditText;

public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;

  /**
   * source is the root view that is searched. Each lookup fails with an error naming the field if
   * the id is absent or the view has another type.
   */
  public AddCardActivity_ViewBinding(AddCardActivity target, View source) {
    this.target = target;

    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mBankLL = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'mBankLL'", LinearLayout.class);
    target.mAlipayLL = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'mAlipayLL'", LinearLayout.class);
    target.mTipsTV = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTV'", TextView.class);
    target.mChooseBankLL = Utils.findRequiredViewAsType(source, R.id.ll_choose_bank, "field 'mChooseBankLL'", LinearLayout.class);
    target.mChooseBankTV = Utils.findRequiredViewAsType(source, R.id.tv_choose_bank, "field 'mChooseBankTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTV'", TextView.class);
    target.mCardsTV = Utils.findRequiredViewAsType(source, R.id.tv_cards, "field 'mCardsTV'", TextView.class);
    // The card number field is checked against the custom IntervalAddTagEditText class instead of
    // a plain EditText, so the layout must use that class for this id.
    target.mBankET = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'mBankET'", IntervalAddTagEditText.class);
    target.mAddTV = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mAddTV'", TextView.class);
    target.mAliET = Utils.findRequiredViewAsType(source, R.id.et_ali, "field 'mAliET'", EditText.class);
    target.mGetCodeTV = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mGetCodeTV'", TextView.class);
    target.mCodeET = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeET'", EditText.class);
  }

  @Override
  public void unbind() {
    AddCardActivity target = this.target;
    // The target is cleared before the fields, so unbind works only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views; any use of them after
    // unbind hits null.
    target.mBackIV = null;
    target.mTitleTV = null;
    target.mBankLL = null;
    target.mAlipayLL = null;
    target.mTipsTV = null;
    target.mChooseBankLL = null;
    target.mChooseBankTV = null;
    target.mNameTV = null;
    target.mCardsTV = null;
    target.mBankET = null;
    target.mAddTV = null;
    target.mAliET = null;
    target.mGetCodeTV = null;
    target.mCodeET = null;
  }
}
