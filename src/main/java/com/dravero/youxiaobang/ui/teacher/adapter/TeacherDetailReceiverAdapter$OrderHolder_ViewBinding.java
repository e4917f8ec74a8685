/*
 * Butter Knife binding for TeacherDetailReceiverAdapter.OrderHolder. The constructor finds the
 * four annotated views in the row and assigns them to the holder's fields. unbind sets those
 * fields back to null. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and the message names the field.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherDetailReceiverAdapter$OrderHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which then clears it.
   */
  private TeacherDetailReceiverAdapter.OrderHolder target;

  @UiThread
  public TeacherDetailReceiverAdapter$OrderHolder_ViewBinding(
      TeacherDetailReceiverAdapter.OrderHolder target, View source) {
    this.target = target;

    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.view_teacher_receiver_detail_head, "field 'circleImageView'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.view_teacher_receiver_detail_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.view_teacher_receiver_detail_phone, "field 'tvPhone'", TextView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.view_teacher_receiver_detail_view, "field 'tvView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherDetailReceiverAdapter.OrderHolder target = this.target;
    // unbind may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvView = null;
  }
}
