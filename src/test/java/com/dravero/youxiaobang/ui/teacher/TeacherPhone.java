package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.ui.main.TeacherWaitApprovalActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the teacher tests add to AppScreens: the data other users (parents, the teacher on another screen) make
 * through the backend's own endpoints, and the teacher's log-in. Each test has a teacher of a school of its own,
 * who is head teacher of the school's first class, logs in and (the school not being a member) is then taken to
 * the screens directly.
 */
public abstract class TeacherPhone extends AppScreens {
    /** This test's school, its first class, the teacher and their phone. */
    protected int siId;
    protected int ciId;
    protected int teId;
    protected String phone;

    static JsonArray list(String path, Object... pairs) throws IOException {
        return new Gson().fromJson(post(path, pairs), JsonArray.class);
    }

    /** A parent registers and adds a child to the class, and the head teacher takes the child in; returns its siId. */
    int child(String name) throws IOException {
        int spId = registerParent(newPhone(), "secret1");
        int child = Integer.parseInt(post("studentInfo/insert", "spId", spId, "scId", siId, "classId", ciId,
                "studentName", name, "sex", "男", "birthDay", "2018-05"));
        post("classStudents/updateCheck", "ciId", ciId, "siId", child);
        return child;
    }

    /** A child of this test's class whose parent asked (again) to be checked: it waits for the head teacher. */
    int waitingChild(String name) throws IOException {
        int child = child(name);
        post("classStudents/updateUnCheck", "ciId", ciId, "siId", child);
        return child;
    }

    /** The child's parent asks for leave today (leaveType 0 sick, 1 personal); returns the saId. */
    int childLeave(int child, String name, int leaveType, String note) throws IOException {
        return Integer.parseInt(post("studentAttendance/insert", "ciId", ciId, "siId", child, "leaveName", name,
                "leaveTime", now(), "leaveType", leaveType, "leaveNote", note, "imgPath", ""));
    }

    /** The teacher asked for leave today (leaveType 0 sick, 1 personal), and checkMan approved it. */
    void myLeaveApproved(int leaveType, String note, String checkMan) throws IOException {
        int taId = Integer.parseInt(post("teacherAttendance/insert", "siId", siId, "teId", teId, "leaveTime", now(),
                "leaveName", "李老师", "leaveType", leaveType, "leaveNote", note, "imgListUp", "", "beginTime", now(), "endTime", now()));
        post("teacherAttendance/update", "taId", taId, "teId", teId, "siId", siId, "checkTime", now(), "checkMan", checkMan,
                "isApproval", 2);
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

    /** The grade of this test's class (its number is 1). */
    int grade() {
        return (int) Double.parseDouble(String.valueOf(server.table("classInfo").get(ciId).get("gradeNumber")));
    }

    /**
     * A new school; its first class; a teacher of it who teaches 语文 there as head teacher, approved by the school.
     * Call signIn() or logIn() afterwards.
     */
    void newTeacher() throws IOException {
        siId = newSchool();
        ciId = list("classInfo/querySchoolClassList", "siId", siId, "teId", "0").get(0).getAsJsonObject().get("ciId").getAsInt();
        phone = newPhone();
        teId = register(phone, 0, siId, "李老师");
        post("position/insert", "teId", teId, "positionName", "语文");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + teId + ",\"teacherType\":0,\"positionName\":\"语文\"}]");
        int ctId = list("classTeacher/queryListEx", "teId", teId, "siId", siId).get(0).getAsJsonObject().get("ctId").getAsInt();
        post("classTeacher/update", "ciId", ciId, "ctId", ctId, "teId", teId, "positionName", "语文", "teacherType", 1);
        post("schoolStaff/updateCheck", "siId", siId, "teId", teId);
    }

    /** The teacher logs in; the school is no member, so the app waits for approval and the test opens screens directly. */
    void signIn() {
        login(3, phone, "secret1");
        startedIntent(TeacherWaitApprovalActivity.class);
        assertEquals(teId, SPUtils.getInstance().getInt("teId"));
    }

    /** The teacher logs in, then opens the main screen directly. */
    TeacherMainActivity logIn() {
        signIn();
        return open(TeacherMainActivity.class);
    }

    /** The view of the main screen's tab fragment of that class (after its tab was chosen). */
    static View tab(TeacherMainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }
}
