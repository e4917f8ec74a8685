/*
 * Fills the fragment's refreshLayout from the inflated view by id and fails if that view is
 * missing or of another type. unbind clears the field again.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

public class TeacherHomePageFragment_ViewBinding implements Unbinder {
  private TeacherHomePageFragment target;

  @UiThread
  public TeacherHomePageFragment_ViewBinding(TeacherHomePageFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_teacher_home_page_refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherHomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException instead of clearing
    // fields twice.
    this.target = null;

    target.refreshLayout = null;
  }
}
