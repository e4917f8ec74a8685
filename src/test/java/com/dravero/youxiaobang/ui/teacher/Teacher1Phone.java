package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.main.LoginActivity;
import com.dravero.youxiaobang.ui.main.TeacherWaitApprovalActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the tests of the teacher's classes, homework, scores and school-wide lists add to TeacherPhone: the log-in
 * alone (the screens are then opened directly, the school being no member), taps on whole rows, the phone's own
 * apps the screens start, and what other users (parents, the teacher on another screen) have made.
 */
public abstract class Teacher1Phone extends TeacherPhone {

    /** The teacher logs in; the school is no member, so the app waits for approval and the test opens screens directly. */
    void signIn() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 3));
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, "secret1");
        tap(login, R.id.login_button);
        startedIntent(TeacherWaitApprovalActivity.class);
        assertEquals(teId, SPUtils.getInstance().getInt("teId"));
    }

    /** Taps row n of the list itself (lists whose rows are clicked as a whole). */
    void tapItem(Activity a, int listId, final int n) {
        final RecyclerView rv = (RecyclerView) a.findViewById(listId);
        waitUntil("row " + n + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 720, 5000);
                return rv.findViewHolderForAdapterPosition(n) != null;
            }
        });
        rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        settle();
    }

    /** Waits until the app hands the phone an intent with that action (a dialer, a browser); returns it. */
    Intent phoneApp(final String action) {
        final Intent[] found = new Intent[1];
        waitUntil("the app starts " + action, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (action.equals(i.getAction())) found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** A child of this test's class whose parent asked (again) to be checked: it waits for the head teacher. */
    int waitingChild(String name) throws IOException {
        int child = child(name);
        post("classStudents/updateUnCheck", "ciId", ciId, "siId", child);
        return child;
    }

    /** The teacher set homework (earlier, on the publishing screen) for the whole class ciId; returns its ctId. */
    int homework(int ciId, String note) throws IOException {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("note", note);
        item.put("integral", 2);
        item.put("isImg", 1);
        item.put("isAudio", 0);
        item.put("endTime", now());
        item.put("sendName", "李老师");
        item.put("sendTime", now());
        item.put("title", "");
        item.put("subject", "语文");
        item.put("teId", teId);
        item.put("recipientType", "{\"type\":0,\"recObj\":\"" + ciId + "\"}");
        assertEquals("1", post("classTask/insertEx", "jsonStr", new Gson().toJson(Collections.singletonList(item))));
        return Integer.parseInt(String.valueOf(rows("classTask", "note", note).get(0).get("ctId")));
    }
}
