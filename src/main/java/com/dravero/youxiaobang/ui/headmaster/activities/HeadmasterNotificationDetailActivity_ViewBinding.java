/*
 * Connects three views of the notification detail screen to the activity's fields. Each view is
 * looked up by id under a root view and its reference is stored in the matching field; unbind
 * clears all three again.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

public class HeadmasterNotificationDetailActivity_ViewBinding implements Unbinder {
  private HeadmasterNotificationDetailActivity target;

  @UiThread
  public HeadmasterNotificationDetailActivity_ViewBinding(HeadmasterNotificationDetailActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadmasterNotificationDetailActivity_ViewBinding(HeadmasterNotificationDetailActivity target, View source) {
    this.target = target;

    // Fails if the view is missing or of the wrong type, quoting the field name in the message.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.act_headmaster_notification_position, "field 'tvPosition'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_headmaster_notification_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvViewDetail = Utils.findRequiredViewAsType(source, R.id.act_headmaster_notification_detail_view_detail, "field 'tvViewDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadmasterNotificationDetailActivity target = this.target;
    // Since target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.recyclerView = null;
    target.tvViewDetail = null;
  }
}
