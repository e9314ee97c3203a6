/*
 * Implements the ButterKnife binding for AboutActivity. The constructor looks up each view by id
 * inside source, checks its type, and stores it in the matching package-visible field of the
 * activity. unbind nulls those fields and the target, so it can run only once.
 */
package com.torrevan.collectcard.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevan.collectcard.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * The string argument names the field in the error that is raised when a required view is
   * missing or has the wrong type.
   */
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mIntroduceLl = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'mIntroduceLl'", LinearLayout.class);
    target.mServiceLl = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'mServiceLl'", LinearLayout.class);
    target.mNoResponsibilityLl = Utils.findRequiredViewAsType(source, R.id.ll_no_responsibility, "field 'mNoResponsibilityLl'", LinearLayout.class);
    target.mPrivateLl = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'mPrivateLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTitleTv = null;
    target.mIntroduceLl = null;
    target.mServiceLl = null;
    target.mNoResponsibilityLl = null;
    target.mPrivateLl = null;
  }
}
