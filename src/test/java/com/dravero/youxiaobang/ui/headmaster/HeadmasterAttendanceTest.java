/*
 * Runs the headmaster's leave and attendance screens against the test server: it seeds teachers,
 * classes, students and leave requests through HeadmasterScreens helpers, opens the main screen,
 * follows each tap to the activity it starts, and waits until list rows show the expected texts.
 * Lists fill from server answers, so waitForRows and waitForText poll rather than check once. Side
 * effects are checked in server tables and in started intents, such as the notification row for an
 * approved leave and the dial intent to a head teacher.
 */
package com.dravero.youxiaobang.ui.headmaster;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.ClassAttendenceActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.StudentAttendenceActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.StudentLeaveDetailActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.TeacherAttendenceActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.TeacherLeaveActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.TeacherLeaveDetailActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.TeacherLeaveHistoryActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teachers' leave, teachers' and students' attendance. */
@RunWith(RobolectricTestRunner.class)
public class HeadmasterAttendanceTest extends HeadmasterScreens {

    /** One leave approved, one refused; both move to the history with their state, the teacher is told. */
    @Test
    public void approveAndRefuseTeacherLeave() throws Exception {
        headmasterLogsIn();
        // teacher returns the new teacher's id, which later keys leave requests and notification
        // owners.
        int li = teacher("李老师");
        int zhao = teacher("赵老师");
        // The third argument is the leave type; in these tests 0 shows as 病假 and 2 as 临时假.
        askLeave(li, "李老师", 0, "发烧");
        askLeave(zhao, "赵老师", 1, "搬家");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.head_master_fragment1_item_rl1);
        TeacherLeaveActivity leave = follow(TeacherLeaveActivity.class);
        // The expected order puts 赵老师, who asked second, before 李老师.
        waitForRows(leave, R.id.teacher_leave_rv, R.id.name, Arrays.asList("赵老师", "李老师"));

        // Row 1 is 李老师; btn1 approves, and each action waits for the confirm button in the dialog.
        tapRow(leave, R.id.teacher_leave_rv, 1, R.id.school_staff_home_page_item_btn1);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForRows(leave, R.id.teacher_leave_rv, R.id.name, Collections.singletonList("赵老师"));
        tapRow(leave, R.id.teacher_leave_rv, 0, R.id.school_staff_home_page_item_btn2);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        // Both handled leaves leave the pending list, so it ends empty.
        waitForRows(leave, R.id.teacher_leave_rv, R.id.name, Collections.<String>emptyList());

        tap(leave, R.id.teacher_leave_history_tv);
        TeacherLeaveHistoryActivity history = follow(TeacherLeaveHistoryActivity.class);
        // The history lists 赵老师's refused leave before 李老师's approved one.
        waitForRows(history, R.id.teacher_leave_history_rv, R.id.state, Arrays.asList("未批准", "已批准"));
        // Exactly one notification row is owned by "teacher:" plus 李老师's id after the approval.
        assertEquals(1, server.table("sysNotifi", "snId").query("owner", "teacher:" + li).size());
    }

    /** The teacher on leave is listed as absent with the reason and opens the leave, approved there; the other is present. */
    @Test
    public void teacherAttendanceAndLeaveDetail() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        teacher("赵老师");
        askLeave(li, "李老师", 2, "去医院");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.teacher_ll);
        TeacherAttendenceActivity attendance = follow(TeacherAttendenceActivity.class);
        // The absent list shows the reason as the leave type's label, a colon, then the text.
        waitForRows(attendance, R.id.teacher_attendence_rv1, R.id.teacher_attendence_item_reason,
                Collections.singletonList("临时假：去医院"));
        waitForRows(attendance, R.id.teacher_attendence_rv2, R.id.name, Collections.singletonList("赵老师"));

        tapRow(attendance, R.id.teacher_attendence_rv1, 0, R.id.teacher_attendence_item_rl);
        TeacherLeaveDetailActivity detail = follow(TeacherLeaveDetailActivity.class);
        waitForText(detail, R.id.name, "李老师");
        assertEquals("临时假：去医院", text(detail, R.id.content));
        assertEquals("等待审批", text(detail, R.id.state));
        tap(detail, R.id.school_staff_home_page_item_btn1);
        // Approving from the detail screen updates its state in place to 已批准.
        waitForText(detail, R.id.state, "已批准");
    }

    /** The classes with their counts, a class's absent and present children, a child's leave. */
    @Test
    public void studentAttendanceByClass() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        int ciId = firstClass();
        // Making 李老师 the class's head teacher is what sets the phone number the class screen
        // dials.
        headTeacherOf(li, ciId);
        int xm = student("小明", ciId, li);
        student("小红", ciId, li);
        studentLeave(xm, "小明", ciId, 0, "咳嗽");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.student_ll);
        StudentAttendenceActivity classes = follow(StudentAttendenceActivity.class);
        String name = className(ciId);
        waitUntil("the classes are listed", () -> rowTexts(classes, R.id.recycler_view, R.id.title).contains(name));
        int row = rowTexts(classes, R.id.recycler_view, R.id.title).indexOf(name);
        // The count reads 1 of 2 children for the class, with 小明 on leave.
        assertEquals("1/2人", rowTexts(classes, R.id.recycler_view, R.id.sum).get(row));

        tapRow(classes, R.id.recycler_view, row, R.id.student_attendence_item_rl);
        Intent toClass = startedIntent(ClassAttendenceActivity.class);
        // The tel extra must equal 李老师's mobileTel as stored in the server's teacherInfo row.
        String liPhone = String.valueOf(server.table("teacherInfo", "teId").get(li).get("mobileTel"));
        assertEquals(liPhone, toClass.getStringExtra("tel"));
        ClassAttendenceActivity cls = open(ClassAttendenceActivity.class, toClass);
        waitForRows(cls, R.id.class_attendence_rv1, R.id.name_tv, Collections.singletonList("小明"));
        waitForRows(cls, R.id.class_attendence_rv2, R.id.name_tv, Collections.singletonList("小红"));

        tapRow(cls, R.id.class_attendence_rv1, 0, R.id.class_attendence_item_rl);
        StudentLeaveDetailActivity detail = follow(StudentLeaveDetailActivity.class);
        waitForText(detail, R.id.name, "小明");
        assertEquals("病假：咳嗽", text(detail, R.id.content));
        assertEquals(name, text(detail, R.id.class_name));
        tap(detail, R.id.contact_teacher_btn);
        // The contact button dials the head teacher's number as a tel: URI with ACTION_DIAL.
        assertEquals("tel:" + liPhone, startedIntent(Intent.ACTION_DIAL).getDataString());
    }
}
