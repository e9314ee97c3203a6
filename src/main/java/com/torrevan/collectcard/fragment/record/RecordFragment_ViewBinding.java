/*
 * Binds the view fields of a RecordFragment to views found by id under a root view, and releases
 * them in unbind. The constructor fills fifteen fields, covering the list, the category, spu and
 * time rows, the refresh layout and the empty-data container. Unlike the detail screen, there are
 * no status or trade-status views. Every id must be present in the source layout with the matching
 * widget class, or ButterKnife's required lookup throws.
 */
package com.torrevan.collectcard.fragment.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the single allowed unbind call.
   */
  private RecordFragment target;

  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;

    // The lookup order differs from the detail binding, with category before spu. Each lookup is
    // independent, so the order has no effect.
    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mCategoryTV = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTV'", TextView.class);
    target.mCategoryIV = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'mCategoryIV'", ImageView.class);
    target.mCategoryLL = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'mCategoryLL'", LinearLayout.class);
    target.mCategoryRL = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'mCategoryRL'", RelativeLayout.class);
    target.mSpuTV = Utils.findRequiredViewAsType(source, R.id.tv_spu, "field 'mSpuTV'", TextView.class);
    target.mSpuIV = Utils.findRequiredViewAsType(source, R.id.iv_spu, "field 'mSpuIV'", ImageView.class);
    target.mSpuLL = Utils.findRequiredViewAsType(source, R.id.ll_spu, "field 'mSpuLL'", LinearLayout.class);
    target.mSpuRL = Utils.findRequiredViewAsType(source, R.id.rl_spu, "field 'mSpuRL'", RelativeLayout.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTV'", TextView.class);
    target.mTimeIV = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'mTimeIV'", ImageView.class);
    target.mTimeLL = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mTimeLL'", LinearLayout.class);
    target.mTimeRL = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'mTimeRL'", RelativeLayout.class);
    // This id must name a TwinklingRefreshLayout, because the cast is checked against that class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.ll_none_data, "field 'mNoneDataLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped first so that a repeated unbind throws at the check above instead of running twice.
    this.target = null;

    // After this, the fragment's view fields read as null and no longer hold the views alive.
    target.mRV = null;
    target.mCategoryTV = null;
    target.mCategoryIV = null;
    target.mCategoryLL = null;
    target.mCategoryRL = null;
    target.mSpuTV = null;
    target.mSpuIV = null;
    target.mSpuLL = null;
    target.mSpuRL = null;
    target.mTimeTV = null;
    target.mTimeIV = null;
    target.mTimeLL = null;
    target.mTimeRL = null;
    target.mRefreshLayout = null;
    target.mNoneDataLL = null;
  }
}
