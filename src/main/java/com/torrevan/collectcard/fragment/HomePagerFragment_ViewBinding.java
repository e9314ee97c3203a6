/*
 * Connects HomePagerFragment's view fields to the views of its layout, and releases them again.
 * The constructor looks up each id in the given root view and assigns the result to the matching
 * field, and unbind sets the same fields back to null. Each binding can be unbound once; a second
 * call throws.
 */
package com.torrevan.collectcard.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.View.CustomScrollView;
import com.torrevan.collectcard.View.MyMarqueeView;

public class HomePagerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind clears it and uses the resulting null to detect a repeated
   * call.
   */
  private HomePagerFragment target;

  /**
   * A lookup throws an exception naming the field if its id is missing from source or the view has
   * another type, so the layout must contain every one of these ids. mVisibleView needs no cast
   * and accepts any View.
   */
  public HomePagerFragment_ViewBinding(HomePagerFragment target, View source) {
    this.target = target;

    target.marketingIV = Utils.findRequiredViewAsType(source, R.id.imageView_marketing, "field 'marketingIV'", ImageView.class);
    target.mMV = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMV'", MyMarqueeView.class);
    target.mContainerLl = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainerLl'", LinearLayout.class);
    target.mTopCsv = Utils.findRequiredViewAsType(source, R.id.top_csv, "field 'mTopCsv'", CustomScrollView.class);
    target.mStep1 = Utils.findRequiredViewAsType(source, R.id.iv_step1, "field 'mStep1'", ImageView.class);
    target.mStep2 = Utils.findRequiredViewAsType(source, R.id.iv_step2, "field 'mStep2'", ImageView.class);
    target.mStep3 = Utils.findRequiredViewAsType(source, R.id.iv_step3, "field 'mStep3'", ImageView.class);
    target.mVisibleView = Utils.findRequiredView(source, R.id.visible_view, "field 'mVisibleView'");
    target.mTopIV = Utils.findRequiredViewAsType(source, R.id.imageView_main, "field 'mTopIV'", ImageView.class);
    target.mNoticeLL = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mNoticeLL'", LinearLayout.class);
    target.mNewHandLL = Utils.findRequiredViewAsType(source, R.id.ll_new_hand, "field 'mNewHandLL'", LinearLayout.class);
    target.mQLL = Utils.findRequiredViewAsType(source, R.id.ll_q, "field 'mQLL'", LinearLayout.class);
    target.mCategoryRv = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mCategoryRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Only the references are dropped and the views themselves are left alone, so the fragment
    // must not use these fields after this call.
    HomePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marketingIV = null;
    target.mMV = null;
    target.mContainerLl = null;
    target.mTopCsv = null;
    target.mStep1 = null;
    target.mStep2 = null;
    target.mStep3 = null;
    target.mVisibleView = null;
    target.mTopIV = null;
    target.mNoticeLL = null;
    target.mNewHandLL = null;
    target.mQLL = null;
    target.mCategoryRv = null;
  }
}
