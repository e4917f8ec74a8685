package com.dravero.youxiaobang.ui.schoolstaff;

import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;

import java.io.IOException;
import java.util.Map;

/**
 * What the staff tests add to AppScreens: a worker and a teacher of a school, a repair the teacher reports and
 * the school's manager sends to a worker (made through the backend, as those users' phones do), and the
 * worker's log-in.
 */
public abstract class StaffScreens extends AppScreens {
    /** The school everyone in these tests belongs to (not school 1). */
    protected static final int SCHOOL = 5;

    /** A worker (teacherIdentity 1) or teacher (0) of the school with that name, registered on their phone; returns the teId. */
    protected static int member(String phone, int identity, String name) throws IOException {
        return register(phone, identity, SCHOOL, name);
    }

    /** The teacher reports a repair, and the manager sends it to the worker; returns the slrId. */
    protected static int repairSent(int teacher, String memo, int worker) throws IOException {
        String now = now();
        String slrId = post("schoollogisticsRepair/insert", "siId", SCHOOL, "teId", teacher,
                "repairTime", now, "imgListFirstUp", "", "repairMemo", memo);
        post("schoollogisticsRepair/update", "slrId", slrId, "sendMan", teacher, "sendTime", now, "repairManId", worker);
        return Integer.parseInt(slrId);
    }

    protected static Map<String, Object> repair(int slrId) {
        return server.table("schoollogisticsRepair").get(slrId);
    }

    /** The worker logs in and lands on the staff main screen. */
    protected SchoolStaffMainActivity logIn(String phone) {
        login(4, phone, "secret1");
        return follow(SchoolStaffMainActivity.class);
    }
}
