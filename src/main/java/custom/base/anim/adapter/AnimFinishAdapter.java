/*
 * Tween-animation listener that turns only the end event into a call to the abstract end(); the
 * start and repeat events do nothing.
 */
package custom.base.anim.adapter;

import android.view.animation.Animation;

/**
 * 只关心结束的补间动画监听
 */
public abstract class AnimFinishAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        end();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 动画结束
     */
    public abstract void end();
}
