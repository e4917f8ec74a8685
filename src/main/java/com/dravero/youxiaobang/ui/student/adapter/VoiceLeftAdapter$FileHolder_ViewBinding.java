/*
 * Looks up the four views of a voice row by id and stores them in the holder's fields when the
 * holder is built. unbind clears those fields and may run only once per binding.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.views.VoiceImageView;

import custom.widgets.image.PortraitRoundImageView;

public class VoiceLeftAdapter$FileHolder_ViewBinding implements Unbinder {
  private VoiceLeftAdapter.FileHolder target;

  @UiThread
  public VoiceLeftAdapter$FileHolder_ViewBinding(VoiceLeftAdapter.FileHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the inflated layout or the view has
    // another type, so layout and field types must stay in step.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_left_voice_item_icon, "field 'ivIcon'", VoiceImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.view_left_voice_item_time, "field 'tvTime'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_left_voice_item_progressbar, "field 'progressBar'", ProgressBar.class);
    target.portraitRoundImageView = Utils.findRequiredViewAsType(source, R.id.view_left_voice_item_headimg, "field 'portraitRoundImageView'", PortraitRoundImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VoiceLeftAdapter.FileHolder target = this.target;
    // A second unbind finds the target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTime = null;
    target.progressBar = null;
    target.portraitRoundImageView = null;
  }
}
