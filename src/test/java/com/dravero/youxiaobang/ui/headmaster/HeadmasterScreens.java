package com.dravero.youxiaobang.ui.headmaster;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.main.AwaitApprovalActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * What the headmaster tests add to AppScreens: the data other users make through the backend's own endpoints
 * (teachers of the school, their leave, classes with children). Each test logs a new headmaster of its own
 * school in and opens the main screen behind the membership check.
 */
public abstract class HeadmasterScreens extends AppScreens {
    /** The school of this test's headmaster. */
    protected int siId;
    protected int headTeId;
    protected String headPhone;
    private final Map<String, String> parentTokens = new HashMap<String, String>();

    /** A teacher of this test's school, approved by the headmaster; returns the teId. */
    int teacher(String name) throws IOException {
        int teId = register(newPhone(), 0, siId, name);
        post("schoolStaff/updateCheck", "token", "", "siId", siId, "teId", teId);
        return teId;
    }

    /** The token a teacher gets by logging in (for what they do on their own phones). */
    static String tokenOf(int teId) throws IOException {
        String phone = String.valueOf(server.table("teacherInfo", "teId").get(teId).get("mobileTel"));
        return new Gson().fromJson(post("teacherInfo/teacherLoging", "userId", phone, "pw", "secret1"), JsonObject.class)
                .get("token").getAsString();
    }

    /** A teacher asks for leave today on their own phone (leaveType 0 sick, 1 personal, 2 temporary); returns the taId. */
    int askLeave(int teId, String name, int leaveType, String note) throws IOException {
        return Integer.parseInt(post("teacherAttendance/insert", "token", tokenOf(teId), "siId", siId, "teId", teId,
                "leaveTime", now(), "leaveName", name, "leaveType", leaveType, "leaveNote", note, "imgListUp", "",
                "beginTime", now(), "endTime", now()));
    }

    /** The first seeded class of this test's school. */
    int firstClass() {
        return Integer.parseInt(String.valueOf(server.table("classInfo", "ciId").first("siId", siId).get("ciId")).replace(".0", ""));
    }

    /** A class's name as the app shows it, e.g. "一年级1班". */
    static String className(int ciId) {
        Map<String, Object> c = server.table("classInfo", "ciId").get(ciId);
        return com.dravero.youxiaobang.utils.CommonUtils.getGradeString(Integer.parseInt(String.valueOf(c.get("gradeNumber"))))
                + c.get("classNumber") + "班";
    }

    /** The teacher teaches class ciId as its head teacher (as chosen on their phone). */
    void headTeacherOf(int teId, int ciId) throws IOException {
        post("classTeacher/insert", "token", tokenOf(teId),
                "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + teId + ",\"teacherType\":1,\"positionName\":\"语文\"}]");
    }

    /** A new parent adds their child to class ciId of this school, and the head teacher checks the child in; returns the student's id. */
    int student(String name, int ciId, int headTeacher) throws IOException {
        String phone = newPhone();
        int spId = registerParent(phone, "secret1");
        String token = new Gson().fromJson(post("studentParentInfo/studentParentLoging", "userId", phone, "pw", "secret1"),
                JsonObject.class).get("token").getAsString();
        parentTokens.put(name, token);
        int id = Integer.parseInt(post("studentInfo/insert", "token", token, "spId", spId, "scId", siId, "classId", ciId,
                "studentName", name, "birthDay", "2015-03-01", "sex", "男", "img", ""));
        post("classStudents/updateCheck", "token", tokenOf(headTeacher), "ciId", ciId, "siId", id);
        return id;
    }

    /** The child's parent asks for leave today on their phone (leaveType 0 sick, 1 personal). */
    void studentLeave(int studentId, String name, int ciId, int leaveType, String note) throws IOException {
        post("studentAttendance/insert", "token", parentTokens.get(name), "ciId", ciId, "siId", studentId,
                "leaveName", name, "leaveTime", now(), "leaveType", leaveType, "leaveNote", note, "imgPath", "");
    }

    // ---- the headmaster on the phone ----

    /** A new headmaster of a new school logs in; the log-in ends at the approval wait (not a member). */
    void headmasterLogsIn() throws IOException {
        siId = newSchool();
        headPhone = newPhone();
        headTeId = register(headPhone, 2, siId, "王校长");
        login(2, headPhone, "secret1");
        startedIntent(AwaitApprovalActivity.class);
        assertEquals(siId, SPUtils.getInstance().getInt("siId"));
    }

    /** Behind the membership check: the main screen, opened directly. */
    HeadMasterMainActivity openMain() {
        return open(HeadMasterMainActivity.class);
    }
}
