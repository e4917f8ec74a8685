package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherRepairManageActivity;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherCurriculumFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherHomePageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherManageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherMineFragment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Table;

/** The teacher's main screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTabsTest extends TeacherPhone {

    @Test
    public void theSchoolLogoBecomesTheHomeTabIcon() throws Exception {
        newTeacher();
        // The logo is uploaded with arguments 7 and 3, and the check below only passes for a
        // bitmap 7 pixels wide, so the tab's built-in icon cannot satisfy it.
        post("schoolInfo/update", "siId", siId, "logoImg", upload(7, 3));
        final TeacherMainActivity main = logIn();
        waitUntil("the home tab shows the school's logo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Index 1 of getCompoundDrawables is the top drawable (the order is left, top,
                // right, bottom); getCurrent unwraps a state-list drawable to the image it shows
                // now.
                Drawable icon = ((TextView) main.findViewById(R.id.teacher_main_tab_rb1)).getCompoundDrawables()[1];
                return icon != null && icon.getCurrent() instanceof BitmapDrawable
                        && ((BitmapDrawable) icon.getCurrent()).getBitmap().getWidth() == 7;
            }
        });
    }

    @Test
    public void homeListsMyHomeworkAndDeletesIt() throws Exception {
        newTeacher();
        child("小明");
        // recipientType is itself a JSON string nested inside the JSON array, hence the doubly
        // escaped quotes; its recObj is the teacher's class ciId.
        post("classTask/insertEx", "jsonStr", "[{\"note\":\"背诵第三课\",\"integral\":5,\"isImg\":1,\"isAudio\":0,"
                + "\"endTime\":\"2030-01-01 18:00:00\",\"filePaths\":[],\"sendName\":\"李老师\",\"sendTime\":\"" + now()
                + "\",\"title\":\"\",\"subject\":\"语文\",\"teId\":" + teId + ",\"recipientType\":\"{\\\"type\\\":0,\\\"recObj\\\":"
                + ciId + "}\"}]");
        TeacherMainActivity main = logIn();
        View home = tab(main, TeacherHomePageFragment.class);
        waitUntil("the school's name", () -> schoolName(siId).equals(((TextView) home.findViewById(R.id.school_name)).getText().toString()));
        waitUntil("the homework is listed", () -> rowTexts(home, R.id.recycler_view, R.id.content).equals(Arrays.asList("背诵第三课")));
        tapRow(home, R.id.recycler_view, 0, R.id.delete);
        // Deleting asks for confirmation in a dialog; the row is only removed once its confirm
        // button is tapped.
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitUntil("the list is empty", () -> rowTexts(home, R.id.recycler_view, R.id.content).isEmpty());
        // Checks the backend as well, so a list emptied only on the phone would fail.
        assertEquals(0, rows("classTask", "teId", teId).size());
    }

    @Test
    public void theHeadTeacherPutsUpTheClassTimetable() throws Exception {
        newTeacher();
        // his first class is one he only teaches; the second, his own, gets the timetable
        int own = ciId, taught = ciId + 1;
        // Moves the teacher's existing classTeacher row to class ciId + 1 with teacherType 0.
        server.table("classTeacher").update(server.table("classTeacher").first("teId", teId).get("ctId"),
                Table.map("ciId", taught, "teacherType", 0));
        // Adds a second classTeacher row for class ciId, this time with teacherType 1.
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + own + ",\"teId\":" + teId + ",\"teacherType\":1,\"positionName\":\"语文\"}]");
        signIn();
        // The controller is kept, rather than using logIn, so the test can pause and resume the
        // activity around the gallery.
        ActivityController<TeacherMainActivity> screen = Robolectric.buildActivity(TeacherMainActivity.class).setup();
        TeacherMainActivity main = screen.get();
        tap(main, R.id.teacher_main_tab_rb2);
        View timetable = tab(main, TeacherCurriculumFragment.class);
        waitUntil("both classes' tabs", () -> rowTexts(timetable, R.id.student_kb_tab_rv, R.id.ke_biao_tab_item_title).size() == 2);
        // Row 1 is tapped because the class that gets the timetable is expected to be the second
        // tab.
        tapRow(timetable, R.id.student_kb_tab_rv, 1, R.id.ke_biao_tab_item_rl);
        waitUntil("the upload offer", () -> timetable.findViewById(R.id.student_curriculum_no_data_rl).isShown());
        tap(timetable, R.id.student_curriculum_add_btn);
        screen.pause().stop().restart().start(); // the gallery covered the screen
        pickPhotos(main, "timetable.png");
        screen.resume();
        // The schedule must be stored under the teacher's own class, not under the one he only
        // teaches.
        String img = String.valueOf(waitForRow("classSchedule", "ciId", own).get("img"));
        assertTrue(img, img.endsWith("timetable.png"));
        waitUntil("the timetable is shown under its class's tab", () -> timetable.findViewById(R.id.image).isShown()
                && !timetable.findViewById(R.id.student_curriculum_no_data_rl).isShown());
        // The indicator under row 1 shows that the selected tab is still the class whose timetable
        // was uploaded.
        assertTrue(rowView(timetable, R.id.student_kb_tab_rv, 1, R.id.ke_biao_tab_item_indicator).isShown());
    }

    @Test
    public void aTimetableUploadWithoutNetworkLetsGoOfTheScreen() throws Exception {
        newTeacher();
        signIn();
        ActivityController<TeacherMainActivity> screen = Robolectric.buildActivity(TeacherMainActivity.class).setup();
        TeacherMainActivity main = screen.get();
        tap(main, R.id.teacher_main_tab_rb2);
        View timetable = tab(main, TeacherCurriculumFragment.class);
        waitUntil("the upload offer", () -> timetable.findViewById(R.id.student_curriculum_no_data_rl).isShown());
        tap(timetable, R.id.student_curriculum_add_btn);
        screen.pause().stop().restart().start();
        // Remembers the dialog shown before the upload, so the wait below needs a newer dialog
        // that has since closed.
        Dialog before = ShadowDialog.getLatestDialog();
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so the port the system handed out has
            // nothing listening on it.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort())); // the network is down
        }
        pickPhotos(main, "timetable.png");
        screen.resume();
        waitUntil("the upload's progress dialog is gone", () -> ShadowDialog.getLatestDialog() != before
                && !ShadowDialog.getLatestDialog().isShowing());
        // A failed upload must leave no schedule row on the backend.
        assertTrue(rows("classSchedule", "ciId", ciId).isEmpty());
    }

    @Test
    public void theManageTabShowsTheTilesOfMyLeadingRole() throws Exception {
        newTeacher();
        // Registers the new teacher as the school's logistics leader.
        post("schoolLeadership/insertMiddleleader_hq", "siId", siId, "logistics", teId);
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb3);
        View manage = tab(main, TeacherManageFragment.class);
        assertTrue(manage.findViewById(R.id.manage_ll_one).isShown());
        // Only the tiles of the teacher's role are shown; tile seven must be removed from the
        // layout, not just hidden by a parent.
        assertEquals(View.GONE, manage.findViewById(R.id.manage_ll_seven).getVisibility());
        tap(manage, R.id.iv1);
        // Tapping the first tile must start the repair management screen.
        startedIntent(TeacherRepairManageActivity.class);
    }

    @Test
    public void mineShowsMyNamePointsAndTheLeaveBadge() throws Exception {
        newTeacher();
        int kid = child("小红");
        // A pending leave request from the child is what the badge on the Mine tab reports.
        childLeave(kid, "小红", 1, "家里有事");
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb4);
        View mine = tab(main, TeacherMineFragment.class);
        waitUntil("name and points", () -> "李老师".equals(((TextView) mine.findViewById(R.id.name)).getText().toString())
                && "积分：0".equals(((TextView) mine.findViewById(R.id.point)).getText().toString()));
        waitUntil("the leave badge", () -> mine.findViewById(R.id.teacher_mine_student_leave_tv).isShown());
        // The header combines the school's name with the teacher's subject, separated by " · ".
        assertEquals(schoolName(siId) + " · 语文老师", ((TextView) mine.findViewById(R.id.school_name)).getText().toString());
    }

    @Test
    public void leavingMineBeforeMyInfoArrivesReportsNothing() throws Exception {
        newTeacher();
        signIn();
        // Leaves the screen while the Mine tab is opening, before the teacher's details have
        // arrived.
        leaveAsTabOpens(Robolectric.buildActivity(TeacherMainActivity.class).setup(), R.id.teacher_main_tab_rb4);
    }
}
