/*
 * Each test seeds the backend through its endpoints (colleagues, workers, leave, repairs, notices)
 * before the teacher signs in. It then opens the school screen under test directly, usually with
 * an Intent carrying the ids the screen needs. Results are checked on screen and in the server's
 * tables. signIn() is used instead of logIn(), so that the main screen is not opened and the test
 * starts from the screen it needs.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.main.TeacherWaitApprovalActivity;
import com.dravero.youxiaobang.ui.teacher.activities.LeaveHistoryActivity;
import com.dravero.youxiaobang.ui.teacher.activities.RepairRequestRecordActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SchoolDoctorActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SchoolNotificationActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SchoolNotificationDetailActivity;
import com.dravero.youxiaobang.ui.teacher.manage.ManageTeacherProfileActivity;
import com.dravero.youxiaobang.ui.teacher.manage.SelectWorkerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Campus switch, the directory, workers, leave, repairs, the doctor, school notices. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSchoolTest extends TeacherPhone {

    /** Switching to another school of the teacher's logs in there and drops the old school's leading rights. */
    @Test
    public void switchingCampusLogsInAtTheOtherSchool() throws Exception {
        newTeacher();
        // Making the teacher a vice principal gives them leadership data, which the test expects
        // to see cached after sign-in and then dropped after the switch.
        post("schoolLeadership/insertVicePrincipal", "siId", siId, "jsonStr", "[{\"teId\":" + teId + ",\"range\":\"4\"}]");
        // other is the school id right after this test's school; the two updates link the teacher
        // to it and then return the teacher to siId, and the switch screen later has to list both
        // schools.
        int other = siId + 1;
        post("teacherInfo/update", "teId", teId, "siId", other); // the teacher joined another school as well
        post("teacherInfo/update", "teId", teId, "siId", siId);
        signIn();
        assertTrue(CacheUtils.getInstance().getString("leadership_data").contains("\"leaderType\""));

        TeacherSwitchCampusActivity a = open(TeacherSwitchCampusActivity.class,
                new Intent(app, TeacherSwitchCampusActivity.class).putExtra("type", "teacher"));
        String otherName = schoolName(other);
        waitUntil("both schools are listed", () -> rowTexts(a, R.id.recycler_view, R.id.name).size() == 2);
        // The row is picked by the other school's name, not by position, so the test does not
        // depend on the order in which the two schools are listed.
        tapRow(a, R.id.recycler_view, rowTexts(a, R.id.recycler_view, R.id.name).indexOf(otherName), R.id.item_view);

        // Because the other school is no member either, the switch ends on the approval-waiting
        // screen again, with siId stored as other and the cached leadership data read back as
        // "null".
        startedIntent(TeacherWaitApprovalActivity.class);
        assertEquals(other, SPUtils.getInstance().getInt("siId"));
        assertEquals("null", CacheUtils.getInstance().getString("leadership_data"));
    }

    /** The directory by course, and its export as a file the phone opens. */
    @Test
    public void directoryByCourseAndItsExport() throws Exception {
        newTeacher();
        int wang = register(newPhone(), 0, siId, "王老师");
        post("position/insert", "teId", wang, "positionName", "数学");
        post("schoolStaff/updateCheck", "siId", siId, "teId", wang);
        signIn();

        ManageTeacherProfileActivity a = open(ManageTeacherProfileActivity.class);
        // Both approved teachers appear before filtering; the filter is applied through the course
        // tab.
        waitForRows(a, R.id.select_teacher_content_rv, R.id.name, Arrays.asList("李老师", "王老师"));
        tapRow(a, R.id.select_teacher_tab_rv, 3, R.id.select_teacher_tab_item_rl); // 数学
        waitForRows(a, R.id.select_teacher_content_rv, R.id.name, Collections.singletonList("王老师"));

        tap(a, R.id.button);
        // The export opens a view Intent whose Uri path and query point at the test server, and
        // the file is fetched from there.
        Uri file = startedIntent(Intent.ACTION_VIEW).getData();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + file.getPath() + "?" + file.getQuery())
                .openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The delimiter \A (start of input) makes next() return the whole stream as one token.
            String csv = sc.useDelimiter("\\A").next();
            // The file holds 李老师 as well, so the export covers all of the school's teachers and
            // not only the 数学 filter shown on screen.
            assertTrue(csv, csv.contains("王老师") && csv.contains("数学") && csv.contains("李老师"));
        }
    }

    /** A repair report is sent to one of the school's workers. */
    @Test
    public void repairIsSentToAWorker() throws Exception {
        newTeacher();
        // The worker is registered with type 1, where the teachers use 0, and must be approved
        // before the select screen lists them.
        int worker = register(newPhone(), 1, siId, "张师傅");
        post("schoolStaff/updateCheck", "siId", siId, "teId", worker);
        int slrId = Integer.parseInt(post("schoollogisticsRepair/insert", "siId", siId, "teId", teId,
                "repairTime", now(), "imgListFirstUp", "", "repairMemo", "教室灯坏了"));
        signIn();

        // The screen receives the repair id under "id" and the teacher's teId under "name"; the
        // extras' keys are used as the screen reads them.
        SelectWorkerActivity a = open(SelectWorkerActivity.class,
                new Intent(app, SelectWorkerActivity.class).putExtra("id", slrId).putExtra("name", teId));
        waitForRows(a, R.id.recycler_view, R.id.name, Collections.singletonList("张师傅"));
        tapRow(a, R.id.recycler_view, 0, R.id.button);
        waitForToast("操作成功");
        // Both sides are turned into strings because the server table may hold repairManId as a
        // number of another type.
        assertEquals(String.valueOf(worker), String.valueOf(server.table("schoollogisticsRepair").get(slrId).get("repairManId")));
        assertTrue(a.isFinishing());
    }

    /** The decided leave of the teacher's students, and the teacher's own. */
    @Test
    public void leaveHistoryOfStudentsAndMine() throws Exception {
        newTeacher();
        int child = child("小明");
        int saId = childLeave(child, "小明", 1, "家里有事");
        // The child's leave is approved (isApproval 2), so it counts as decided and shows in the
        // first tab's history.
        post("studentAttendance/update", "saId", saId, "isApproval", 2, "checkTime", now(), "checkMan", "李老师");
        myLeaveApproved(0, "发烧", "校长");
        signIn();

        LeaveHistoryActivity a = open(LeaveHistoryActivity.class);
        waitForRows(a, R.id.recycler_view1, R.id.name, Collections.singletonList("小明"));
        tap(a, R.id.tab_ll_two);
        // The teacher's own leave of type 0 is shown with the label 病假 in front of its note.
        waitForRows(a, R.id.recycler_view2, R.id.content, Collections.singletonList("病假：发烧"));
    }

    /** My repair reports by state. */
    @Test
    public void repairRecordsByState() throws Exception {
        newTeacher();
        post("schoollogisticsRepair/insert", "siId", siId, "teId", teId, "repairTime", now(), "imgListFirstUp", "", "repairMemo", "门锁坏了");
        int sent = Integer.parseInt(post("schoollogisticsRepair/insert", "siId", siId, "teId", teId, "repairTime", now(),
                "imgListFirstUp", "", "repairMemo", "水管漏水"));
        // Only the second report gets sendMan, sendTime and repairManId; the first tab lists the
        // unsent one and the second tab the sent one.
        post("schoollogisticsRepair/update", "slrId", sent, "sendMan", teId, "sendTime", now(), "repairManId", teId);
        signIn();

        RepairRequestRecordActivity a = open(RepairRequestRecordActivity.class);
        waitForRows(a, R.id.recycler_view, R.id.content, Collections.singletonList("门锁坏了"));
        tap(a, R.id.tab_ll_two);
        waitForRows(a, R.id.recycler_view, R.id.content, Collections.singletonList("水管漏水"));
    }

    /** The school doctor sees the sick leaves only, and marks them as seen (1) or for a new result (2). */
    @Test
    public void doctorSeesTheSickLeaves() throws Exception {
        newTeacher();
        int ming = child("小明"), hong = child("小红"), gang = child("小刚");
        // Two sick leaves (type 0) and one personal leave (type 1): the doctor's list must leave
        // out 小红's personal leave.
        int seen = childLeave(ming, "小明", 0, "感冒");
        childLeave(hong, "小红", 1, "走亲戚");
        int again = childLeave(gang, "小刚", 0, "发烧");
        signIn();

        SchoolDoctorActivity a = open(SchoolDoctorActivity.class);
        waitForRows(a, R.id.recycler_view, R.id.name, Arrays.asList("小刚", "小明"));
        // Row 0 is 小刚; button 2 marks that leave with isDoctorCheck 2 and takes it off the pending
        // list, leaving only 小明.
        tapRow(a, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn2);
        waitForRows(a, R.id.recycler_view, R.id.name, Collections.singletonList("小明"));
        // Button 1 marks 小明's leave with isDoctorCheck 1, which empties the pending list.
        tapRow(a, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1);
        waitForRows(a, R.id.recycler_view, R.id.name, Collections.<String>emptyList());
        assertEquals("1", String.valueOf(server.table("studentAttendance").get(seen).get("isDoctorCheck")));
        assertEquals("2", String.valueOf(server.table("studentAttendance").get(again).get("isDoctorCheck")));
        tap(a, R.id.school_staff_home_page_tab2);
        waitForRows(a, R.id.recycler_view, R.id.name, Arrays.asList("小刚", "小明"));
        // Characters 5 to 9 of now() are compared with the first five characters of the check time
        // shown in row 1 (小明), so the check must be dated today.
        assertEquals(now().substring(5, 10), text(rowView(a, R.id.recycler_view, 1, R.id.check_time), R.id.check_time).substring(0, 5));
    }

    /** A notice of the headmaster is listed, opened and marked read. */
    @Test
    public void schoolNoticeIsReadInItsDetail() throws Exception {
        newTeacher();
        // The headmaster is registered with type 2; the notice is addressed with recipient type 1
        // and the school's siId as recObj.
        int head = register(newPhone(), 2, siId, "王校长");
        post("schoolNotifiMessage/insert", "teId", head, "siId", siId, "sendName", "王校长", "sendTime", now(),
                "notifiType", 0, "notifiMemo", "周五开家长会", "recipientType", "[{\"type\":1,\"recObj\":\"" + siId + "\"}]");
        signIn();

        SchoolNotificationActivity a = open(SchoolNotificationActivity.class);
        waitForRows(a, R.id.teacher_school_notification_rv, R.id.school_notification_item_content, Collections.singletonList("周五开家长会"));
        tapRow(a, R.id.teacher_school_notification_rv, 0, R.id.school_notification_item_view);
        SchoolNotificationDetailActivity d = follow(SchoolNotificationDetailActivity.class);
        assertEquals("周五开家长会", text(d, R.id.content));
        // Opening the detail must set a non-empty readTime on the teacher's recipient row; the
        // test waits because the update is asynchronous.
        waitUntil("the notice is marked read",
                () -> !String.valueOf(rows("schoolNotifiMessageRecipient", "teId", teId).get(0).get("readTime")).isEmpty());
    }
}
