/*
 * Connects MarketingLandingActivity's rank list, back button and submit button to their views by
 * id. The rank list is bound from the view with id vp. unbind nulls the fields, and a second call
 * throws IllegalStateException.
 */
package com.torrevan.collectcard.activity.marketing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class MarketingLandingActivity_ViewBinding implements Unbinder {
  private MarketingLandingActivity target;

  public MarketingLandingActivity_ViewBinding(MarketingLandingActivity target, View source) {
    this.target = target;

    target.rankList = Utils.findRequiredViewAsType(source, R.id.vp, "field 'rankList'", RecyclerView.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIV'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    MarketingLandingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankList = null;
    target.backIV = null;
    target.submit = null;
  }
}
