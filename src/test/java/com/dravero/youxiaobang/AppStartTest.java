package com.dravero.youxiaobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.dravero.youxiaobang.net.XUtilsHttpManager;

import custom.base.data.ConstantsPreference;
import custom.base.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The app starts from its manifest: the Sophix stub hands over to LApplication, whose onCreate runs through. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SophixStubApplication);

        // LApplication.onCreate ran: its context is kept and its last step replaced xUtils' manager
        assertSame(app, LApplication.getContext());
        assertTrue(x.http() instanceof XUtilsHttpManager);
        // both Globals are set to release
        assertTrue(com.dravero.youxiaobang.base.Global.getInstance().isReleaseMode());
        assertTrue(custom.base.data.Global.getInstance().isReleaseMode());
        // the crash handler is installed
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("custom.frame.crash.Cockroach"));
        // the preferences write to the app's preference file
        PreferencesManager.getInstance(app).putString("PRE_TEACHER_ACCOUNT", "13800000000");
        assertEquals("13800000000", app.getSharedPreferences(ConstantsPreference.PREFER_NAME, Context.MODE_PRIVATE)
                .getString("PRE_TEACHER_ACCOUNT", null));
        // activities reach the lifecycle callbacks LApplication registered (utilcode's ActivityUtils)
        final List<Activity> resumed = new ArrayList<>();
        Utils.ActivityLifecycleCallbacks callbacks = new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }
        };
        ActivityUtils.addActivityLifecycleCallbacks(callbacks);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.removeActivityLifecycleCallbacks(callbacks);
        assertEquals(Collections.singletonList(activity), resumed);
    }
}
