/*
 * Binds the view fields of a DetailFragment to views looked up by id under a root view, and
 * releases them again in unbind. The constructor fills nineteen fields, and each lookup casts the
 * found view to the declared widget class. The source layout must therefore contain every one of
 * these ids. ButterKnife's findRequiredViewAsType throws if an id is missing or the view has the
 * wrong type. unbind works once per binding: it clears the stored target first and then nulls each
 * field, so a second call throws.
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

public class DetailFragment_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind; null means the bindings were already cleared.
   */
  private DetailFragment target;

  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    // The description string feeds the exception message on a failed lookup, so it should keep
    // naming the field it fills.
    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mSpuTV = Utils.findRequiredViewAsType(source, R.id.tv_spu, "field 'mSpuTV'", TextView.class);
    target.mSpuIV = Utils.findRequiredViewAsType(source, R.id.iv_spu, "field 'mSpuIV'", ImageView.class);
    target.mSpuLL = Utils.findRequiredViewAsType(source, R.id.ll_spu, "field 'mSpuLL'", LinearLayout.class);
    target.mSpuRL = Utils.findRequiredViewAsType(source, R.id.rl_spu, "field 'mSpuRL'", RelativeLayout.class);
    target.mCategoryTV = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTV'", TextView.class);
    target.mCategoryIV = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'mCategoryIV'", ImageView.class);
    target.mCategoryLL = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'mCategoryLL'", LinearLayout.class);
    target.mCategoryRL = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'mCategoryRL'", RelativeLayout.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTV'", TextView.class);
    target.mTimeIV = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'mTimeIV'", ImageView.class);
    target.mTimeLL = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mTimeLL'", LinearLayout.class);
    target.mTimeRL = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'mTimeRL'", RelativeLayout.class);
    // The status row is bound only through its RelativeLayout. Unlike the spu, category and time
    // rows, it has no text, icon or container field of its own. The trade-status views below have
    // no RelativeLayout field.
    target.mStatusRL = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'mStatusRL'", RelativeLayout.class);
    target.mTradeStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_trade_status, "field 'mTradeStatusTV'", TextView.class);
    target.mTradeStatusIV = Utils.findRequiredViewAsType(source, R.id.iv_trade_status, "field 'mTradeStatusIV'", ImageView.class);
    target.mTradeStatusLL = Utils.findRequiredViewAsType(source, R.id.ll_trade_status, "field 'mTradeStatusLL'", LinearLayout.class);
    // The id must refer to a TwinklingRefreshLayout in the layout, not to a platform widget, or
    // the typed lookup fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.ll_none_data, "field 'mNoneDataLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind stops at the check above.
    this.target = null;

    // Nulling every field drops the fragment's references to these views, so the fragment object
    // no longer keeps them alive. Code that reads these fields after unbind sees null.
    target.mRV = null;
    target.mSpuTV = null;
    target.mSpuIV = null;
    target.mSpuLL = null;
    target.mSpuRL = null;
    target.mCategoryTV = null;
    target.mCategoryIV = null;
    target.mCategoryLL = null;
    target.mCategoryRL = null;
    target.mTimeTV = null;
    target.mTimeIV = null;
    target.mTimeLL = null;
    target.mTimeRL = null;
    target.mStatusRL = null;
    target.mTradeStatusTV = null;
    target.mTradeStatusIV = null;
    target.mTradeStatusLL = null;
    target.mRefreshLayout = null;
    target.mNoneDataLL = null;
  }
}
