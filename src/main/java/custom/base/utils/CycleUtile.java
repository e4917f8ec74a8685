/*
 * Repeating main-thread timer built on a Handler. startCycle posts a single Runnable, which calls
 * the listener and reposts itself every period ms while isCycle is true. stopCycle clears the flag
 * and removes any queued post.
 */
package custom.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 循环执行工具：在主线程上每隔 period 毫秒回调一次
 */
public class CycleUtile {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCycle = false;
    private int period;
    private onCycleListener listener;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // Needed when stopCycle is called from inside onCycle: the repost below still runs,
            // and this check ends that one extra run.
            if (!isCycle) {
                return;
            }
            if (listener != null) {
                listener.onCycle();
            }
            handler.postDelayed(this, period);
        }
    };

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 开始循环，第一次回调在 periodMs 之后；已在循环时先停掉旧的
     */
    public void startCycle(int periodMs, onCycleListener listener) {
        // Without this, calling startCycle twice would leave two chains running and double the
        // callback rate.
        stopCycle();
        this.period = periodMs;
        this.listener = listener;
        isCycle = true;
        handler.postDelayed(cycleRunnable, periodMs);
    }

    public void stopCycle() {
        isCycle = false;
        handler.removeCallbacks(cycleRunnable);
    }

    public interface onCycleListener {
        void onCycle();
    }
}
