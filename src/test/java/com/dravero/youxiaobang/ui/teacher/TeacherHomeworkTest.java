/*
 * Drives the teacher's homework screens under Robolectric: choosing recipients, publishing, the
 * history by class, the detail with its reminders, modifying, deleting, and filling text from a
 * template. Each test seeds children, homework or templates through the backend, signs in, and
 * then taps through the screens. It reads the outcome back with waitForRow, rows and list, so the
 * asserts see what the app actually sent. A screen started for a result is opened from the
 * recorded intent, and its result is handed back with shadowOf(...).receiveResult before the
 * caller's screen is checked.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.activities.HomeworkDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.HomeworkHistoryActivity;
import com.dravero.youxiaobang.ui.teacher.activities.ModifyHomeworkActivity;
import com.dravero.youxiaobang.ui.teacher.activities.MyTempletActivity;
import com.dravero.youxiaobang.ui.teacher.activities.PublishHomeworkActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SelectStudentRangeActivity;
import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting homework, its detail and modification, the history by class, templates. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkTest extends TeacherPhone {

    /** Homework with two points and a picture is set for the whole class. */
    @Test
    public void homeworkIsSetForTheClass() throws Exception {
        newTeacher();
        child("小明");
        child("小红");
        signIn();

        SelectStudentRangeActivity range = open(SelectStudentRangeActivity.class,
                new Intent(app, SelectStudentRangeActivity.class).putExtra("type", 1));
        // The expandable list only has child views after measure and layout, so each poll forces
        // both at a fixed 720×1280 before counting the children.
        final ExpandableListView classes = (ExpandableListView) range.findViewById(R.id.select_student_range_elv);
        waitUntil("the class is offered", () -> {
            classes.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            classes.layout(0, 0, 720, 1280);
            return classes.getChildCount() > 0;
        });
        // Ticking the first group chooses that whole class as recipients.
        classes.getChildAt(0).findViewById(R.id.check_iv).performClick();
        tap(range, R.id.next_step_btn);

        PublishHomeworkActivity p = follow(PublishHomeworkActivity.class);
        type(p, R.id.content_et, "背诵第一课");
        tap(p, R.id.make_homework_two_point);
        // View.NO_ID taps row 0 of the image list itself, and pickPhotos then answers the picker
        // it opens.
        tapRow(p, R.id.act_publish_homework_img_list, 0, View.NO_ID);
        pickPhotos(p, "page.png");
        tap(p, R.id.add_homework_btn);
        // The confirmation dialog arrives asynchronously, and its enter button lets the upload go
        // ahead.
        waitUntil("the app asks before uploading over mobile data", () -> dialog().findViewById(R.id.dialog_hint_enter) != null);
        tap(dialog(), R.id.dialog_hint_enter);
        // The item first appears in the screen's own list, and publishing is a separate tap
        // afterwards.
        waitForRows(p, R.id.recycler_view, R.id.content_tv, Collections.singletonList("背诵第一课"));
        tap(p, R.id.button);
        waitForToast("布置作业成功");

        Map<String, Object> task = waitForRow("classTask", "note", "背诵第一课");
        // The two-point choice is stored as integral 2, one picked photo gives one assigned image,
        // and the class's two children give two receive rows.
        assertEquals("2", String.valueOf(task.get("integral")));
        assertEquals("语文", task.get("subject"));
        assertEquals(1, ((List<?>) task.get("taskAssignImages")).size());
        assertEquals(2, rows("classTaskReceive", "ctId", task.get("ctId")).size());
    }

    /** Who has handed the homework in; its points are modified (that homework, not another) and deleted. */
    @Test
    public void homeworkDetailModifiedAndDeleted() throws Exception {
        newTeacher();
        int ming = child("小明");
        int hong = child("小红");
        // Two items are set so the modify step can be shown to touch only ctId, which is why
        // other's updateTime must stay null afterwards.
        int other = homework(ciId, "抄写生字");
        int ctId = homework(ciId, "背诵古诗");
        // Only 小明 hands in, so 1 of 2 children are done.
        post("classTaskReceive/updateComplete", "siId", ming, "ctId", ctId, "imgList", "", "audioList", "");
        signIn();

        HomeworkHistoryActivity h = open(HomeworkHistoryActivity.class);
        // The later item, 背诵古诗, is expected at row 0, ahead of the earlier one.
        waitForRows(h, R.id.recycler_view, R.id.content, Arrays.asList("背诵古诗", "抄写生字"));
        tapRow(h, R.id.recycler_view, 0, R.id.item_view);
        HomeworkDetailActivity d = follow(HomeworkDetailActivity.class);
        // The progress text is the number handed in over the number of receivers, here 1/2.
        waitForText(d, R.id.home_work_process, "1/2");
        waitForRows(d, R.id.teacher_my_class_rv, R.id.student_work_status, Arrays.asList("已完成", "未完成"));

        assertEquals("2分", text(d, R.id.point));
        tap(d, R.id.button);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForToast("提醒成功");
        // A reminder is expected only for the child who has not handed in: 小红 gets one notice
        // built from subject and title, and 小明 gets none.
        JsonArray reminded = list("studentNotifiMessage/queryListEx", "recId", hong, "teId", 0, "rows", 10, "page", 1);
        assertEquals("请尽快完成语文作业：背诵古诗", reminded.get(0).getAsJsonObject().get("notifiMemo").getAsString());
        assertEquals(0, list("studentNotifiMessage/queryListEx", "recId", ming, "teId", 0, "rows", 10, "page", 1).size());

        tap(d, R.id.menu);
        Intent asked = startedIntent(ModifyHomeworkActivity.class);
        ModifyHomeworkActivity m = open(ModifyHomeworkActivity.class, asked);
        tap(m, R.id.make_homework_three_point);
        tap(m, R.id.button);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        // The modify screen finishing is taken as the sign that the update has returned, so the
        // table is read only after that.
        waitUntil("the homework is updated", () -> m.isFinishing());
        assertEquals("3", String.valueOf(server.table("classTask").get(ctId).get("integral")));
        assertNull(server.table("classTask").get(other).get("updateTime"));
        // The detail screen shows 3分 only once the modify screen's result has been delivered to
        // it.
        shadowOf(d).receiveResult(asked, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("3分", text(d, R.id.point));

        tap(d, R.id.delete);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitUntil("the homework is deleted", () -> server.table("classTask").get(ctId) == null);
        // Deleting the homework also removes its receive rows.
        assertTrue(rows("classTaskReceive", "ctId", ctId).isEmpty());
    }

    /** The history has a tab per class with that class's homework. */
    @Test
    public void historyByClass() throws Exception {
        newTeacher();
        child("小明");
        // The second class is taken to be the next class id, and the teacher is attached to it as
        // a 语文 teacher.
        int first = ciId, second = ciId + 1;
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + second + ",\"teId\":" + teId + ",\"teacherType\":0,\"positionName\":\"语文\"}]");
        ciId = second; // a child of the second class
        child("小刚");
        homework(first, "一班作业");
        homework(second, "二班作业");
        signIn();

        HomeworkHistoryActivity h = open(HomeworkHistoryActivity.class);
        waitForRows(h, R.id.recycler_view, R.id.content, Collections.singletonList("一班作业"));
        // Tab 0, which belongs to the first class, is shown at first, and tab 1 switches the list
        // to the second class.
        tapRow(h, R.id.tab_rv, 1, R.id.ke_biao_tab_item_rl);
        waitForRows(h, R.id.recycler_view, R.id.content, Collections.singletonList("二班作业"));
    }

    /** A template is picked on the publishing screen and fills in the homework's text. */
    @Test
    public void templateFillsInTheHomework() throws Exception {
        newTeacher();
        post("notifiMessageTemplate/insert", "teId", teId, "title", "家庭作业", "note", "请按时完成作业");
        signIn();

        PublishHomeworkActivity p = open(PublishHomeworkActivity.class);
        tap(p, R.id.mb_tv);
        MyTempletActivity t = follow(MyTempletActivity.class);
        waitForRows(t, R.id.recycler_view, R.id.title, Collections.singletonList("家庭作业"));
        // Tapping the template row must both write its note into the publishing screen's content
        // field and close the template screen.
        tapRow(t, R.id.recycler_view, 0, View.NO_ID);
        assertEquals("请按时完成作业", text(p, R.id.content_et));
        assertTrue(t.isFinishing());
    }
}
