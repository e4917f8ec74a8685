package com.dravero.youxiaobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravero.youxiaobang.ui.main.HintCrashActivity;
import com.dravero.youxiaobang.ui.main.StartUpActivity;

import custom.frame.R;
import custom.frame.ui.activity.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception on the main thread opens the crash screen; in release mode it hides the trace. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlingTest {

    public static class OpenScreen extends TransparentActivity {
    }

    @Test
    public void exceptionOnMainThreadShowsTheCrashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        OpenScreen openScreen = Robolectric.buildActivity(OpenScreen.class).setup().get();

        // The test drives the main looper itself, so the exception comes out here; it goes, as the
        // runtime sends it, to the thread's uncaught-exception handler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in a click");
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("the exception should leave the main looper");
        } catch (IllegalStateException e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
        }
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HintCrashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("content").contains("boom in a click"));

        HintCrashActivity crash = Robolectric.buildActivity(HintCrashActivity.class, intent).setup().get();
        assertTrue(((TextView) crash.findViewById(R.id.act_crash_hint)).getText().toString().contains("已停止运行"));
        // release mode: the trace stays hidden and the other screens are closed
        assertEquals(View.GONE, crash.findViewById(R.id.act_crash_content).getVisibility());
        assertEquals(View.GONE, crash.findViewById(R.id.act_crash_view_crash).getVisibility());
        assertTrue(openScreen.isFinishing());

        // restart goes back to the start screen
        crash.findViewById(R.id.act_crash_restart).performClick();
        assertEquals(StartUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
