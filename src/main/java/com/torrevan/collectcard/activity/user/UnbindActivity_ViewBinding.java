/*
 * Connects each view field of UnbindActivity to its view in the layout, and later clears those
 * fields. The constructor looks up every id in the given source view and casts it to the field's
 * type. A missing or wrongly typed view fails there, with the field name in the message. unbind
 * nulls the same eleven fields and can succeed only once.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class UnbindActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected and rejected.
   */
  private UnbindActivity target;

  public UnbindActivity_ViewBinding(UnbindActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumberTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
    target.mCardNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'mCardNumberTv'", TextView.class);
    target.mNumberEt = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mNumberEt'", EditText.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeEt'", EditText.class);
    target.mGetCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mGetCodeTv'", TextView.class);
    target.mConfirmTv = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mConfirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UnbindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the activity even though the
    // fields are nulled afterwards.
    this.target = null;

    // After this every bound view field is null, so any activity code that runs later must not
    // touch them.
    target.mBackIv = null;
    target.mTitleTv = null;
    target.mNumberTv = null;
    target.mTypeTv = null;
    target.mNameTv = null;
    target.mNameEt = null;
    target.mCardNumberTv = null;
    target.mNumberEt = null;
    target.mCodeEt = null;
    target.mGetCodeTv = null;
    target.mConfirmTv = null;
  }
}
