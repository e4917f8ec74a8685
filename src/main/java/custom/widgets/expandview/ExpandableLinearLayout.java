/*
 * LinearLayout whose measured height is scaled by a fraction from 0 to 1. expand animates that
 * fraction to 1 over 300 ms and requests layout on each frame, while setExpandDefault jumps to
 * either end without animation.
 */
package custom.widgets.expandview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可展开的 LinearLayout：收起时高度为 0，expand() 以动画展开到内容的高度
 */
public class ExpandableLinearLayout extends LinearLayout {

    private static final int EXPAND_DURATION = 300;

    /**
     * 0 为收起，1 为完全展开
     */
    private float expandFraction = 1f;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 不带动画地设置初始状态
     */
    public void setExpandDefault(boolean isExpand) {
        if (animator != null) {
            animator.cancel();
        }
        expandFraction = isExpand ? 1f : 0f;
        requestLayout();
    }

    /**
     * 以动画展开
     */
    public void expand() {
        // Ignored when the view is already fully open or while an animation runs; otherwise the
        // animation starts from the current fraction, so a half-open view opens only the remaining
        // half.
        if (expandFraction >= 1f || (animator != null && animator.isRunning())) {
            return;
        }
        animator = ValueAnimator.ofFloat(expandFraction, 1f);
        animator.setDuration(EXPAND_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expandFraction = (float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expandFraction < 1f) {
            // The content is measured at full height first and then cut: 400px at fraction 0.5
            // gives 200, and the cast rounds down. The width stays unchanged.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * expandFraction));
        }
    }
}
