package com.dravero.youxiaobang.ui.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravero.youxiaobang.AppScreens;
import com.google.gson.Gson;

import java.io.IOException;

import org.junit.Before;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the ui/student tests add to AppScreens: the other users' part done through the backend's own endpoints
 * (a head teacher who accepts the child and publishes homework), the parent's log-in, and a phone on Wi-Fi.
 */
public abstract class StudentScreens extends AppScreens {
    private static int classes;

    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A parent whose child a class's head teacher (of school 1) has accepted. */
    static class Family {
        String parentPhone = newPhone(), pw = "secret1";
        int spId, teId, ciId, siId;
        String child;

        /** The head teacher publishes homework to the whole class; returns its ctId. */
        int homework(String note, int isImg, int isAudio) throws IOException {
            String to = "{\"type\":0,\"recObj\":\"" + ciId + "\"}";
            assertEquals("1", post("classTask/insertEx", "jsonStr", "[{\"note\":\"" + note + "\",\"integral\":2,\"isImg\":" + isImg
                    + ",\"isAudio\":" + isAudio + ",\"teId\":" + teId + ",\"sendName\":\"王\",\"sendTime\":\"2026-03-02 08:00:00\","
                    + "\"endTime\":\"2026-03-03 08:00:00\",\"subject\":\"语文\",\"title\":\"\",\"filePaths\":[],\"recipientType\":"
                    + new Gson().toJson(to) + "}]"));
            return (Integer) server.table("classTask").first("note", note).get("ctId");
        }

        /** Adds another child in a class of school 1 (through the backend, as the add-child screen does). */
        int addChild(String name, int classId, boolean accepted) throws IOException {
            int id = Integer.parseInt(post("studentInfo/insert", "spId", spId, "scId", 1, "classId", classId, "studentName", name,
                    "birthDay", "2019-9-1", "sex", "男", "img", upload(2, 2)));
            if (accepted) accept(classId, id);
            return id;
        }

        void accept(int classId, int id) throws IOException {
            assertEquals("1", post("classStudents/updateCheck", "ciId", classId, "siId", id));
        }
    }

    static Family family(String child) throws IOException {
        Family f = new Family();
        f.child = child;
        f.ciId = 1 + (classes++ % 4);
        f.teId = register(newPhone(), 0, 1, "王老师");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + f.ciId + ",\"teId\":" + f.teId + ",\"teacherType\":1,\"positionName\":\"语文\"}]");
        f.spId = registerParent(f.parentPhone, f.pw);
        f.siId = f.addChild(child, f.ciId, true);
        return f;
    }

    /** The parent logs in on the log-in screen and lands on the main screen. */
    StudentMainActivity login(Family f) {
        login(1, f.parentPhone, f.pw);
        return follow(StudentMainActivity.class);
    }
}
