/*
 * Connects MarketingHomeActivity's tab strip, pager and back button to their views by id, failing
 * with the field name when one is missing or of the wrong type. unbind nulls them all, and a
 * second call throws IllegalStateException.
 */
package com.torrevan.collectcard.activity.marketing;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class MarketingHomeActivity_ViewBinding implements Unbinder {
  private MarketingHomeActivity target;

  public MarketingHomeActivity_ViewBinding(MarketingHomeActivity target, View source) {
    this.target = target;

    target.mTopST = Utils.findRequiredViewAsType(source, R.id.top_st, "field 'mTopST'", SlidingTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MarketingHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopST = null;
    target.mVp = null;
    target.backIv = null;
  }
}
