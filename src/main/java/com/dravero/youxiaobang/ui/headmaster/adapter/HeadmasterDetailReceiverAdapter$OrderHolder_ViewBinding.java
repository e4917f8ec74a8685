/*
 * Binds the four view fields of HeadmasterDetailReceiverAdapter.OrderHolder from the row view by
 * id, and sets them back to null on unbind. Utils.findRequiredViewAsType fails if a view with that
 * id is missing or has a different type, and puts the quoted field name in the error.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadmasterDetailReceiverAdapter$OrderHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It is nulled on unbind so that a second unbind call
   * throws instead of clearing the fields twice.
   */
  private HeadmasterDetailReceiverAdapter.OrderHolder target;

  @UiThread
  public HeadmasterDetailReceiverAdapter$OrderHolder_ViewBinding(
      HeadmasterDetailReceiverAdapter.OrderHolder target, View source) {
    this.target = target;

    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.view_headmaster_receiver_detail_head, "field 'circleImageView'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.view_headmaster_receiver_detail_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.view_headmaster_receiver_detail_phone, "field 'tvPhone'", TextView.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.view_headmaster_receiver_detail_view, "field 'tvView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadmasterDetailReceiverAdapter.OrderHolder target = this.target;
    // Calling unbind twice is an error. The first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvView = null;
  }
}
