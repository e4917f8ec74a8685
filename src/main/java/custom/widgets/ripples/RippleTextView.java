package custom.widgets.ripples;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import custom.widgets.ripples.listener.OnClickConfirmListener;

/**
 * 点击时从触点扩散一圈水波纹的 TextView。水波纹结束后才回调 OnClickConfirmListener
 * （动画约 250 毫秒，在主线程的消息循环中推进）
 */
public class RippleTextView extends AppCompatTextView {

    private static final int RIPPLE_DURATION = 250;
    private static final int RIPPLE_COLOR = 0x22000000;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1;
    private float touchY = -1;
    private float radius = 0;
    private ValueAnimator animator;

    private OnClickConfirmListener onClickConfirmListener;

    public RippleTextView(Context context) {
        super(context);
        init();
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ripplePaint.setColor(RIPPLE_COLOR);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRipple();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 一次水波纹未结束前的再次点击不会重复回调
     */
    private void startRipple() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (touchX < 0 || touchY < 0) {
            touchX = getWidth() / 2f;
            touchY = getHeight() / 2f;
        }
        float maxRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX),
                Math.max(touchY, getHeight() - touchY));
        animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                touchX = -1;
                touchY = -1;
                invalidate();
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onConfirmClick(RippleTextView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, ripplePaint);
        }
    }

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }
}
