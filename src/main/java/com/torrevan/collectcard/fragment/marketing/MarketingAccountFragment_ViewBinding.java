/*
 * Binds the fragment's view fields and clears them again. The constructor looks up each id in the
 * inflated source view and assigns the matching typed field on the target. unbind nulls the same
 * fields so the fragment no longer holds the views.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class MarketingAccountFragment_ViewBinding implements Unbinder {
    private MarketingAccountFragment target;

    /**
     * Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is missing or
     * the view has a different type, and the quoted field name goes into that error message.
     */
    public MarketingAccountFragment_ViewBinding(MarketingAccountFragment target, View source) {
        this.target = target;

        target.incomeTV = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'incomeTV'", TextView.class);
        target.income30TV = Utils.findRequiredViewAsType(source, R.id.income30, "field 'income30TV'", TextView.class);
        target.balanceTV = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balanceTV'", TextView.class);
        target.spreadCntTV = Utils.findRequiredViewAsType(source, R.id.spread_cnt, "field 'spreadCntTV'", TextView.class);
        target.incomeDetailRV = Utils.findRequiredViewAsType(source, R.id.income_detail_rv, "field 'incomeDetailRV'", RecyclerView.class);
        target.withdrawalRecordBtn = Utils.findRequiredViewAsType(source, R.id.withdrawal_record, "field 'withdrawalRecordBtn'", Button.class);
        target.mainTabRG = Utils.findRequiredViewAsType(source, R.id.main_tab_rg, "field 'mainTabRG'", RadioGroup.class);
        target.timeSelectLL = Utils.findRequiredViewAsType(source, R.id.time_select_ll, "field 'timeSelectLL'", LinearLayout.class);
        target.startDateTV = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'startDateTV'", TextView.class);
        target.endDateTV = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTV'", TextView.class);
        target.mIncomeTV = Utils.findRequiredViewAsType(source, R.id.m_income_tv, "field 'mIncomeTV'", TextView.class);
        target.successCountTV = Utils.findRequiredViewAsType(source, R.id.success_count_tv, "field 'successCountTV'", TextView.class);
        target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.none_data_ll, "field 'mNoneDataLL'", LinearLayout.class);
        target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);

    }

    @Override
    public void unbind() {
        // The target is cleared before the fields are nulled, so a second unbind call hits the
        // IllegalStateException instead of running again.
        MarketingAccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.incomeTV = null;
        target.income30TV = null;
        target.balanceTV = null;
        target.spreadCntTV = null;
        target.incomeDetailRV = null;
        target.withdrawalRecordBtn = null;
        target.mainTabRG = null;
        target.timeSelectLL = null;
        target.startDateTV = null;
        target.endDateTV = null;
        target.mIncomeTV = null;
        target.successCountTV = null;
        target.mNoneDataLL = null;
        target.btnWithdraw = null;
    }
}
