/*
 * Delivers a view's laid-out width and height once, through a pre-draw listener that removes
 * itself.
 */
package custom.base.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 等 View 测量完成后回调它的宽高
 */
public class ViewPrepared {

    /**
     * 在 view 第一次绘制前回调一次
     */
    public void asyncPrepare(final View view, final OnPreDrawFinishListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the callback fire only once. By pre-draw,
                // measure and layout have run, so the sizes are final for this frame, and
                // returning true lets the frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (listener != null) {
                    listener.onPreDrawFinish(view.getWidth(), view.getHeight());
                }
                return true;
            }
        });
    }

    public interface OnPreDrawFinishListener {
        void onPreDrawFinish(int w, int h);
    }
}
