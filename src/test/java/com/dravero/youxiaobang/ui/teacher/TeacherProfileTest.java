/*
 * Each test builds a fresh teacher through newTeacher, logs in, and drives one screen reached from
 * the fourth main tab or opened directly. It then checks the outcome both on screen and in the
 * backend rows the screen wrote, such as teacherChildren, teacherCertificate, schoolStaff and
 * notifiMessageTemplate. Dialogs are answered in place and followed by settle() before the next
 * tap, so that the screen has taken the choice before the form goes on.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.SystemMessageActivity;
import com.dravero.youxiaobang.ui.main.SelectRoleActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherAddChildActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherAddTempletActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherAddZhengShuActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMyProfileActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherRecheckActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherSettingActivity;
import com.dravero.youxiaobang.ui.teacher.fragment.TeacherMineFragment;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My profile with children and certificates, asking to be verified again, templates and settings. */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest extends TeacherPhone {

    /**
     * The fourth tab has to be tapped before tab() is called, since tab() only finds the
     * TeacherMineFragment once that tab has been chosen; without it the lookup fails with "no
     * tab".
     */
    private TeacherMyProfileActivity profile() {
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb4);
        tap(tab(main, TeacherMineFragment.class), R.id.teacher_mine_my_profile);
        return follow(TeacherMyProfileActivity.class);
    }

    @Test
    public void myProfileShowsMeAndTakesAChildAndACertificate() throws Exception {
        newTeacher();
        TeacherMyProfileActivity profile = profile();
        waitForText(profile, R.id.teacher_name_tv, "李老师");
        // The class label is the grade text of grade() followed by "1班", because newTeacher puts
        // the teacher at the school's first class.
        waitForText(profile, R.id.class_tv, CommonUtils.getGradeString(grade()) + "1班");
        assertEquals("语文", text(profile, R.id.course_tv));

        tap(profile, R.id.add_child_btn);
        TeacherAddChildActivity child = follow(TeacherAddChildActivity.class);
        type(child, R.id.name_et, "李小宝");
        tap(child, R.id.gender_tv);
        AlertDialog genders = (AlertDialog) dialog();
        // List position 1 is the gender that ends up stored as 女, as checked further down.
        genders.getListView().performItemClick(null, 1, 1);
        settle();
        tap(child, R.id.birthday_tv);
        DatePickerDialog birthday = (DatePickerDialog) dialog();
        // DatePickerDialog months count from 0, so month index 4 is May and the stored birthDay
        // becomes 2015-05.
        birthday.updateDate(2015, 4, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(child, R.id.hu_kou_et, "广州");
        type(child, R.id.company_et, "无");
        tap(child, R.id.button);
        // The child is stored against the teacher's teId, not against a class, which is why the
        // row is looked up by teId.
        Map<String, Object> kid = waitForRow("teacherChildren", "teId", teId);
        assertEquals("女", kid.get("sex"));
        assertEquals("2015-05", kid.get("birthDay"));

        tap(profile, R.id.add_zheng_shu_btn);
        TeacherAddZhengShuActivity certificate = follow(TeacherAddZhengShuActivity.class);
        type(certificate, R.id.content_et, "优秀教师证");
        tap(certificate, R.id.linear_layout);
        pickPhotos(certificate, "award.png");
        // The test waits until the picked photo is shown before submitting, so the certificate is
        // not sent while the image is still loading.
        waitUntil("the photo is shown", () -> certificate.findViewById(R.id.image_view).isShown());
        tap(certificate, R.id.button);
        waitForRow("teacherCertificate", "teId", teId, "certificateType", 0, "certificateName", "优秀教师证");

        // A fresh profile screen reloads both lists from the backend, proving the child and the
        // certificate were saved rather than only shown locally.
        TeacherMyProfileActivity again = open(TeacherMyProfileActivity.class);
        waitForRows(again, R.id.child_recycler_view, R.id.name, Collections.singletonList("李小宝"));
        waitForRows(again, R.id.zheng_shu_recycler_view, R.id.item_title_tv, Collections.singletonList("优秀教师证"));
    }

    @Test
    public void askingToBeVerifiedAgainTakesMeToTheIdentityForm() throws Exception {
        newTeacher();
        TeacherMyProfileActivity profile = profile();
        tap(profile, R.id.recheck_button);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        TeacherRecheckActivity recheck = follow(TeacherRecheckActivity.class);
        // Confirming the recheck clears the teacher's schoolStaff checkTime to an empty string,
        // which puts the teacher back to unverified.
        assertEquals("", rows("schoolStaff", "teId", teId).get(0).get("checkTime"));
        assertTrue(recheck.findViewById(R.id.real_name_rl).isShown());
    }

    @Test
    public void addATextTemplate() throws Exception {
        newTeacher();
        logIn();
        // The template screen is opened directly after logIn; logging in first is still needed so
        // the screen can read the teacher's teId.
        TeacherAddTempletActivity templet = open(TeacherAddTempletActivity.class);
        type(templet, R.id.title, "放假通知");
        type(templet, R.id.content, "明天放假一天");
        tap(templet, R.id.button);
        waitForRow("notifiMessageTemplate", "teId", teId, "title", "放假通知", "note", "明天放假一天");
        waitUntil("the screen closes", templet::isFinishing);
    }

    @Test
    public void settingsShowTheNewSystemMessageAndLogOut() throws Exception {
        newTeacher();
        // The approved leave is created before logging in, so the system message already exists
        // when the settings screen loads its badge.
        myLeaveApproved(1, "事假", "王校长");
        TeacherMainActivity main = logIn();
        tap(main, R.id.teacher_main_tab_rb4);
        View mine = tab(main, TeacherMineFragment.class);
        // With no child leave waiting, the student-leave count view is hidden (GONE) instead of
        // showing zero; the label in the entry's first child stays visible.
        waitUntil("no leave waits: no badge", () -> mine.findViewById(R.id.teacher_mine_student_leave_tv).getVisibility() == View.GONE);
        TextView leaveLabel = (TextView) ((ViewGroup) mine.findViewById(R.id.teacher_mine_student_leave)).getChildAt(0);
        assertTrue(leaveLabel.isShown() && "请假".equals(leaveLabel.getText().toString()));
        tap(mine, R.id.teacher_mine_setting_ll);
        TeacherSettingActivity settings = follow(TeacherSettingActivity.class);
        BGABadgeTextView badge = settings.findViewById(R.id.teacher_setting_sys_msg_tv);
        waitUntil("the system message badge", () -> badge.isShowBadge());

        tap(settings, R.id.teacher_sys_msg_ll);
        SystemMessageActivity messages = follow(SystemMessageActivity.class);
        // Exactly one message is expected, namely the approval of the teacher's own leave.
        waitUntil("the message", () -> {
            List<String> texts = rowTexts(messages, R.id.recycler_view, R.id.system_message_item_content);
            return texts.size() == 1 && texts.get(0).contains("已批准");
        });

        // A file put in the app's cache directory must be deleted by clearing the cache, while the
        // cached phone must survive it.
        File cached = new File(app.getCacheDir(), "old.png");
        assertTrue(cached.createNewFile());
        tap(settings, R.id.teacher_clear_cache_ll);
        waitForToast("缓存已清除");
        assertFalse(cached.exists());
        assertEquals(phone, CacheUtils.getInstance().getString("phone"));

        tap(settings, R.id.exit_login_btn);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        startedIntent(SelectRoleActivity.class);
        // After logging out, the cached phone reads back as the text "null" and not as an empty
        // string.
        assertEquals("null", CacheUtils.getInstance().getString("phone"));
    }
}
