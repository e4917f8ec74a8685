/*
 * Checks the Me tab and the screens it opens. These are the name, class, points and badges, score
 * sheets filtered by exam type, and the teachers' phone list dialing out. They also include a
 * notice marked read once opened, and the parent settings from info and feedback through cache
 * clearing to logout. The head teacher's side is simulated by posting straight to the backend,
 * through sendNotice, sendScores and inline posts. The parent's screens are then driven and
 * checked against views, backend tables, started intents and CacheUtils.
 */
package com.dravero.youxiaobang.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.blankj.utilcode.util.CacheUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.FeedbackActivity;
import com.dravero.youxiaobang.ui.main.AboutActivity;
import com.dravero.youxiaobang.ui.main.EditInfoActivity;
import com.dravero.youxiaobang.ui.main.SelectRoleActivity;
import com.dravero.youxiaobang.ui.student.activities.ParentInfoActivity;
import com.dravero.youxiaobang.ui.student.activities.ParentSettingActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentNotificationActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentNotificationDetailActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentScoreActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentTeacherContactsActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab, scores, the teachers' phone book, notices, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends StudentScreens {

    /**
     * A badge counts only when its view is visible and the badge is showing; a hidden view returns
     * false whatever its badge state.
     */
    private boolean badge(StudentMainActivity main, int id) {
        BGABadgeTextView v = (BGABadgeTextView) main.findViewById(id);
        return v.getVisibility() == View.VISIBLE && v.isShowBadge();
    }

    /** Name, school, class and points; the notice and leave badges; the menu. */
    @Test
    public void meTabShowsPointsBadgesAndMenu() throws Exception {
        Family f = family("小宇");
        // One homework handed in on the backend is what the tab must show as 2 points.
        post("classTaskReceive/updateComplete", "siId", f.siId, "ctId", f.homework("口算一页", 1, 0), "imgList", "", "audioList", "");
        sendNotice(f, "周五家长会");
        // The insert answers with the new saId as text. Approving the leave, isApproval 2, is what
        // raises the leave badge.
        int saId = Integer.parseInt(post("studentAttendance/insert", "ciId", f.ciId, "siId", f.siId, "leaveName", f.child,
                "leaveTime", now(), "leaveType", 1, "leaveNote", "家中有事", "imgPath", ""));
        post("studentAttendance/update", "saId", saId, "isApproval", 2, "checkTime", now(), "checkMan", "王老师");
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        assertEquals("小宇", text(main, R.id.student_mine_name_tv));
        // Only the end of the line is checked: the class suffix, then 2 points.
        waitUntil("school, class and points", () -> text(main, R.id.school_grade_class_tv).endsWith("班 • 积分2"));
        waitUntil("the notice and leave badges", () -> badge(main, R.id.teacher_mine_notification_receive_tv)
                && badge(main, R.id.teacher_mine_student_leave_tv));
        assertFalse(badge(main, R.id.teacher_mine_contacts_tv));
        tap(main, R.id.student_mine_score_record);
        // Only checks that the score screen is started.
        startedIntent(StudentScoreActivity.class);
    }

    /** The scores the class's teachers sent, filtered by exam type. */
    @Test
    public void scoresByExamType() throws Exception {
        Family f = family("小雨");
        sendScores(f, "月考语文成绩", 0, 95);
        sendScores(f, "期中数学成绩", 1, 88);
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        tap(main, R.id.student_mine_score_record);
        StudentScoreActivity scores = follow(StudentScoreActivity.class);
        waitUntil("both sheets", () -> rowTexts(scores, R.id.student_score_content_rv, R.id.student_score_item_title).size() == 2);
        // Tab index 2 holds the mid-term filter. After tapping it only the scoreType 1 sheet
        // remains, its score of 88 shown as 88.0.
        tapRow(scores, R.id.student_score_tab_rv, 2, R.id.select_teacher_tab_item_rl);
        assertEquals(Collections.singletonList("期中数学成绩"), rowTexts(scores, R.id.student_score_content_rv, R.id.student_score_item_title));
        assertEquals("88.0", rowTexts(scores, R.id.student_score_content_rv, R.id.student_score_item_score).get(0));
    }

    /** The class teachers with their phones; tapping one dials it. */
    @Test
    public void teachersPhoneBookDials() throws Exception {
        Family f = family("小风");
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        tap(main, R.id.student_mine_teachers_phone);
        StudentTeacherContactsActivity book = follow(StudentTeacherContactsActivity.class);
        // The phone number comes from the teacher's backend row, and the row is found by its label
        // text.
        String tel = server.table("teacherInfo").get(f.teId).get("mobileTel").toString();
        waitForRow(book, R.id.student_teacher_contacts_rv, R.id.tel, "手机号：" + tel);
        tapRow(book, R.id.student_teacher_contacts_rv, R.id.tel, "手机号：" + tel, R.id.phone);
        // Tapping the phone icon starts ACTION_DIAL with a tel: URI of that number.
        assertEquals("tel:" + tel, startedIntent(Intent.ACTION_DIAL).getDataString());
    }

    /** A notice from the head teacher, opened from the home bell, is marked read. */
    @Test
    public void noticeOpenedIsMarkedRead() throws Exception {
        Family f = family("小云");
        sendNotice(f, "明天春游");
        StudentMainActivity main = login(f);
        tap(main, R.id.child_home_notification_ll);
        StudentNotificationActivity list = follow(StudentNotificationActivity.class);
        waitForRow(list, R.id.teacher_school_notification_rv, R.id.school_notification_item_content, "明天春游");
        // The first row's sender position must read head teacher.
        assertEquals("班主任", text(rowView(list, R.id.teacher_school_notification_rv, 0, View.NO_ID), R.id.school_notification_item_position));
        tapRow(list, R.id.teacher_school_notification_rv, 0, R.id.school_notification_item_view);
        StudentNotificationDetailActivity detail = follow(StudentNotificationDetailActivity.class);
        assertEquals("明天春游", text(detail, R.id.content));
        // Opening the detail sets readTime on the child's recipient row. The hint query then
        // reports no new notices, its count read through Number.
        waitUntil("the notice is read", () -> !server.table("studentlNotifiMessageRecipient").first("siId", f.siId)
                .get("readTime").toString().isEmpty());
        assertEquals(0, ((Number) hint(f).get("newNotify")).intValue());
    }

    /** Settings: the parent's own system message shows its dot; the parent's name filled in clears its dot; about; logging out forgets the account. */
    @Test
    public void parentSettingsInfoAndLogOut() throws Exception {
        Family f = family("小雪");
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        // With no leave decided, the leave badge is gone while the leave label stays shown.
        waitUntil("no leave decided: no badge", () -> main.findViewById(R.id.teacher_mine_student_leave_tv).getVisibility() == View.GONE);
        TextView leaveLabel = (TextView) ((ViewGroup) main.findViewById(R.id.student_mine_student_leave)).getChildAt(0);
        assertTrue(leaveLabel.isShown() && "请假".equals(leaveLabel.getText().toString()));
        tap(main, R.id.student_mine_setting_ll);
        ParentSettingActivity settings = follow(ParentSettingActivity.class);
        // The info dot shows while the parent's name is unfilled. There is no system-message dot
        // yet.
        waitUntil("the dot on my info", () -> ((BGABadgeTextView) settings.findViewById(R.id.parent_my_info_tv)).isShowBadge());
        assertFalse("no system message yet", ((BGABadgeTextView) settings.findViewById(R.id.teacher_setting_sys_msg_tv)).isShowBadge());
        tap(settings, R.id.teacher_feedback_ll);  // the parent is thanked by a system message
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        type(feedback, R.id.feedback_content_edittext, "希望多留些阅读作业");
        // Submitting feedback is what produces the system message checked after reopening.
        tap(feedback, R.id.feedback_confirm_btn);
        waitForToast("意见反馈提交成功");
        tap(settings, R.id.parent_my_info_ll);
        ParentInfoActivity info = follow(ParentInfoActivity.class);
        waitUntil("the phone", () -> text(info, R.id.phone_tv).equals(f.parentPhone));
        tap(info, R.id.parent_name_rl);
        EditInfoActivity edit = follow(EditInfoActivity.class);
        type(edit, R.id.edit_text, "李家长");
        tap(edit, R.id.button);
        waitForToast("修改成功");

        // Reopening settings reloads both dots: the filled-in name clears one and the feedback's
        // message raises the other.
        ParentSettingActivity again = open(ParentSettingActivity.class, new Intent(app, ParentSettingActivity.class));
        waitUntil("no dot", () -> !((BGABadgeTextView) again.findViewById(R.id.parent_my_info_tv)).isShowBadge());
        waitUntil("the system message dot", () -> ((BGABadgeTextView) again.findViewById(R.id.teacher_setting_sys_msg_tv)).isShowBadge());
        tap(again, R.id.teacher_about_app_ll);
        startedIntent(AboutActivity.class);
        // A file made in the cache directory must be deleted by clearing the cache, while the
        // saved phone in CacheUtils stays.
        File cached = new File(app.getCacheDir(), "old.png");
        assertTrue(cached.createNewFile());
        tap(again, R.id.teacher_clear_cache_ll);
        waitForToast("缓存已清除");
        assertFalse(cached.exists());
        assertEquals(f.parentPhone, CacheUtils.getInstance().getString("phone"));
        tap(again, R.id.exit_login_btn);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        startedIntent(SelectRoleActivity.class);
        // After confirming logout and reaching role selection, the assertion expects the text
        // "null" under both phone and password.
        assertEquals(Arrays.asList("null", "null"), Arrays.asList(CacheUtils.getInstance().getString("phone"),
                CacheUtils.getInstance().getString("password")));
    }

    // ---- the head teacher's part, through the backend ----

    private static void sendNotice(Family f, String memo) throws Exception {
        // The insert answers with the new id as text, which must be positive. Recipient type 0
        // with the class id addresses the child's class.
        assertTrue(Integer.parseInt(post("studentNotifiMessage/insert", "teId", f.teId, "sendName", "王老师", "sendTime", now(),
                "notifiType", 0, "notifiMemo", memo, "recipientType", "{\"type\":0,\"recObj\":\"" + f.ciId + "\"}")) > 0);
    }

    /** A score sheet for the class (scoreType 0 monthly, 1 mid-term), the child's score filled in, then sent. */
    private static void sendScores(Family f, String title, int scoreType, int score) throws Exception {
        // ssId stays the text the insert returned and is passed as such to the later calls.
        String ssId = post("studentScore/insert", "teId", f.teId, "ciId", f.ciId, "addTime", now(), "isSend", 0, "showType", 0,
                "lesson", "语文", "scoreType", scoreType, "title", title);
        // The insert must have made a detail line for the child, which is fetched for its ssdId.
        Map<String, Object> line = server.table("studentScoreDetail").first("ssId", ssId, "siId", f.siId);
        post("studentScoreDetail/update", "ssdId", line.get("ssdId"), "ssId", ssId, "siId", f.siId, "score", score, "level", "");
        // Sending comes after the score is filled in, so the sent sheet carries it.
        post("studentScore/update", "ssId", ssId, "isSend", 1);
    }

    private static Map<?, ?> hint(Family f) throws Exception {
        // Gson parses the JSON into a raw Map, so numbers come back as Double, hence the Number
        // cast where newNotify is read.
        return new com.google.gson.Gson().fromJson(post("studentInfo/queryFromIdHintMessage", "id", f.siId), Map.class);
    }
}
