/*
 * Drives the teacher's class screens under Robolectric against the test backend. Each test first
 * seeds rows through backend endpoints (the teacher from newTeacher, children, score sheets, extra
 * teachers), then signs in, opens or follows activities and taps rows and dialog buttons. It ends
 * by checking both what the lists show and what the server's tables hold. Screens started for a
 * result are opened by the test from the recorded intent, and their result is handed back with
 * shadowOf(...).receiveResult. The shared fields teId, ciId, siId and phone come from
 * TeacherPhone, and subjectTeacherWithAWaitingChild reassigns two of them before sign-in.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.CheckableKeChengBean;
import com.dravero.youxiaobang.ui.teacher.activities.AddKeChengActivity;
import com.dravero.youxiaobang.ui.teacher.activities.CheckScoreDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.ClassDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.ManageTeacherActivity;
import com.dravero.youxiaobang.ui.teacher.activities.MyClassActivity;
import com.dravero.youxiaobang.ui.teacher.activities.ScoreDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SelectKeChengActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherSelectClassActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Courses, my classes and a class's students, its teachers, score sheets; a refused approval. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest extends TeacherPhone {

    /** A course is added to the school's list from the picker, chosen, and the choice goes on to picking classes. */
    @Test
    public void addAndChooseACourse() throws Exception {
        // newTeacher has to run before anything else, because the intent extra below reads siId
        // and the final row check reads teId.
        newTeacher();
        signIn();
        SelectKeChengActivity a = open(SelectKeChengActivity.class,
                new Intent(app, SelectKeChengActivity.class).putExtra("id", siId).putExtra("type", "TAC"));
        tap(a, R.id.add_ke_cheng);
        // Robolectric only records the intent the picker asks for, so the test opens the add
        // screen from that same intent, which lets the result be paired with the request later.
        Intent asked = startedIntent(AddKeChengActivity.class);
        AddKeChengActivity add = open(AddKeChengActivity.class, asked);
        type(add, R.id.add_ke_cheng_et, "书法");
        tap(add, R.id.button);
        waitForToast("添加成功");
        // The add screen's result is delivered to the picker by hand, and the picker's list is
        // only checked after this.
        shadowOf(a).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The list fills asynchronously, so it is polled rather than read once.
        waitUntil("the new course is offered", () -> rowTexts(a, R.id.select_kc_rv3, R.id.ke_cheng_list_item_name).contains("书法"));
        // The row index is looked up by its text, because the test does not fix where the new
        // course lands in rv3.
        tapRow(a, R.id.select_kc_rv3, rowTexts(a, R.id.select_kc_rv3, R.id.ke_cheng_list_item_name).indexOf("书法"),
                R.id.ke_cheng_list_item_ll);
        tap(a, R.id.button);
        // The chosen courses go to the class picker as a parcelable list under "data", and the
        // first entry must be the course that was just added.
        List<CheckableKeChengBean> chosen = startedIntent(TeacherSelectClassActivity.class).getParcelableArrayListExtra("data");
        assertEquals("书法", chosen.get(0).getPositionName());
        // The added course is also stored as a position row for this teacher, not only shown on
        // screen.
        waitForRow("position", "teId", teId, "positionName", "书法");
    }

    /** My class; its head teacher takes a waiting child in, turns another away; scores, teachers, the menu. */
    @Test
    public void headTeacherManagesTheClass() throws Exception {
        newTeacher();
        child("小明");
        // The two waiting children are returned by id so the table checks at the end can find
        // their rows, while 小明 is added through child.
        int hong = waitingChild("小红"), gang = waitingChild("小刚");
        // One unsent sheet (isSend 0) gives the class's score list a single row to show.
        post("studentScore/insert", "teId", teId, "ciId", ciId, "addTime", now(), "isSend", 0, "showType", 0,
                "lesson", "语文", "scoreType", 0, "title", "2026~2027年度上期语文期中成绩");
        signIn();

        MyClassActivity my = open(MyClassActivity.class);
        tapRow(my, R.id.teacher_my_class_rv, 0, R.id.my_class_item_rl);
        ClassDetailActivity d = follow(ClassDetailActivity.class);
        // The three lists on the class screen are awaited separately, and waiting children are
        // expected ahead of the accepted one.
        waitForRows(d, R.id.class_detail_student_rv, R.id.name, Arrays.asList("小红", "小刚", "小明"));
        // The teacher entry reads subject, then name, and it is the signed-in teacher's own row.
        waitForRows(d, R.id.class_detail_teacher_rv, R.id.name, Collections.singletonList("语文 李老师"));
        waitForRows(d, R.id.class_detail_score_rv, R.id.tv1, Collections.singletonList("语文期中成绩"));

        // Row 0 is 小红, and after she is taken in the order becomes 小刚, 小明, 小红, so she moves behind
        // the child who is still waiting.
        tapRow(d, R.id.class_detail_student_rv, 0, R.id.check_student_tv);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForRows(d, R.id.class_detail_student_rv, R.id.name, Arrays.asList("小刚", "小明", "小红"));
        // Row 0 is now 小刚, and turning him away drops him from the list entirely.
        tapRow(d, R.id.class_detail_student_rv, 0, R.id.do_not_check_student_tv);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForRows(d, R.id.class_detail_student_rv, R.id.name, Arrays.asList("小明", "小红"));
        // The acceptance shows up as checkTime on the child's studentInfo row.
        assertTrue(!String.valueOf(server.table("studentInfo").get(hong).get("checkTime")).isEmpty());
        // The refusal leaves classId as an empty string: a null would print as "null" through
        // String.valueOf and fail this equality.
        assertEquals("", String.valueOf(server.table("studentInfo").get(gang).get("classId")));

        tap(d, R.id.class_detail_menu_tv);
        tap(dialog(), R.id.class_detail_bottom_menu_tv5); // become the deputy head teacher
        tap(dialog(), R.id.register_dialog_confirm_btn);
        // The deputy role is stored as teacherType 2, against 1 for head teacher (see
        // newHeadTeacherTakesAChildIn) and 0 for the subject teachers seeded in this class.
        waitForRow("classTeacher", "teId", teId, "teacherType", 2);
    }

    /** The head teacher removes a subject teacher from the class. */
    @Test
    public void headTeacherRemovesASubjectTeacher() throws Exception {
        newTeacher();
        // The second teacher is registered at the signed-in teacher's school (siId) and is then
        // attached to the same class as a 数学 subject teacher.
        int wang = register(newPhone(), 0, siId, "王老师");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + wang + ",\"teacherType\":0,\"positionName\":\"数学\"}]");
        signIn();

        ClassDetailActivity d = classDetail();
        // The subject teacher is listed after the head teacher.
        waitForRows(d, R.id.class_detail_teacher_rv, R.id.name, Arrays.asList("语文 李老师", "数学 王老师"));
        tap(d, R.id.class_detail_menu_tv);
        // Menu entry tv2 leads to the teacher-management screen.
        tap(dialog(), R.id.class_detail_bottom_menu_tv2);
        ManageTeacherActivity m = follow(ManageTeacherActivity.class);
        waitForRows(m, R.id.recycler_view, R.id.name, Arrays.asList("李老师", "王老师"));
        // Row 1 is the subject teacher, and the head teacher at row 0 stays.
        tapRow(m, R.id.recycler_view, 1, R.id.delete);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForRows(m, R.id.recycler_view, R.id.name, Collections.singletonList("李老师"));
        // Removal deletes the teacher's classTeacher row outright.
        assertTrue(rows("classTeacher", "teId", wang).isEmpty());
    }

    /** A score and a level are corrected, then the sheet is sent to the parents as levels. */
    @Test
    public void scoreSheetIsCorrectedAndSent() throws Exception {
        newTeacher();
        child("小明");
        child("小红");
        // The insert answers with the new sheet's id as text, which is parsed for the intents and
        // lookups below.
        int ssId = Integer.parseInt(post("studentScore/insert", "teId", teId, "ciId", ciId, "addTime", now(), "isSend", 0,
                "showType", 0, "lesson", "语文", "scoreType", 0, "title", "2026~2027年度上期语文期中成绩"));
        // A single level band, 90 to 100 and named 优秀, is expected as row 0 of the level dialog
        // further down.
        post("scoreLevelSet/insert", "teId", teId, "levl", "优秀", "score", 90, "endScore", 100);
        signIn();

        CheckScoreDetailActivity c = open(CheckScoreDetailActivity.class,
                new Intent(app, CheckScoreDetailActivity.class).putExtra("id", ssId).putExtra("title", "语文期中成绩"));
        waitForRows(c, R.id.recycler_view, R.id.name, Arrays.asList("小明", "小红"));
        // Row 0 is 小明, and the 95 typed into the dialog is stored as the text "95" on a detail row
        // of this sheet.
        tapRow(c, R.id.recycler_view, 0, R.id.score_tv);
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.edit_text)).setText("95");
        tap(input, R.id.button_right);
        waitForRow("studentScoreDetail", "ssId", ssId, "score", "95");
        // The level of row 1 (小红) is chosen in a second dialog, and its list lives in the dialog
        // window, so rowView searches the window's decor view.
        tapRow(c, R.id.recycler_view, 1, R.id.level_ll);
        rowView(dialog().getWindow().getDecorView(), R.id.recycler_view, 0, R.id.name).performClick();
        waitForRow("studentScoreDetail", "ssId", ssId, "level", "优秀");

        ScoreDetailActivity s = open(ScoreDetailActivity.class,
                new Intent(app, ScoreDetailActivity.class).putExtra("id", ssId).putExtra("title", "语文期中成绩"));
        // Only 小明 has a score, so the total is 95, shown as 95.0.
        waitForText(s, R.id.sum_tv, "总分：95.0");
        // button2 sends the sheet as levels, so both isSend and showType must become 1, whereas
        // emptyScoreSheetIsSent uses button1 and checks only isSend.
        tap(s, R.id.button2);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForToast("成绩已发送");
        assertEquals("1", String.valueOf(server.table("studentScore").get(ssId).get("isSend")));
        assertEquals("1", String.valueOf(server.table("studentScore").get(ssId).get("showType")));
    }

    /** A subject teacher may not take a waiting child into the class: refused, the child keeps waiting. */
    @Test
    public void subjectTeacherCannotTakeAChildIn() throws Exception {
        int hong = subjectTeacherWithAWaitingChild();

        ClassDetailActivity d = classDetail();
        tapRow(d, R.id.class_detail_student_rv, 0, R.id.check_student_tv);
        // The refusal comes only as a toast, and the child's checkTime stays empty.
        waitForToast("只有班主任才能审核");
        assertEquals("", String.valueOf(server.table("studentInfo").get(hong).get("checkTime")));
    }

    /** A subject teacher who becomes the head teacher on the class's screen may take a waiting child in right away. */
    @Test
    public void newHeadTeacherTakesAChildIn() throws Exception {
        int hong = subjectTeacherWithAWaitingChild();

        ClassDetailActivity d = classDetail();
        tap(d, R.id.class_detail_menu_tv);
        tap(dialog(), R.id.class_detail_bottom_menu_tv4); // become the head teacher
        tap(dialog(), R.id.register_dialog_confirm_btn);
        // The stored role and the success toast are both awaited, so the take-in below runs after
        // the role change has landed.
        waitForRow("classTeacher", "teId", teId, "teacherType", 1);
        waitForToast("操作成功");
        tapRow(d, R.id.class_detail_student_rv, 0, R.id.check_student_tv);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        // Only the table is checked here, and it is polled until checkTime is filled.
        waitUntil("the child is taken in", () -> !String.valueOf(server.table("studentInfo").get(hong).get("checkTime")).isEmpty());
    }

    /** A sheet whose class has no students yet is sent all the same. */
    @Test
    public void emptyScoreSheetIsSent() throws Exception {
        newTeacher();
        // No child is added, so the sheet has no students at all.
        int ssId = Integer.parseInt(post("studentScore/insert", "teId", teId, "ciId", ciId, "addTime", now(), "isSend", 0,
                "showType", 0, "lesson", "语文", "scoreType", 0, "title", "2026~2027年度上期语文期中成绩"));
        signIn();

        ScoreDetailActivity s = open(ScoreDetailActivity.class,
                new Intent(app, ScoreDetailActivity.class).putExtra("id", ssId).putExtra("title", "语文期中成绩"));
        tap(s, R.id.button1);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForToast("成绩已发送");
        assertEquals("1", String.valueOf(server.table("studentScore").get(ssId).get("isSend")));
    }

    /** My classes -> the first one. */
    private ClassDetailActivity classDetail() {
        // Callers rely on the class they want being row 0 of My classes.
        tapRow(open(MyClassActivity.class), R.id.teacher_my_class_rv, 0, R.id.my_class_item_rl);
        return follow(ClassDetailActivity.class);
    }

    /** A subject teacher of the class, signed in, and a child waiting to be taken into it (its id). */
    private int subjectTeacherWithAWaitingChild() throws Exception {
        newTeacher();
        int hong = waitingChild("小红");
        // Replacing phone and teId makes signIn log in the new subject teacher instead of the head
        // teacher from newTeacher, while ciId and siId are kept so the new teacher joins the same
        // class.
        phone = newPhone();
        teId = register(phone, 0, siId, "王老师");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + teId + ",\"teacherType\":0,\"positionName\":\"数学\"}]");
        signIn();
        return hong;
    }
}
