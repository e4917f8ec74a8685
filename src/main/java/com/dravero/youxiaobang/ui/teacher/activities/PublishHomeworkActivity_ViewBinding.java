/*
 * Binds the publish-homework screen's views to fields of PublishHomeworkActivity and clears them
 * again on unbind. The bound views are the end time row and text, the record toggle row and image,
 * and the image list. The one-argument constructor searches the activity's decor view, and the
 * two-argument one searches the given view.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;

public class PublishHomeworkActivity_ViewBinding implements Unbinder {
  private PublishHomeworkActivity target;

  @UiThread
  public PublishHomeworkActivity_ViewBinding(PublishHomeworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishHomeworkActivity_ViewBinding(PublishHomeworkActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted field name is used in that error message.
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.act_publish_homework_end_time, "field 'rlEndTime'", RelativeLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.act_publish_homework_end_time_text, "field 'tvEndTime'", TextView.class);
    target.rlNeedRecord = Utils.findRequiredViewAsType(source, R.id.act_publish_homework_need_record, "field 'rlNeedRecord'", RelativeLayout.class);
    target.ivNeedRecord = Utils.findRequiredViewAsType(source, R.id.act_publish_homework_need_record_img, "field 'ivNeedRecord'", ImageView.class);
    target.imgRecyclerView = Utils.findRequiredViewAsType(source, R.id.act_publish_homework_img_list, "field 'imgRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishHomeworkActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEndTime = null;
    target.tvEndTime = null;
    target.rlNeedRecord = null;
    target.ivNeedRecord = null;
    target.imgRecyclerView = null;
  }
}
