/*
 * Fills and clears the three annotated view fields of HomeworkDetailActivity by looking up their
 * ids under a root view.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

public class HomeworkDetailActivity_ViewBinding implements Unbinder {
  private HomeworkDetailActivity target;

  @UiThread
  public HomeworkDetailActivity_ViewBinding(HomeworkDetailActivity target) {
    // When given only the activity, this uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkDetailActivity_ViewBinding(HomeworkDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.act_homework_detail_refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvHomework = Utils.findRequiredViewAsType(source, R.id.act_homework_detail_recyclerview, "field 'rvHomework'", RecyclerView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.act_homework_detail_week, "field 'tvWeek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvHomework = null;
    target.tvWeek = null;
  }
}
