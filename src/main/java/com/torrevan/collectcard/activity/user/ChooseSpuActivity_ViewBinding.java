/*
 * Connects the back button, title and list views of the card version chooser to the fields of its
 * activity, and clears them in unbind. Each view must exist in the source layout with the expected
 * type. A second unbind throws because the target has already been cleared.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class ChooseSpuActivity_ViewBinding implements Unbinder {
  private ChooseSpuActivity target;

  public ChooseSpuActivity_ViewBinding(ChooseSpuActivity target, View source) {
    this.target = target;

    target.mBackIV = Utils.findRequiredViewAsType(source, R.id.mBackIV, "field 'mBackIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    target.mRV = Utils.findRequiredViewAsType(source, R.id.mRV, "field 'mRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseSpuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means any later unbind call hits the guard above.
    this.target = null;

    target.mBackIV = null;
    target.mTitleTV = null;
    target.mRV = null;
  }
}
