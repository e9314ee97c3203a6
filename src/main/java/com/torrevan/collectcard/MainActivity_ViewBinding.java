/*
 * Connects MainActivity's seven view fields to views found by id under a source view, and clears
 * those fields again in unbind.
 */
package com.torrevan.collectcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.torrevan.collectcard.View.NoScrollViewPager;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Every lookup uses ButterKnife's required form, which throws if the id is absent or the view
   * has another type; each quoted field name only labels that error.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoScrollViewPager.class);
    target.mCollectCardRB = Utils.findRequiredViewAsType(source, R.id.rb_collect_card, "field 'mCollectCardRB'", RadioButton.class);
    target.mRecycleCardRB = Utils.findRequiredViewAsType(source, R.id.rb_recycle_card, "field 'mRecycleCardRB'", RadioButton.class);
    target.mTradeRecordRB = Utils.findRequiredViewAsType(source, R.id.rb_trade_record, "field 'mTradeRecordRB'", RadioButton.class);
    target.mMineRB = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mMineRB'", RadioButton.class);
    target.mMainTabRG = Utils.findRequiredViewAsType(source, R.id.main_tabs, "field 'mMainTabRG'", RadioGroup.class);
    target.mPassCardIV = Utils.findRequiredViewAsType(source, R.id.iv_pass_card, "field 'mPassCardIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views, so none of them may
    // be used after unbind.
    target.mVp = null;
    target.mCollectCardRB = null;
    target.mRecycleCardRB = null;
    target.mTradeRecordRB = null;
    target.mMineRB = null;
    target.mMainTabRG = null;
    target.mPassCardIV = null;
  }
}
