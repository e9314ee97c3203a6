/*
 * Wires AlipayDemoActivity's button field to the view with id btn in the given root view, and
 * clears that field again on unbind.
 */
package com.torrevan.collectcard.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class AlipayDemoActivity_ViewBinding implements Unbinder {
  private AlipayDemoActivity target;

  public AlipayDemoActivity_ViewBinding(AlipayDemoActivity target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    AlipayDemoActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
