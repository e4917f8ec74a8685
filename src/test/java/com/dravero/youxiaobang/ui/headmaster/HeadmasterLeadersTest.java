/*
 * Robolectric tests drive the headmaster's screens for naming vice-principals, department managers
 * and the logistics leader, and for the teacher directory, then check the backend's
 * schoolLeadership and teacherInfo tables. Each test calls headmasterLogsIn for a fresh school,
 * seeds teachers with teacher(), opens the main screen directly and follows each started activity
 * in turn. Picking a teacher always goes through pickTeacher. It opens the picker from the intent
 * the caller started and then feeds the picker's result intent back to the caller with
 * receiveResult.
 */
package com.dravero.youxiaobang.ui.headmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SchoolManagerActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectTeacherActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectViceHeadmasterActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vice-principals, department managers, the teacher directory, logistics. */
@RunWith(RobolectricTestRunner.class)
public class HeadmasterLeadersTest extends HeadmasterScreens {

    /** The caller starts the teacher picker; the headmaster taps row n; the caller gets the teacher back. */
    private void pickTeacher(Activity caller, int n) {
        // The same intent is used to open the picker and in receiveResult, so Robolectric can
        // match the result to the caller's request.
        Intent asked = startedIntent(SelectTeacherActivity.class);
        SelectTeacherActivity picker = open(SelectTeacherActivity.class, asked);
        // Row n is counted in the picker's list order, so callers pick row 0 or 1 according to the
        // order in which their teachers appear there.
        tapRow(picker, R.id.select_teacher_content_rv, n, R.id.select_teacher_item_rl);
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
    }

    /**
     * Returns every schoolLeadership row of this test's school with the given leaderType; the
     * tests read vice-principals with 1 and department managers with 2.
     */
    private List<Map<String, Object>> leaders(int leaderType) {
        return server.table("schoolLeadership", "slId").query("siId", siId, "leaderType", leaderType);
    }

    /** A vice-principal is named and given ranges; unticking the first range saves the rest alone. */
    @Test
    public void viceHeadmasterWithRanges() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.head_master_fragment1_item_rl2);
        SelectViceHeadmasterActivity vice = follow(SelectViceHeadmasterActivity.class);
        tap(vice, R.id.button);
        // Tapping the name of the first vice-principal row starts the teacher picker, and
        // pickTeacher answers it with the first teacher, 李老师.
        tapRow(vice, R.id.vice_headmaster_rv, 0, R.id.vice_headmaster_item_name_tv);
        pickTeacher(vice, 0);
        // rl1 is tapped twice with rl2 in between, so the two rl1 taps cancel out and only the rl2
        // range stays ticked when saving.
        tapRow(vice, R.id.vice_headmaster_rv, 0, R.id.rl1);
        tapRow(vice, R.id.vice_headmaster_rv, 0, R.id.rl2);
        tapRow(vice, R.id.vice_headmaster_rv, 0, R.id.rl1);
        tap(vice, R.id.select_vice_headmaster_button);
        // Waiting for the success toast puts the table reads after the app's save request.
        waitForToast("保存成功");
        assertEquals(1, leaders(1).size());
        assertEquals(String.valueOf(li), String.valueOf(leaders(1).get(0).get("teId")));
        // With one range left, the row's leaderRange must be that single value, "3", and nothing
        // combined with rl1.
        assertEquals("3", leaders(1).get(0).get("leaderRange"));
    }

    /** Two logistics managers are named and saved as one list; the cashier and personnel named at onboarding stay. */
    @Test
    public void departmentManagers() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        int zhao = teacher("赵老师");
        // The cashier and personnel are created straight through the backend, so the screen must
        // load them as existing leaders.
        post("schoolLeadership/insertBascLeader", "token", "", "siId", siId, "cashierName", "钱出纳", "cashierTel", newPhone(),
                "personnelName", "孙人事", "personnelTel", newPhone());
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.head_master_fragment1_item_rl3);
        SchoolManagerActivity managers = follow(SchoolManagerActivity.class);
        // Seeing 钱出纳 in that list shows the screen has loaded the stored leaders before anything
        // new is added.
        waitForRows(managers, R.id.school_manager_rv_seven, R.id.name, Collections.singletonList("钱出纳"));
        tap(managers, R.id.school_manager_rl_two);
        // Each tap on rl_two starts a fresh picker; row 0 gives 李老师 and row 1 gives 赵老师, as the
        // list check below confirms.
        pickTeacher(managers, 0);
        tap(managers, R.id.school_manager_rl_two);
        pickTeacher(managers, 1);
        waitForRows(managers, R.id.school_manager_rv_two, R.id.name, Arrays.asList("李老师", "赵老师"));
        tap(managers, R.id.school_manager_confirm_btn);
        waitForToast("保存成功");
        List<String> logistics = new java.util.ArrayList<String>();
        // Only rows with leaderRange "2" among the type-2 leaders are kept, and the assertion
        // below also requires them in the order li, zhao.
        for (Map<String, Object> l : leaders(2)) {
            if ("2".equals(l.get("leaderRange"))) logistics.add(String.valueOf(l.get("teId")));
        }
        assertEquals(Arrays.asList(String.valueOf(li), String.valueOf(zhao)), logistics);
        // The cashier (range "9") and personnel (range "10") must still exist after the confirm,
        // so saving the logistics list leaves them in place.
        assertEquals("钱出纳", server.table("schoolLeadership", "slId").first("siId", siId, "leaderRange", "9").get("teacherName"));
        assertEquals("孙人事", server.table("schoolLeadership", "slId").first("siId", siId, "leaderRange", "10").get("teacherName"));
    }

    /** The directory lists the school's teachers by group and dials one. */
    @Test
    public void teacherDirectoryByGroup() throws Exception {
        headmasterLogsIn();
        teacher("李老师");
        int zhao = teacher("赵老师");
        // Making 赵老师 the logistics manager puts him in a group of his own, which the second tab
        // shows.
        post("schoolLeadership/insertMiddleleader_hq", "token", "", "siId", siId, "logistics", zhao);
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.head_master_fragment1_item_rl4);
        SelectTeacherActivity directory = follow(SelectTeacherActivity.class);
        assertEquals("教师通讯录", text(directory, R.id.select_teacher_title_tv));
        waitForRows(directory, R.id.select_teacher_content_rv, R.id.name, Arrays.asList("李老师", "赵老师"));
        // Tab 1 narrows the list to that group, so only 赵老师 remains.
        tapRow(directory, R.id.select_teacher_tab_rv, 1, R.id.select_teacher_tab_item_rl);
        waitForRows(directory, R.id.select_teacher_content_rv, R.id.name, Collections.singletonList("赵老师"));
        tapRow(directory, R.id.select_teacher_content_rv, 0, R.id.phone);
        String tel = String.valueOf(server.table("teacherInfo", "teId").get(zhao).get("mobileTel"));
        // The dial intent's data is the teacher's stored mobileTel behind the tel: scheme.
        assertEquals("tel:" + tel, startedIntent(Intent.ACTION_DIAL).getDataString());
    }

    /** The logistics tab names its leader, then lists the repairs reported, by state. */
    @Test
    public void logisticsLeaderAndRepairs() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        // The repair is reported with 李老师's own token, as if from his phone, before the headmaster
        // opens the tab.
        post("schoollogisticsRepair/insert", "token", tokenOf(li), "siId", siId, "teId", li, "repairTime", now(),
                "imgListFirstUp", "", "repairMemo", "三楼灯坏了");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.headmaster_main_tab_rb3);
        // add_ll shows only while the school has no logistics leader, so this wait also proves
        // none exists yet.
        waitUntil("no logistics leader yet", () -> main.findViewById(R.id.add_ll).isShown());
        tap(main, R.id.headmaster_fragment3_select_teacher_add_rl);
        pickTeacher(main, 0);
        assertEquals("李老师", text(main, R.id.headmaster_fragment3_select_teacher_name));
        tap(main, R.id.headmaster_fragment3_select_teacher_button);
        waitForToast("保存成功");
        // Once a leader is saved, the tab swaps to list_ll, which lists the reported repairs.
        waitUntil("the repair list shows", () -> main.findViewById(R.id.list_ll).isShown());
        waitForRows(main, R.id.recycler_view, R.id.content, Collections.singletonList("三楼灯坏了"));
    }
}
