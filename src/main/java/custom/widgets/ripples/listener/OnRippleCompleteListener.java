/*
 * Declares one callback, onComplete, which receives the View whose ripple ended.
 */
package custom.widgets.ripples.listener;

import android.view.View;

/**
 * 扩散完成
 */
public interface OnRippleCompleteListener {

    void onComplete(View rippleView);

}
