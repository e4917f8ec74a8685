/*
 * Drives two approval flows from the teacher's main screen. In the first, a child's leave request
 * is approved from the Mine tab, and the teacher then asks for their own leave with a photo. In
 * the second, a newly registered teacher is reviewed from the Manage tab, and the reviewed records
 * are then deleted. Each test seeds its backend rows before logIn, reaches the screens through
 * tab(main, fragment class), and checks the server tables as well as the lists.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.main.CheckPictureActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherCheckActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherCheckRecordActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherLeaveRequestActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherManageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherMineFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Students' leave and one's own, and the review of the teachers who registered at the school. */
@RunWith(RobolectricTestRunner.class)
public class TeacherLeaveAndReviewTest extends TeacherPhone {

    @Test
    public void approveAStudentsLeaveThenAskForMyOwnWithAPhoto() throws Exception {
        newTeacher();
        int kid = child("小红");
        // childLeave returns the leave row's id, which is used to find the decision later.
        int saId = childLeave(kid, "小红", 1, "家里有事");
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb4);
        tap(tab(main, TeacherMineFragment.class), R.id.teacher_mine_student_leave);
        TeacherLeaveRequestActivity leave = follow(TeacherLeaveRequestActivity.class);
        waitForRows(leave, R.id.recycler_view, R.id.name, Collections.singletonList("小红"));
        tapRow(leave, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        // Approving stores isApproval 2 and, as checkMan, the name of the signed-in teacher.
        Map<String, Object> decided = waitForRow("studentAttendance", "saId", saId, "isApproval", 2);
        assertEquals("李老师", decided.get("checkMan"));
        // A decided request leaves the pending list, so the list ends up empty.
        waitForRows(leave, R.id.recycler_view, R.id.name, Collections.<String>emptyList());

        tap(leave, R.id.tab_ll_two);
        type(leave, R.id.repair_content_edittext, "发烧看病");
        tapRow(leave, R.id.repair_img_rv, 0, R.id.select_image_item_iv);
        pickPhotos(leave, "note.png");
        // The photo has to finish uploading, which the toast signals, before submitting, so that
        // imgListUp holds it.
        waitForToast("上传成功");
        tap(leave, R.id.button);
        Map<String, Object> mine = waitForRow("teacherAttendance", "teId", teId);
        assertEquals("发烧看病", mine.get("leaveNote"));
        assertEquals("0", String.valueOf(mine.get("leaveType")));
        // Only the ending of imgListUp is checked, since the upload builds the rest of the stored
        // path, and the value is printed if the check fails.
        assertTrue(String.valueOf(mine.get("imgListUp")), String.valueOf(mine.get("imgListUp")).endsWith("note.png"));
        waitUntil("the screen closes", leave::isFinishing);
    }

    @Test
    public void approveARegisteredTeacherThenDeleteTheReviewedRecord() throws Exception {
        newTeacher();
        // The leadership row is added before logIn, so whatever it grants is already in place when
        // the tabs load.
        post("schoolLeadership/insertMiddleleader", "siId", siId, "personnel", teId);
        int other = register(newPhone(), 0, siId, "王老师");
        String face = upload(2, 2);
        // The ID image entry (imgType 2) is the url that iv_1 must pass on to
        // CheckPictureActivity.
        post("teacherInfo/update", "teId", other, "idNumber", "440101199001010011",
                "idImgList", "[{\"imgType\":2,\"imgUrl\":\"" + face + "\"}]");
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb3);
        tap(tab(main, TeacherManageFragment.class), R.id.iv11);
        TeacherCheckActivity check = follow(TeacherCheckActivity.class);
        waitForRows(check, R.id.recycler_view, R.id.id_number_tv, Collections.singletonList("440101199001010011"));
        tapRow(check, R.id.recycler_view, 0, R.id.iv_1);
        assertEquals(face, startedIntent(CheckPictureActivity.class).getStringExtra("url"));
        tapRow(check, R.id.recycler_view, 0, R.id.button1);
        // Approval is polled on checkTime of the other teacher's schoolStaff row.
        waitUntil("the approval is kept", () -> !String.valueOf(rows("schoolStaff", "teId", other).get(0).get("checkTime")).isEmpty());
        waitForRows(check, R.id.recycler_view, R.id.name_tv, Collections.<String>emptyList());

        tap(check, R.id.menu_tv);
        TeacherCheckRecordActivity record = follow(TeacherCheckRecordActivity.class);
        // The record lists both reviewed teachers.
        waitForRows(record, R.id.recycler_view, R.id.name_tv, Arrays.asList("李老师", "王老师"));
        tapRow(record, R.id.recycler_view, 1, R.id.button);
        waitForRows(record, R.id.recycler_view, R.id.name_tv, Collections.singletonList("李老师"));
        // Deleting row 1 removes the other teacher's schoolStaff row.
        assertEquals(0, rows("schoolStaff", "teId", other).size());
        // Deleting the remaining row empties the record list.
        tapRow(record, R.id.recycler_view, 0, R.id.button);
        waitForRows(record, R.id.recycler_view, R.id.name_tv, Collections.<String>emptyList());
    }
}
