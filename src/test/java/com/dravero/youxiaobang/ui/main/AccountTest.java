package com.dravero.youxiaobang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.student.activities.AddChildActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectChildActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start-up, role and log-in, registration, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppScreens {

    /** With nothing saved the app asks for the role; after a log-in it logs in by itself. */
    @Test
    public void startUpLogsInWithTheSavedAccount() throws Exception {
        open(StartUpActivity.class);
        follow(SelectRoleActivity.class);

        String phone = newPhone();
        registerParent(phone, "secret1");
        login(1, phone, "secret1");
        follow(SelectChildActivity.class); // a new parent has no child yet

        open(StartUpActivity.class);
        follow(SelectChildActivity.class);
        assertEquals(1, SPUtils.getInstance().getInt("role_type"));
    }

    /** With a school: its start-up ad shows with the countdown, and skipping it goes on to the log-in. */
    @Test
    public void startUpShowsTheSchoolAdAndSkipsIt() throws Exception {
        teacherOfASchoolWithAnAd();

        StartUpActivity start = open(StartUpActivity.class);
        TextView skip = (TextView) start.findViewById(R.id.skip_tv);
        waitUntil("the ad's countdown", () -> skip.getText().toString().matches("跳过广告\\dS"));
        tap(start, R.id.skip_tv);
        follow(TeacherWaitApprovalActivity.class);
    }

    /** With a school: leaving during the ad's countdown opens no screen afterwards. */
    @Test
    public void leavingDuringTheAdOpensNothingLater() throws Exception {
        teacherOfASchoolWithAnAd();

        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();
        TextView skip = (TextView) start.get().findViewById(R.id.skip_tv);
        waitUntil("the ad's countdown", () -> skip.getText().toString().matches("跳过广告\\dS"));
        start.get().onBackPressed();
        start.pause().stop().destroy();
        shadowMainLooper().idleFor(Duration.ofSeconds(7));
        Thread.sleep(2000); // time for a log-in request, were one sent
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The role chosen is the one logged in; a wrong password is refused with the dialog. */
    @Test
    public void teacherChoosesTheRoleAndLogsIn() throws Exception {
        String phone = newPhone();
        registerTeacher(phone, "secret1", 0);
        tap(open(SelectRoleActivity.class), R.id.select_role_button3);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("教师登录", ((TextView) login.findViewById(R.id.login_title_tv)).getText().toString());

        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, "");
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        type(login, R.id.login_password_et, "wrong-1");
        tap(login, R.id.login_button);
        waitUntil("the wrong-password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.login_password_et, "secret1");
        tap(login, R.id.login_button);
        follow(TeacherWaitApprovalActivity.class); // membership is "no" for every school
        assertEquals(3, SPUtils.getInstance().getInt("role_type"));
    }

    /** Registering (a wrong code refused) logs the new parent in and goes on to adding a child. */
    @Test
    public void newParentRegistersAndGoesOnToAddAChild() {
        String phone = newPhone();
        registerThroughScreens(1, phone, "secret1");
        follow(AddChildActivity.class);
        assertEquals(String.valueOf(server.table("studentParentInfo", "spId").first("guardianTel", phone).get("spId")),
                String.valueOf(SPUtils.getInstance().getInt("sPid")));
    }

    /** A password shorter than six characters is marked and cannot be sent on. */
    @Test
    public void aTooShortPasswordIsNotSentOn() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 3));
        tap(login, R.id.login_register_tv);
        TeacherRegisterActivity register = follow(TeacherRegisterActivity.class);
        type(register, R.id.edit_text1, newPhone());
        type(register, R.id.edit_text2, "12345");
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_wrong_password_iv).getVisibility());
        assertFalse(register.findViewById(R.id.button).isEnabled());
    }

    /** A parent sets a new password with an SMS code and logs in with it. */
    @Test
    public void parentResetsThePassword() throws Exception {
        String phone = newPhone();
        registerParent(phone, "old-pw1");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 1));
        tap(login, R.id.find_password_tv);
        FindPasswordActivity find = follow(FindPasswordActivity.class);
        type(find, R.id.find_password_phone_et, "12345");
        tap(find, R.id.button);
        waitForToast("请输入正确的手机号");

        type(find, R.id.find_password_phone_et, phone);
        tap(find, R.id.button);
        InputVerificationCodeActivity code = follow(InputVerificationCodeActivity.class);
        waitUntil("the code is sent", () -> code.findViewById(R.id.verification_count_down_ll).getVisibility() == View.VISIBLE);
        type(code, R.id.verification_code_et, smsCode(phone));
        tap(code, R.id.button);
        InputPasswordActivity pw = follow(InputPasswordActivity.class);
        type(pw, R.id.find_password_password_input_et, "new-pw1");
        tap(pw, R.id.button);
        follow(LoginActivity.class);

        login(1, phone, "new-pw1");
        follow(SelectChildActivity.class);
    }

    /** A teacher waiting for approval at school 4, logged in once; the school shows a start-up ad. */
    private void teacherOfASchoolWithAnAd() throws Exception {
        String phone = newPhone();
        register(phone, 0, 4, "");
        post("schoolInfo/update", "siId", "4", "advertsImg", "upload/ad.png");
        login(3, phone, "secret1");
        follow(TeacherWaitApprovalActivity.class);
    }
}
