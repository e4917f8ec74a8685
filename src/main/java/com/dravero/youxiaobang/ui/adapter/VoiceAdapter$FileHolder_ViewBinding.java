/*
 * Butter Knife binding that fills VoiceAdapter.FileHolder's icon, duration text and progress bar
 * from the item view by id, and throws if any of them is missing or of the wrong type; unbind
 * clears those fields again.
 */
package com.dravero.youxiaobang.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.views.VoiceImageView;

public class VoiceAdapter$FileHolder_ViewBinding implements Unbinder {
  private VoiceAdapter.FileHolder target;

  @UiThread
  public VoiceAdapter$FileHolder_ViewBinding(VoiceAdapter.FileHolder target, View source) {
    // Kept so that unbind can clear the same holder's fields.
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.view_voice_item_icon, "field 'ivIcon'", VoiceImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.view_voice_item_time, "field 'tvTime'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_voice_item_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceAdapter.FileHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTime = null;
    target.progressBar = null;
  }
}
