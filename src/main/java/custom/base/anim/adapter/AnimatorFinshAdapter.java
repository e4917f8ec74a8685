package custom.base.anim.adapter;

import android.animation.AnimatorListenerAdapter;

/**
 * 属性动画监听，各方法为空，使用时覆盖 onAnimationEnd
 */
public abstract class AnimatorFinshAdapter extends AnimatorListenerAdapter {
}
