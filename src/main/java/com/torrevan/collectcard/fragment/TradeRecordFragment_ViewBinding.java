/*
 * Fills the fragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each id in the source view and casts it to the field's type. unbind sets every field
 * back to null and can run only once per binding.
 */
package com.torrevan.collectcard.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.NoScrollViewPager;

public class TradeRecordFragment_ViewBinding implements Unbinder {
  private TradeRecordFragment target;

  public TradeRecordFragment_ViewBinding(TradeRecordFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing from the source view;
    // the description string names the field in that error.
    target.mRecordTV = Utils.findRequiredViewAsType(source, R.id.recordTV, "field 'mRecordTV'", TextView.class);
    target.mRecordView = Utils.findRequiredView(source, R.id.recordView, "field 'mRecordView'");
    target.mRecordLL = Utils.findRequiredViewAsType(source, R.id.record_LL, "field 'mRecordLL'", LinearLayout.class);
    target.mDetailTV = Utils.findRequiredViewAsType(source, R.id.detailTV, "field 'mDetailTV'", TextView.class);
    target.mDetailView = Utils.findRequiredView(source, R.id.detailView, "field 'mDetailView'");
    target.mDetailLL = Utils.findRequiredViewAsType(source, R.id.detail_LL, "field 'mDetailLL'", LinearLayout.class);
    target.mSearchIV = Utils.findRequiredViewAsType(source, R.id.searchIV, "field 'mSearchIV'", ImageView.class);
    target.mVP = Utils.findRequiredViewAsType(source, R.id.VP, "field 'mVP'", NoScrollViewPager.class);
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.mTopView = Utils.findRequiredView(source, R.id.topView, "field 'mTopView'");
  }

  @Override
  public void unbind() {
    TradeRecordFragment target = this.target;
    // target is nulled before the fields, so a second unbind call fails here instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordTV = null;
    target.mRecordView = null;
    target.mRecordLL = null;
    target.mDetailTV = null;
    target.mDetailView = null;
    target.mDetailLL = null;
    target.mSearchIV = null;
    target.mVP = null;
    target.mCommonTabLayout = null;
    target.mTopView = null;
  }
}
