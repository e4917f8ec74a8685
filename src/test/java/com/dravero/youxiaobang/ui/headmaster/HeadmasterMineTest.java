/*
 * Robolectric tests cover the headmaster's mine tab and the set-up of a newly added school,
 * checking both what the screens show and what the backend tables hold. mineTab walks from the
 * main activity through the school profile with an address edit, the headmaster's own record,
 * feedback and its system-message reply, and log-out. setUpNewSchool opens the cashier and
 * personnel screen directly with the new school's id, then fills the accreditation screen through
 * input(). Like the teacher picker, input() hands the input screen's result back with
 * receiveResult. Every test starts from headmasterLogsIn with its own fresh school.
 */
package com.dravero.youxiaobang.ui.headmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.blankj.utilcode.util.CacheUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.FeedbackActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.MyProfileActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SchoolAccreditationActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SchoolProfileActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectCashierTeacherActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SystemMessageActivity;
import com.dravero.youxiaobang.ui.main.AwaitApprovalActivity;
import com.dravero.youxiaobang.ui.main.CommonInputActivity;
import com.dravero.youxiaobang.ui.main.EditInfoActivity;
import com.dravero.youxiaobang.ui.main.SelectRoleActivity;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab with its screens, and setting up a newly chosen school. */
@RunWith(RobolectricTestRunner.class)
public class HeadmasterMineTest extends HeadmasterScreens {

    /** Name, points and schools; a school's address edited; my record; feedback answered by a system message; log out. */
    @Test
    public void mineTab() throws Exception {
        headmasterLogsIn();
        // A child added with the headmaster's own token is what the record screen must list
        // further down.
        post("teacherChildren/insert", "token", tokenOf(headTeId), "teId", headTeId, "name", "王小宝", "sex", "男",
                "birthDay", "2012-05-01", "domicile", "广州", "workUnit", "");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.headmaster_main_tab_rb4);
        // A new headmaster has no points, and waiting for "积分：0" ensures the headmaster's info has
        // loaded before the name is read.
        waitForText(main, R.id.headmaster_mine_fragment_point_tv, "积分：0");
        assertEquals("王校长", text(main, R.id.headmaster_mine_fragment_name_tv));
        String school = schoolName(siId);
        // The headmaster belongs to exactly one school, the one made by headmasterLogsIn, so the
        // list holds that single name.
        waitForRows(main, R.id.recycler_view, R.id.name, Collections.singletonList(school));

        tapRow(main, R.id.recycler_view, 0, R.id.item_view);
        SchoolProfileActivity profile = follow(SchoolProfileActivity.class);
        waitForText(profile, R.id.title_tv, school);
        // The phone number shown must match the stored schoolTel of this school.
        waitForText(profile, R.id.tel_tv, String.valueOf(server.table("schoolInfo").get(siId).get("schoolTel")));
        tap(profile, R.id.address_rl);
        EditInfoActivity edit = follow(EditInfoActivity.class);
        type(edit, R.id.edit_text, "天河路1号");
        tap(edit, R.id.button);
        waitForToast("修改成功");
        // The edit must reach the backend, and the saved address is read back from the schoolInfo
        // row.
        assertEquals("天河路1号", server.table("schoolInfo", "siId").get(siId).get("address"));

        tap(main, R.id.headmaster_mine_my_document_ll);
        MyProfileActivity record = follow(MyProfileActivity.class);
        waitForText(record, R.id.teacher_name_tv, "王校长");
        assertEquals(headPhone, text(record, R.id.phone_tv));
        waitForRows(record, R.id.child_recycler_view, R.id.name, Collections.singletonList("王小宝"));

        tap(main, R.id.headmaster_mine_sys_feedback_rl);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        type(feedback, R.id.feedback_content_edittext, "希望增加课表功能");
        tap(feedback, R.id.feedback_confirm_btn);
        waitForToast("意见反馈提交成功");
        tap(main, R.id.headmaster_mine_sys_msg_rl);
        SystemMessageActivity messages = follow(SystemMessageActivity.class);
        // The system reply quotes the feedback text after a fixed prefix, so the expected row text
        // contains the exact words typed above.
        waitForRows(messages, R.id.recycler_view, R.id.system_message_item_content,
                Collections.singletonList("感谢您的反馈，我们已收到：希望增加课表功能"));

        tap(main, R.id.exit_login_btn);
        // Log-out asks for confirmation first; only the dialog's confirm button goes on to role
        // selection.
        tap(dialog(), R.id.register_dialog_confirm_btn);
        startedIntent(SelectRoleActivity.class);
        // After log-out the cached password must be the text "null", not the one used to log in.
        assertEquals("null", CacheUtils.getInstance().getString("password"));
    }

    @Test
    public void leavingMineBeforeMyInfoArrivesReportsNothing() throws Exception {
        headmasterLogsIn();
        // setup() takes the main activity through creation to resumed, and the mine tab is the one
        // opened while leaving.
        leaveAsTabOpens(Robolectric.buildActivity(HeadMasterMainActivity.class).setup(), R.id.headmaster_main_tab_rb4);
    }

    /** The headmaster taps an accreditation row, types into the input screen and confirms. */
    private void input(SchoolAccreditationActivity accredit, int row, String text) {
        tap(accredit, row);
        // The intent started by the tap opens the input screen and later identifies the request in
        // receiveResult.
        Intent ask = startedIntent(CommonInputActivity.class);
        CommonInputActivity input = open(CommonInputActivity.class, ask);
        type(input, R.id.edit_text, text);
        tap(input, R.id.button);
        // The result goes straight back to the accreditation screen, which is why the typed text
        // appears in its row labels.
        shadowOf(accredit).receiveResult(ask, Activity.RESULT_OK, shadowOf(input).getResultIntent());
    }

    /** A newly added school gets its cashier and personnel teachers, then its accreditation, and waits. */
    @Test
    public void setUpNewSchool() throws Exception {
        headmasterLogsIn();
        // A second school is made, and the headmaster is moved onto it with identity 2 before its
        // set-up screens open.
        int added = newSchool();
        post("teacherInfo/update", "token", "", "teId", headTeId, "siId", added, "teacherIdentity", 2);
        // The cashier screen takes the school to set up from the "id" extra, here the new school.
        SelectCashierTeacherActivity cashier = open(SelectCashierTeacherActivity.class,
                new Intent(app, SelectCashierTeacherActivity.class).putExtra("id", added));
        type(cashier, R.id.edit_text1, "钱出纳");
        type(cashier, R.id.edit_text2, newPhone());
        type(cashier, R.id.edit_text3, "孙人事");
        type(cashier, R.id.edit_text4, newPhone());
        tap(cashier, R.id.button);
        SchoolAccreditationActivity accredit = follow(SchoolAccreditationActivity.class);

        // Rows rl1, rl4 and rl5 fill labels tv1, tv4 and tv5, as the assertions after them show.
        input(accredit, R.id.rl1, "王法人");
        input(accredit, R.id.rl4, "农业银行");
        input(accredit, R.id.rl5, "6228480000000000");
        assertEquals("王法人", text(accredit, R.id.tv1));
        assertEquals("农业银行", text(accredit, R.id.tv4));
        assertEquals("6228480000000000", text(accredit, R.id.tv5));
        tap(accredit, R.id.linear_layout1);
        // The uploaded photo is what later fills legalImg with a path under "upload/".
        pickPhotos(accredit, "id.png");
        waitForToast("上传成功");
        tap(accredit, R.id.download_tv);
        final File template = new File(Environment.getExternalStorageDirectory(), "Yxb/优校帮授权管理证书.docx");
        // The template is saved as a file under Yxb on external storage, and the test waits until
        // that file exists.
        waitUntil("the template is downloaded", template::isFile);

        tap(accredit, R.id.button);
        // Submitting the accreditation leads to the approval wait, not to the main screen.
        startedIntent(AwaitApprovalActivity.class);
        Map<String, Object> row = server.table("schoolInfo", "siId").get(added);
        assertEquals("王法人", row.get("legalPerson"));
        assertTrue(String.valueOf(row.get("legalImg")).startsWith("upload/"));
        // The cashier typed on the first screen must be stored for the added school at leaderRange
        // "9".
        assertEquals("钱出纳", server.table("schoolLeadership", "slId").first("siId", added, "leaderRange", "9").get("teacherName"));
    }
}
