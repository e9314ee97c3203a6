/*
 * Binds the bill screen's views for ButterKnife: the constructor looks up each id in source and
 * stores the view in the matching package-private field of BillActivity, and unbind later nulls
 * those same fields. Utils.findRequiredViewAsType fails with an error naming the quoted field when
 * a view is absent or of a different class, so the layout must contain every listed id with the
 * declared type. The constructor must run before any BillActivity code touches these fields.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class BillActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which also makes it the marker that the bindings
   * were cleared.
   */
  private BillActivity target;

  public BillActivity_ViewBinding(BillActivity target, View source) {
    this.target = target;

    // The quoted string only labels the field in the failure message; the id and class decide what
    // is looked up.
    target.incomeTotalTV = Utils.findRequiredViewAsType(source, R.id.income_total_tv, "field 'incomeTotalTV'", TextView.class);
    target.expenditureTotalTV = Utils.findRequiredViewAsType(source, R.id.expenditure_total_tv, "field 'expenditureTotalTV'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.mainTabRG = Utils.findRequiredViewAsType(source, R.id.main_tab_rg, "field 'mainTabRG'", RadioGroup.class);
    target.timeSelectLL = Utils.findRequiredViewAsType(source, R.id.time_select_ll, "field 'timeSelectLL'", LinearLayout.class);
    target.startDateTV = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'startDateTV'", TextView.class);
    target.endDateTV = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTV'", TextView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIV'", ImageView.class);
    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.none_data_ll, "field 'mNoneDataLL'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.typeAllRB = Utils.findRequiredViewAsType(source, R.id.type_all_rb, "field 'typeAllRB'", RadioButton.class);
    target.incomeRB = Utils.findRequiredViewAsType(source, R.id.income_rb, "field 'incomeRB'", RadioButton.class);
    target.commissionRB = Utils.findRequiredViewAsType(source, R.id.commission_rb, "field 'commissionRB'", RadioButton.class);
    target.withdrawalRB = Utils.findRequiredViewAsType(source, R.id.withdrawal_rb, "field 'withdrawalRB'", RadioButton.class);
    target.addRB = Utils.findRequiredViewAsType(source, R.id.add_rb, "field 'addRB'", RadioButton.class);
    target.todayRB = Utils.findRequiredViewAsType(source, R.id.today_rb, "field 'todayRB'", RadioButton.class);
    target.weekRB = Utils.findRequiredViewAsType(source, R.id.week_rb, "field 'weekRB'", RadioButton.class);
    target.monthRB = Utils.findRequiredViewAsType(source, R.id.month_rb, "field 'monthRB'", RadioButton.class);
  }

  /**
   * Clears target first, then nulls each view field so the activity no longer holds the views; a
   * second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incomeTotalTV = null;
    target.expenditureTotalTV = null;
    target.radioGroup = null;
    target.mainTabRG = null;
    target.timeSelectLL = null;
    target.startDateTV = null;
    target.endDateTV = null;
    target.mTitleTV = null;
    target.mBackIV = null;
    target.mRV = null;
    target.mNoneDataLL = null;
    target.mRefreshLayout = null;
    target.typeAllRB = null;
    target.incomeRB = null;
    target.commissionRB = null;
    target.withdrawalRB = null;
    target.addRB = null;
    target.todayRB = null;
    target.weekRB = null;
    target.monthRB = null;
  }
}
