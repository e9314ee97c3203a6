/*
 * Binds ReminderActivity's notice text view and its two buttons to their views by id in the given
 * root view, and sets all three to null on unbind.
 */
package com.torrevan.collectcard.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torrevan.collectcard.R;

import butterknife.internal.Utils;

public class ReminderActivity_ViewBinding implements Unbinder {
  private ReminderActivity target;

  public ReminderActivity_ViewBinding(ReminderActivity target, View source) {
    this.target = target;

    target.textYsxy = Utils.findRequiredViewAsType(source, R.id.text_ysxy, "field 'textYsxy'", TextView.class);
    target.btnDisagree = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'btnDisagree'", Button.class);
    target.btnAgress = Utils.findRequiredViewAsType(source, R.id.btn_agress, "field 'btnAgress'", Button.class);
  }

  @Override
  public void unbind() {
    ReminderActivity target = this.target;
    // Calling unbind again throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textYsxy = null;
    target.btnDisagree = null;
    target.btnAgress = null;
  }
}
