/*
 * Butter Knife binding for WithdrawActivity. The constructor finds each view by id in the source
 * view and stores it in the activity's matching field; a missing view or one of the wrong type
 * raises an error that names the field. unbind clears all of those fields and can run only once.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private WithdrawActivity target;

    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;

        // Each lookup is required. The string argument names the field in the error raised when
        // the id is absent or the view is of another class.
        target.mBackIV = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mBackIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
        target.withdrawTipsCloseIV = Utils.findRequiredViewAsType(source, R.id.withdraw_tips_close, "field 'withdrawTipsCloseIV'", ImageView.class);
        target.withdrawTipsLL = Utils.findRequiredViewAsType(source, R.id.withdraw_tips_LL, "field 'withdrawTipsLL'", LinearLayout.class);
        target.withdrawTipsTV = Utils.findRequiredViewAsType(source, R.id.withdraw_tips_TV, "field 'withdrawTipsTV'", TextView.class);
        target.bankIconIV = Utils.findRequiredViewAsType(source, R.id.withdrawal_bank_icon, "field 'bankIconIV'", ImageView.class);
        target.bankNameTV = Utils.findRequiredViewAsType(source, R.id.withdrawal_bank_name, "field 'bankNameTV'", TextView.class);
        // The id withdrawal_bank_logo is bound to bankIdTV, which the activity uses to show the
        // account number.
        target.bankIdTV = Utils.findRequiredViewAsType(source, R.id.withdrawal_bank_logo, "field 'bankIdTV'", TextView.class);
        target.bankSelectLL = Utils.findRequiredViewAsType(source, R.id.withdrawal_bank_select, "field 'bankSelectLL'", LinearLayout.class);
        target.withdrawalLimitTV = Utils.findRequiredViewAsType(source, R.id.withdrawal_money, "field 'withdrawalLimitTV'", TextView.class);
        target.bankLimitTV = Utils.findRequiredViewAsType(source, R.id.withdrawal_money_bank, "field 'bankLimitTV'", TextView.class);
        target.withdrawAmountET = Utils.findRequiredViewAsType(source, R.id.withdraw_amount_TV, "field 'withdrawAmountET'", EditText.class);
        target.withdrawAllTV = Utils.findRequiredViewAsType(source, R.id.withdraw_all_TV, "field 'withdrawAllTV'", TextView.class);
        target.balanceTV = Utils.findRequiredViewAsType(source, R.id.withdraw_balance_TV, "field 'balanceTV'", TextView.class);
        // The view with id webView becomes the WebView that shows the withdrawal rules.
        target.withdrawRoleWV = Utils.findRequiredViewAsType(source, R.id.webView, "field 'withdrawRoleWV'", WebView.class);
        target.mSureTV = Utils.findRequiredViewAsType(source, R.id.dialog_button_sure, "field 'mSureTV'", TextView.class);
        target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.withdraw_error_TV, "field 'mErrorTV'", TextView.class);
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call fails at the check above.
        this.target = null;

        // Setting every field to null releases the activity's references to these views.
        target.mBackIV = null;
        target.mTitleTV = null;
        target.withdrawTipsCloseIV = null;
        target.withdrawTipsLL = null;
        target.withdrawTipsTV = null;
        target.bankIconIV = null;
        target.bankNameTV = null;
        target.bankIdTV = null;
        target.bankSelectLL = null;
        target.withdrawalLimitTV = null;
        target.bankLimitTV = null;
        target.withdrawAmountET = null;
        target.withdrawAllTV = null;
        target.balanceTV = null;
        target.withdrawRoleWV = null;
        target.mSureTV = null;
        target.mErrorTV = null;
    }
}
