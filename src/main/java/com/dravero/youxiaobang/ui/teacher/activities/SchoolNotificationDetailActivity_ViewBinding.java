/*
 * Binds the avatar view of SchoolNotificationDetailActivity to its circleImageView field and
 * clears it on unbind, following the ButterKnife binder form.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchoolNotificationDetailActivity_ViewBinding implements Unbinder {
  private SchoolNotificationDetailActivity target;

  @UiThread
  public SchoolNotificationDetailActivity_ViewBinding(SchoolNotificationDetailActivity target) {
    // With no view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolNotificationDetailActivity_ViewBinding(SchoolNotificationDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if head_img is missing or is
    // not a CircleImageView.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'circleImageView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolNotificationDetailActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
  }
}
