/*
 * Sets the activity's tvPosition field from the view tree and clears it on unbind. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType looks up
 * the position TextView by its id. unbind nulls the stored target before clearing the field, so a
 * second call throws IllegalStateException.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

public class StudentNotificationDetailActivity_ViewBinding implements Unbinder {
  private StudentNotificationDetailActivity target;

  @UiThread
  public StudentNotificationDetailActivity_ViewBinding(StudentNotificationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentNotificationDetailActivity_ViewBinding(StudentNotificationDetailActivity target,
      View source) {
    this.target = target;

    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.act_student_notification_detail_position, "field 'tvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentNotificationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
  }
}
