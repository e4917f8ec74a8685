/*
 * Keeps a stack of live activities, fed by BaseActivity's onCreate and onDestroy. When the last
 * activity is destroyed outside a configuration change, it broadcasts APP_ON_BACKGROUND once, and
 * the finish methods close activities in bulk.
 */
package custom.frame.ui.activity;

import android.app.Activity;

import custom.base.data.ConstantsBroadcast;
import custom.base.utils.BroadcastUtil;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: each one is added in onCreate and removed in onDestroy.
 */
public class AppManager {
    private static AppManager instance = null;
    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Stops the background broadcast from being sent twice until an activity is added again.
     */
    private boolean backgroundSent = false;

    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager();
            }
            return instance;
        }
    }

    public synchronized void addActivity(Activity activity) {
        // the stack belongs to the running application: screens of one that is gone are dropped
        for (Activity other : new ArrayList<>(activityStack)) {
            // Application objects are compared by reference, so activities left over from an
            // earlier application instance are discarded.
            if (other.getApplication() != activity.getApplication()) {
                activityStack.remove(other);
            }
        }
        activityStack.add(activity);
        backgroundSent = false;
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
        // 最后一个界面离开：应用切到后台
        if (activityStack.isEmpty() && !backgroundSent && !activity.isChangingConfigurations()) {
            backgroundSent = true;
            BroadcastUtil.getInstance().sendEmptyBoradcast(activity, ConstantsBroadcast.APP_ON_BACKGROUND);
        }
    }

    /**
     * 关闭全部界面
     */
    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared at once; when the finished activities are destroyed later, the
        // first removeActivity sees an empty stack and may send the background broadcast.
        activityStack.clear();
    }

    /**
     * 关闭除 activity 外的全部界面
     */
    public synchronized void finishAllActivityExcept(Activity activity) {
        // Iterates a copy because matching entries are removed from the stack inside the loop.
        for (Activity other : new ArrayList<>(activityStack)) {
            if (other != activity) {
                activityStack.remove(other);
                if (!other.isFinishing()) {
                    other.finish();
                }
            }
        }
    }
}
