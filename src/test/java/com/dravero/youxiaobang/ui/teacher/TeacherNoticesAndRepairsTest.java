/*
 * Drives notices, repairs and class choice from the teacher's main screen. A notice goes to the
 * teacher's class and its read count is followed. Repair reports are closed or dispatched to a
 * worker, then seen as finished and from the vice principal's screen. Classes are added for a
 * second course. Backend rows, including the leadership roles from schoolLeadership endpoints, are
 * seeded before logIn. What other people do, such as a parent reading the notice or a worker
 * finishing a repair, is posted straight to the backend between screen steps.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.activities.MyClassActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SelectKeChengActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SelectStudentRangeActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMakingNotificationsActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherNotificationDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherRepairManageActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherSelectClassActivity;
import com.dravero.youxiaobang.ui.teacher.activities.ViceHeadmasterRepairManageActivity;
import com.dravero.youxiaobang.ui.teacher.activities.publishNoticesActivity;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherHomePageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherManageFragment;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherMineFragment;
import com.dravero.youxiaobang.ui.teacher.manage.SelectWorkerActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notices to a class and who read them, repairs by state, and choosing the classes one teaches. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoticesAndRepairsTest extends TeacherPhone {

    @Test
    public void publishANoticeToMyClassAndSeeWhoReadIt() throws Exception {
        newTeacher();
        int kid = child("小明");
        TeacherMainActivity main = logIn();
        tap(tab(main, TeacherHomePageFragment.class), R.id.teacher_main_iv2);
        SelectStudentRangeActivity range = follow(SelectStudentRangeActivity.class);
        ExpandableListView classes = range.findViewById(R.id.select_student_range_elv);
        // The group view is taken straight from the adapter without a layout pass, and ticking its
        // check icon chooses the one class.
        waitUntil("the classes are listed", () -> classes.getExpandableListAdapter().getGroupCount() == 1);
        classes.getExpandableListAdapter().getGroupView(0, false, null, classes).findViewById(R.id.check_iv).performClick();
        tap(range, R.id.next_step_btn);
        publishNoticesActivity publish = follow(publishNoticesActivity.class);
        type(publish, R.id.content, "周五家长会");
        tap(publish, R.id.provide_announcement_confirm_btn);
        // The notice row is found first, and then its recipient row keyed by snmId and siId, whose
        // snmrId is kept so the read can be recorded.
        Map<String, Object> notice = waitForRow("studentNotifiMessage", "teId", teId, "notifiMemo", "周五家长会");
        Map<String, Object> receipt = waitForRow("studentlNotifiMessageRecipient", "snmId", notice.get("snmId"), "siId", kid);

        tap(main, R.id.teacher_main_tab_rb4);
        tap(tab(main, TeacherMineFragment.class), R.id.teacher_mine_notification_record);
        TeacherMakingNotificationsActivity sent = follow(TeacherMakingNotificationsActivity.class);
        waitForRows(sent, R.id.recycler_view, R.id.content, Collections.singletonList("周五家长会"));
        tapRow(sent, R.id.recycler_view, 0, R.id.school_notification_item_view);
        // The recorded intent is kept, because it is used again to open a fresh detail screen once
        // the read is stored.
        android.content.Intent detail = startedIntent(TeacherNotificationDetailActivity.class);
        TeacherNotificationDetailActivity unread = open(TeacherNotificationDetailActivity.class, detail);
        // The count is readers over recipients, 0/1 before the read.
        waitForText(unread, R.id.teacher_notification_detail_view_detail, "0/1");
        waitForRows(unread, R.id.teacher_notification_detail_recyclerview, R.id.view_teacher_receiver_detail_name,
                Collections.singletonList("小明"));

        // The parent's reading is posted straight to the backend by setting readTime on the
        // recipient row.
        post("studentlNotifiMessageRecipient/update", "snmrId", receipt.get("snmrId"), "snmId", notice.get("snmId"),
                "siId", kid, "readTime", now());
        TeacherNotificationDetailActivity read = open(TeacherNotificationDetailActivity.class, detail);
        waitForText(read, R.id.teacher_notification_detail_view_detail, "1/1");
        waitForRows(read, R.id.teacher_notification_detail_recyclerview, R.id.view_teacher_receiver_detail_view,
                Collections.singletonList("已查看"));
    }

    @Test
    public void repairsAreSentToAWorkerOrClosedAndTheVicePrincipalSeesThem() throws Exception {
        newTeacher();
        // The signed-in teacher gets both the logistics role and the vice-principal role, so one
        // login reaches both repair screens.
        post("schoolLeadership/insertMiddleleader_hq", "siId", siId, "logistics", teId);
        post("schoolLeadership/insertVicePrincipal", "siId", siId, "jsonStr", "[{\"teId\":" + teId + ",\"range\":\"2\"}]");
        int reporter = register(newPhone(), 0, siId, "王老师");
        int worker = register(newPhone(), 1, siId, "张师傅");
        // Both the reporter and the worker are approved at the school before the reports are
        // filed.
        post("schoolStaff/updateCheck", "siId", siId, "teId", reporter);
        post("schoolStaff/updateCheck", "siId", siId, "teId", worker);
        // The lamp report has no photo and the lock report has one, and the lock report is
        // expected at row 0.
        int lamp = Integer.parseInt(post("schoollogisticsRepair/insert", "siId", siId, "teId", reporter, "repairTime", now(),
                "imgListFirstUp", "", "repairMemo", "教室灯坏了"));
        int lock = Integer.parseInt(post("schoollogisticsRepair/insert", "siId", siId, "teId", reporter, "repairTime", now(),
                "imgListFirstUp", upload(2, 2), "repairMemo", "门锁松了"));
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb3);
        View manage = tab(main, TeacherManageFragment.class);
        tap(manage, R.id.iv1);
        TeacherRepairManageActivity repairs = follow(TeacherRepairManageActivity.class);
        waitForRows(repairs, R.id.recycler_view, R.id.content, Arrays.asList("门锁松了", "教室灯坏了"));

        tapRow(repairs, R.id.recycler_view, 0, R.id.button2);
        // The test compares against the text "null" because String.valueOf turns an unset
        // checkTime into that text.
        waitUntil("the lock report is closed", () -> !String.valueOf(server.table("schoollogisticsRepair").get(lock).get("checkTime")).equals("null"));
        waitForRows(repairs, R.id.recycler_view, R.id.content, Collections.singletonList("教室灯坏了"));
        // After the lock report is closed, row 0 is the lamp, and button1 opens the worker picker,
        // where the worker registered above is expected at row 0.
        tapRow(repairs, R.id.recycler_view, 0, R.id.button1);
        SelectWorkerActivity workers = follow(SelectWorkerActivity.class);
        tapRow(workers, R.id.recycler_view, 0, R.id.button);
        waitForRow("schoollogisticsRepair", "slrId", lamp, "repairManId", worker);

        String after = upload(2, 2);
        // The worker's completion, with an after-photo, is posted straight to the backend.
        post("schoollogisticsRepair/update", "slrId", lamp, "imgListLastUp", after, "siId", siId,
                "completionResult", "换了灯管", "completionTime", now(), "completionPerson", "张师傅");
        // The third tab lists finished repairs, and their after-photo strip must be visible with
        // one image.
        tap(repairs, R.id.tab_ll_three);
        waitForRows(repairs, R.id.recycler_view, R.id.result_tv, Collections.singletonList("换了灯管"));
        RecyclerView afterPhotos = (RecyclerView) rowView(repairs, R.id.recycler_view, 0,
                R.id.last_img_recycler_view);
        assertTrue(afterPhotos.isShown());
        assertEquals(1, afterPhotos.getAdapter().getItemCount());
        // the 派工给 step names the teacher who dispatched the repair, not the one who reported it
        List<String> steps = rowTexts(rowView(repairs, R.id.recycler_view, 0, View.NO_ID), R.id.state_rv, R.id.content);
        // phone is the signed-in teacher's number, which follows the name in step 1, and the
        // message prints every step if the check fails.
        assertTrue(steps.toString(), steps.get(1).startsWith("李老师" + phone + "派工给张师傅"));

        // Empty-list toasts shown so far are counted, so the vice screen's own toast can be told
        // apart from earlier ones.
        int emptyLists = toasts("暂无相关报修信息");
        tap(manage, R.id.iv_menu2);
        ViceHeadmasterRepairManageActivity vice = follow(ViceHeadmasterRepairManageActivity.class);
        // the first tab's list (nothing waits for a check) is answered before another tab is chosen
        waitUntil("the first tab's empty list", () -> toasts("暂无相关报修信息") > emptyLists);
        tap(vice, R.id.tab_ll_four);
        // The closed lock report is expected under the fourth tab.
        waitForRows(vice, R.id.recycler_view, R.id.content, Collections.singletonList("门锁松了"));
    }

    @Test
    public void chooseAnotherClassForAnotherCourse() throws Exception {
        newTeacher();
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb4);
        tap(tab(main, TeacherMineFragment.class), R.id.teacher_mine_my_class);
        MyClassActivity myClasses = follow(MyClassActivity.class);
        tap(myClasses, R.id.teacher_manage_class_tv);
        SelectKeChengActivity courses = follow(SelectKeChengActivity.class);
        // Row 1 of the course list is 数学.
        waitForRows(courses, R.id.select_kc_rv1, R.id.ke_cheng_list_item_name, Arrays.asList("语文", "数学", "英语"));
        tapRow(courses, R.id.select_kc_rv1, 1, R.id.ke_cheng_list_item_ll);
        tap(courses, R.id.button);
        TeacherSelectClassActivity select = follow(TeacherSelectClassActivity.class);
        waitForRows(select, R.id.select_class_rv2, R.id.teacher_select_class_right_item_tv, Arrays.asList("1班", "2班"));
        // the grade's text fills its row, so a finger anywhere on the row chooses that grade
        assertEquals(rowView(select, R.id.select_class_rv1, 1, View.NO_ID).getWidth(),
                rowView(select, R.id.select_class_rv1, 1, R.id.teacher_select_class_left_item_tv).getWidth());
        // Both classes shown for the chosen grade are picked.
        tapRow(select, R.id.select_class_rv2, 0, R.id.teacher_select_class_right_item_view);
        tapRow(select, R.id.select_class_rv2, 1, R.id.teacher_select_class_right_item_view);
        // both chosen classes show side by side in the strip
        List<String> chosen = rowTexts(select, R.id.selected_class_rv, R.id.teacher_select_class_bottom_item_delete_tv);
        assertEquals(2, chosen.size());
        assertFalse(chosen.toString(), chosen.contains(null));
        tap(select, R.id.button);
        // The school's class list is queried, and its second entry is expected to gain this
        // teacher as 数学 teacher.
        JsonObject second = list("classInfo/querySchoolClassList", "siId", siId, "teId", "0").get(1).getAsJsonObject();
        waitForRow("classTeacher", "teId", teId, "ciId", second.get("ciId").getAsInt(), "positionName", "数学");
        waitForToast("添加班级成功");
    }
}
