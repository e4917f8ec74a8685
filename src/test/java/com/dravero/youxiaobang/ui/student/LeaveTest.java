/*
 * Covers a parent's leave requests from the Me tab. A sick leave with a photo and another leave
 * are submitted, the sick one is approved through the backend, and the list is checked for both
 * states. The approved sick leave's result photo is then uploaded and found in the doctor's query.
 * Two more tests cover a photo upload that fails because the HTTP proxy points at a closed port,
 * and a blank reason refused on the phone.
 */
package com.dravero.youxiaobang.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.student.activities.StudentLeaveActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentOtherLeaveActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentSickLeaveActivity;
import com.dravero.youxiaobang.ui.student.activities.UploadSickResultActivity;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import me.iwf.photopicker.PhotoPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Leave history, asking for sick and other leave, the doctor's result; a leave without reason. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends StudentScreens {

    /** Sick leave with a photo and other leave; the head teacher approves the sick one; its result goes to the doctor. */
    @Test
    public void sickLeaveApprovedThenTheDoctorsResult() throws Exception {
        Family f = family("小林");
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        tap(main, R.id.student_mine_student_leave);
        StudentLeaveActivity history = follow(StudentLeaveActivity.class);

        tap(history, R.id.student_leave_tv1);
        StudentSickLeaveActivity sick = follow(StudentSickLeaveActivity.class);
        type(sick, R.id.repair_content_edittext, "发烧");
        // Photos go up as soon as they are picked, before the form is sent, hence the wait for the
        // upload toast.
        tapRow(sick, R.id.student_sick_leave_img_rv, 0, R.id.select_image_item_iv);
        pickPhotos(sick, "fever.png");
        waitForToast("上传成功");
        tap(sick, R.id.button);
        waitUntil("the leave is asked for", () -> server.table("studentAttendance").first("siId", f.siId) != null);
        // The success dialog is told apart from others by its tv view, and it may appear only
        // after the backend row exists.
        waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv) != null);
        tap(dialog(), R.id.tv);

        tap(history, R.id.student_leave_tv2);
        StudentOtherLeaveActivity other = follow(StudentOtherLeaveActivity.class);
        // Each pick taps slot 0, the add tile.
        for (String photo : Arrays.asList("a.png", "b.png")) {
            tapRow(other, R.id.student_sick_leave_img_rv, 0, R.id.select_image_item_iv);
            pickPhotos(other, photo);
        }
        // With two photos in, slot 2 holds the second photo, so the pager opens at index 1, one
        // less than the row.
        tapRow(other, R.id.student_sick_leave_img_rv, 2, R.id.select_image_item_iv);
        assertEquals(1, startedIntent(PhotoPagerActivity.class).getIntExtra("current_item", -1));
        type(other, R.id.repair_content_edittext, "家中有事");
        tap(other, R.id.button);
        waitUntil("the other leave is asked for", () -> server.table("studentAttendance").query("siId", f.siId).size() == 2);

        // The sick leave is leaveType 0, and isApproval 2 marks it approved.
        Map<String, Object> leave = server.table("studentAttendance").first("siId", f.siId, "leaveType", 0);
        post("studentAttendance/update", "saId", leave.get("saId"), "ciId", f.ciId, "siId", f.siId, "checkTime", now(),
                "checkMan", "王老师", "isApproval", 2);
        // A fresh list screen reloads both leaves. The copy into list gives the lambdas an
        // effectively final reference.
        history = open(StudentLeaveActivity.class, new Intent(app, StudentLeaveActivity.class));
        StudentLeaveActivity list = history;
        waitUntil("both leaves", () -> rowTexts(list, R.id.student_leave_req_rv, R.id.state_tv).size() == 2);
        // The other leave is pending and the sick leave approved, in that order, so row 1 carries
        // the result button.
        assertEquals(Arrays.asList("待审核", "已批准"), rowTexts(list, R.id.student_leave_req_rv, R.id.state_tv));

        tapRow(list, R.id.student_leave_req_rv, 1, R.id.button);
        UploadSickResultActivity result = follow(UploadSickResultActivity.class);
        assertEquals("发烧", text(result, R.id.content));
        tapRow(result, R.id.upload_sick_result_rv, 0, R.id.select_image_item_iv);
        pickPhotos(result, "diagnosis.png");
        tap(result, R.id.button);
        waitUntil("the result is saved", result::isFinishing);
        // The doctor's query answers with raw text, which must contain the uploaded file name and
        // doubles as the failure message.
        String doctor = post("studentAttendance/queryListFromDoctor", "siId", 1, "rows", 1000, "page", 1, "searchType", 0);
        assertTrue(doctor, doctor.contains("diagnosis.png"));
    }

    /** With the network down, a photo that cannot go up closes its progress dialog and leaves the form's photos. */
    @Test
    public void failedPhotoUploadLeavesTheFormUsable() throws Exception {
        Family f = family("小雨");
        login(f);
        StudentSickLeaveActivity sick = open(StudentSickLeaveActivity.class, new Intent(app, StudentSickLeaveActivity.class));
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so requests through that proxy port fail to connect.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            tapRow(sick, R.id.student_sick_leave_img_rv, 0, R.id.select_image_item_iv);
            pickPhotos(sick, "cough.png");
            waitForToast("上传失败");
        } finally {
            // Restores the backend proxy even when the wait fails, so later tests still reach the
            // server.
            server.useAsProxy();
        }
        // After the failure the progress dialog is gone and the adapter holds a single item, so
        // the failed photo was not kept.
        assertFalse(dialog().isShowing());
        assertEquals(1, ((RecyclerView) sick.findViewById(R.id.student_sick_leave_img_rv)).getAdapter().getItemCount());
    }

    /** A leave without a reason is refused on the phone and never reaches the head teacher. */
    @Test
    public void leaveWithoutReasonIsRefused() throws Exception {
        Family f = family("小森");
        login(f);
        StudentSickLeaveActivity sick = open(StudentSickLeaveActivity.class, new Intent(app, StudentSickLeaveActivity.class));
        // A reason of spaces only counts as none: the phone refuses with the describe-illness
        // toast and no row reaches the backend.
        type(sick, R.id.repair_content_edittext, "  ");
        tap(sick, R.id.button);
        waitForToast("请输入病情描述");
        assertNull(server.table("studentAttendance").first("siId", f.siId));
    }
}
