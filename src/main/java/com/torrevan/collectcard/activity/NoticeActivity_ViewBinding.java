/*
 * Binds NoticeActivity's four view fields to their views by id in the given root view, and sets
 * them to null on unbind. Each field uses findRequiredViewAsType, so a missing id or a view of the
 * wrong type fails at bind time rather than later.
 */
package com.torrevan.collectcard.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'mBackIV'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mNoneDataLL = Utils.findRequiredViewAsType(source, R.id.noneDataLL, "field 'mNoneDataLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRV = null;
    target.mBackIV = null;
    target.mRefreshLayout = null;
    target.mNoneDataLL = null;
  }
}
