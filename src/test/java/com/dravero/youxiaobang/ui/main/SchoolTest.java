/*
 * Robolectric tests of choosing a school after registering and of the screens shown while waiting
 * for approval. Users are registered either through the screens or straight through the backend,
 * and then walked through the province, city, district and school lists. Each test checks the
 * intents that were started, the siId kept in SPUtils and the stub server's tables. The approval
 * test also changes a static set on MobileServer. It removes its entry in a finally block so that
 * the state does not carry into other tests.
 */
package com.dravero.youxiaobang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.SwitchCampusActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SelectJobActivity;
import com.dravero.youxiaobang.ui.teacher.TeacherSwitchCampusActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.MobileServer;

/** Choosing the school after registering, waiting for approval. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest extends AppScreens {

    /** A new staff member picks province, city, district and school, and the school is bound. */
    @Test
    public void newStaffMemberChoosesTheSchool() {
        String phone = newPhone();
        // Registering through the screens with 4 ends at the start-select-school screen, which the
        // next line follows.
        registerThroughScreens(4, phone, "secret1");
        StartSelectSchoolActivity start = follow(StartSelectSchoolActivity.class);
        tap(start, R.id.start_select_school_add_rl);

        SelectProvinceActivity province = follow(SelectProvinceActivity.class);
        // The provinces come from the stub server in this order, read from each row's text view.
        assertEquals(Arrays.asList("广东省", "浙江省", "四川省"),
                rowTexts(province, R.id.select_province_rv, R.id.select_area_item_tv));
        // Row 0 is taken at each level, which leads to the district whose two schools are awaited
        // below.
        tapRow(province, R.id.select_province_rv, 0, R.id.select_area_item_rl);
        SelectCityActivity city = follow(SelectCityActivity.class);
        tapRow(city, R.id.select_city_rv, 0, R.id.select_area_item_rl);
        SelectAreaActivity area = follow(SelectAreaActivity.class);
        tapRow(area, R.id.select_area_rv, 0, R.id.select_area_item_rl);
        SelectSchoolActivity school = follow(SelectSchoolActivity.class);
        // The school list is loaded asynchronously, so the test polls until both names are shown
        // in order.
        waitUntil("the schools of 天河区", () -> rowTexts(school, R.id.school_list_rv, R.id.school_list_item_tv)
                .equals(Arrays.asList("天河晨光小学", "天河启明中学")));
        // The add-school link opens a dialog, and confirming it dials the number shown on the next
        // check.
        tap(school, R.id.select_school_add_tv);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        assertEquals("tel:000-12345678", startedIntent(Intent.ACTION_DIAL).getDataString());

        // Picking the second school returns to the start screen, which now shows that school's
        // name.
        tapRow(school, R.id.school_list_rv, 1, R.id.select_area_item_rl);
        start = follow(StartSelectSchoolActivity.class);
        assertEquals("天河启明中学", ((TextView) start.findViewById(R.id.start_select_school_name_tv)).getText().toString());
        tap(start, R.id.start_select_school_button);
        // The chosen school's id 2 shows up in four places: as the job screen's "id" extra, in
        // SPUtils under siId, in the teacher row's siId, and in exactly one schoolStaff row
        // joining this teId with school 2.
        assertEquals(2, follow(SelectJobActivity.class).getIntent().getIntExtra("id", 0));
        assertEquals(2, SPUtils.getInstance().getInt("siId"));
        Map<String, Object> me = server.table("teacherInfo", "teId").first("mobileTel", phone);
        // String.valueOf lets the check pass whether the stub stores siId as a number or as text.
        assertEquals("2", String.valueOf(me.get("siId")));
        assertEquals(1, server.table("schoolStaff", "ssId").query("teId", me.get("teId"), "siId", 2).size());
    }

    /** A teacher waiting for approval re-checks, calls the school, opens the campus switch, and gets in once approved. */
    @Test
    public void teacherWaitsForApproval() throws Exception {
        String phone = newPhone();
        // The third argument is the school id, 5 here, as StaffScreens passes its SCHOOL constant
        // in that place.
        int teId = register(phone, 0, 5, "");
        login(3, phone, "secret1");
        TeacherWaitApprovalActivity wait = follow(TeacherWaitApprovalActivity.class);

        // Re-checking before approval gives the in-review toast, and log-in has already stored
        // siId 5.
        tap(wait, R.id.button);
        waitForToast("审核中，请稍后再试");
        assertEquals(5, SPUtils.getInstance().getInt("siId"));
        // The second button dials; only the tel: scheme is checked, not the number.
        tap(wait, R.id.button1);
        assertTrue(startedIntent(Intent.ACTION_DIAL).getDataString().startsWith("tel:"));
        tap(wait, R.id.switch_campus_ll);
        // The teacher waiting screen opens the teacher campus switch with type "teacher".
        assertEquals("teacher", startedIntent(TeacherSwitchCampusActivity.class).getStringExtra("type"));

        // the headmaster approves the teacher, and the school has bought membership
        assertEquals("1", post("schoolStaff/updateCheck", "siId", "5", "teId", String.valueOf(teId)));
        // The set is static and shared by every test that uses MobileServer, so the entry is
        // removed in finally even if the re-check below fails.
        MobileServer.MEMBERS_SET_BY_TESTS.add("5");
        try {
            // Once the teacher is approved and the school is in the set, the same re-check button
            // starts the teacher main screen instead of showing the toast.
            tap(wait, R.id.button);
            startedIntent(TeacherMainActivity.class);
        } finally {
            MobileServer.MEMBERS_SET_BY_TESTS.remove("5");
        }
    }

    /** Headmasters: the log-in ends at the waiting screen, which re-checks and calls the service line. */
    @Test
    public void headmasterWaitsForApproval() throws Exception {
        String phone = newPhone();
        // Registered and logged in with 2, the user lands on AwaitApprovalActivity rather than the
        // teacher waiting screen.
        registerTeacher(phone, "secret1", 2);
        login(2, phone, "secret1");
        AwaitApprovalActivity wait = follow(AwaitApprovalActivity.class);
        tap(wait, R.id.button);
        waitForToast("审核中，请稍后再试");
        tap(wait, R.id.button1);
        assertEquals("tel:000-00000000", startedIntent(Intent.ACTION_DIAL).getDataString());
        tap(wait, R.id.switch_campus_ll);
        // This waiting screen opens the headmaster package's SwitchCampusActivity, not the teacher
        // one.
        startedIntent(SwitchCampusActivity.class);
    }

    /** Campus mode: a waiting teacher adds a second school; the school already joined is refused. */
    @Test
    public void teacherAddsACampus() throws Exception {
        String phone = newPhone();
        int teId = register(phone, 0, 5, "");
        login(3, phone, "secret1");
        // The waiting screen leads to the campus switch, whose rl row starts the province list for
        // adding a school.
        tap(follow(TeacherWaitApprovalActivity.class), R.id.switch_campus_ll);
        tap(follow(TeacherSwitchCampusActivity.class), R.id.rl);

        SelectProvinceActivity province = follow(SelectProvinceActivity.class);
        // Province row 1, then row 0 of city and district, reaches the district with the two
        // schools awaited below.
        tapRow(province, R.id.select_province_rv, 1, R.id.select_area_item_rl);
        tapRow(follow(SelectCityActivity.class), R.id.select_city_rv, 0, R.id.select_area_item_rl);
        tapRow(follow(SelectAreaActivity.class), R.id.select_area_rv, 0, R.id.select_area_item_rl);
        SelectSchoolActivity school = follow(SelectSchoolActivity.class);
        waitUntil("the schools of 西湖区", () -> rowTexts(school, R.id.school_list_rv, R.id.school_list_item_tv)
                .equals(Arrays.asList("西湖桂语小学", "西湖云栖中学")));
        // Row 0 is refused as already added, so it is the school 5 this teacher registered with.
        tapRow(school, R.id.school_list_rv, 0, R.id.select_area_item_rl);
        waitForToast("已经添加过该学校，请勿重复添加");
        tapRow(school, R.id.school_list_rv, 1, R.id.select_area_item_rl);
        follow(TeacherWaitApprovalActivity.class);
        // After the second school is accepted, the teacher has two schoolStaff rows and the
        // teacher row's current siId has moved to 6.
        assertEquals(2, server.table("schoolStaff", "ssId").query("teId", teId).size());
        assertEquals("6", String.valueOf(server.table("teacherInfo", "teId").get(teId).get("siId")));
    }
}
