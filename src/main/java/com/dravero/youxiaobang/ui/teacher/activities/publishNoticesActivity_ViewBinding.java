/*
 * Binds the activity's tvClass field to the TextView with id act_publish_notices_class found under
 * a root view, and clears that field on unbind. findRequiredViewAsType fails if that view is
 * missing or is not a TextView.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

public class publishNoticesActivity_ViewBinding implements Unbinder {
  private publishNoticesActivity target;

  @UiThread
  public publishNoticesActivity_ViewBinding(publishNoticesActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public publishNoticesActivity_ViewBinding(publishNoticesActivity target, View source) {
    this.target = target;

    target.tvClass = Utils.findRequiredViewAsType(source, R.id.act_publish_notices_class, "field 'tvClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    publishNoticesActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClass = null;
  }
}
