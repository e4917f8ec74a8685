/*
 * Voice-item icon that pulses in opacity while audio plays; startPlayAnim replaces any animation
 * already running on the view, and stopPlayAnim clears it so the icon returns to full opacity.
 */
package com.dravero.youxiaobang.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 语音条目的图标，播放时闪烁
 */
public class VoiceImageView extends AppCompatImageView {

    public VoiceImageView(Context context) {
        super(context);
    }

    public VoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startPlayAnim() {
        // Alpha goes from 1 to 0.3 in 500 ms, and REVERSE brings it back, so one full pulse takes
        // 1 s; INFINITE keeps it going until stopPlayAnim.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void stopPlayAnim() {
        clearAnimation();
    }
}
