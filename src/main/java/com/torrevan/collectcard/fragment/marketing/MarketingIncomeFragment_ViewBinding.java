/*
 * Binds MarketingIncomeFragment's annotated view fields to views found by id in the inflated
 * layout and clears them again on unbind. The constructor fills each field, and unbind nulls the
 * same fields once; a second unbind throws.
 */
package com.torrevan.collectcard.fragment.marketing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class MarketingIncomeFragment_ViewBinding implements Unbinder {
    private MarketingIncomeFragment target;

    /**
     * Each required lookup throws with the field's name if the id is absent from source or the
     * view has the wrong type.
     */
    public MarketingIncomeFragment_ViewBinding(MarketingIncomeFragment target, View source) {
        this.target = target;

        target.mainTabRG = Utils.findRequiredViewAsType(source, R.id.main_tab_rg, "field 'mainTabRG'", RadioGroup.class);
        // shadowLL is declared as a plain View, so it is looked up without a type check.
        target.shadowLL = Utils.findRequiredView(source, R.id.shadow_ll, "field 'shadowLL'");
        target.timeSelectLL = Utils.findRequiredViewAsType(source, R.id.time_select_ll, "field 'timeSelectLL'", LinearLayout.class);
        target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.none_data_ll, "field 'mNoneDataLL'", LinearLayout.class);
        target.startDateTV = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'startDateTV'", TextView.class);
        target.endDateTV = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTV'", TextView.class);
        target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    }

    /**
     * Holds the target in a local and clears the reference first, so a repeat call finds null and
     * throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        MarketingIncomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mainTabRG = null;
        target.shadowLL = null;
        target.timeSelectLL = null;
        target.mNoneDataLL = null;
        target.startDateTV = null;
        target.endDateTV = null;
        target.mRV = null;
        target.mRefreshLayout = null;
    }
}
