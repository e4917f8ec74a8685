// Stand-in for the backend ("mobileServer"): the endpoints of the start-up and account screens (ui/main).
package stub.server.endpoints;

import static stub.server.Handlers.insert;
import static stub.server.Handlers.page;
import static stub.server.Handlers.queryById;
import static stub.server.Handlers.update;
import static stub.server.Reply.ok;
import static stub.server.Rows.rowsFromJson;
import static stub.server.Table.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.Endpoints;
import stub.server.MobileServer;
import stub.server.Reply;
import stub.server.Req;
import stub.server.Table;

/**
 * Accounts (parents in studentParentInfo, headmasters/teachers/staff in teacherInfo, found by phone), log-in,
 * password reset, the school list, binding a school, and repair reports.
 * <ul>
 * <li>teacherInfo row: teId, mobileTel, pw, name, teacherIdentity (0 teacher, 1 staff, 2 headmaster), siId (0 until
 *     a school is bound), img, jobNumber, idNumber, idImgList ([{imgType, imgUrl}]).</li>
 * <li>Binding a school (teacherInfo/update with siId) adds a link row: schoolLeadership {slId, teId, siId, leaderType 0,
 *     leaderRange, sysCheck, checkTime} for headmasters, schoolStaff {ssId, teId, siId, teacherIdentity, checkTime}
 *     for the others. A log-in is approved when the link row of its current school has a checkTime (set by whoever
 *     approves: the headmaster for teachers/staff, the platform operator for headmasters) and the school is a member.</li>
 * <li>studentParentInfo row: spId, guardianTel, pw, guardianName, siId (the default child, a studentInfo siId).</li>
 * </ul>
 */
public final class MainEndpoints implements Endpoints {
    @Override
    public void register(final MobileServer s) {
        final Table teachers = s.table("teacherInfo", "teId");
        final Table parents = s.table("studentParentInfo", "spId");
        final Table schools = s.table("schoolInfo", "siId");
        final Table staff = s.table("schoolStaff", "ssId");
        final Table leaders = s.table("schoolLeadership", "slId");
        final Table students = s.table("studentInfo", "siId");

        // {mobildPhone, userName, pw, verifyCode}: data = new spId, -8 phone already registered, -7 wrong code
        s.on("studentParentInfo/studentParentRegister", r -> register(s, parents, "guardianTel", r,
                map("guardianName", r.get("userName", ""))));
        // same, plus {teacherIdentity, siId}: data = new teId
        s.on("teacherInfo/teacherRegister", r -> register(s, teachers, "mobileTel", r,
                map("name", r.get("userName", ""), "teacherIdentity", r.get("teacherIdentity", "0"),
                        "siId", r.get("siId", "0"), "img", "", "jobNumber", "")));

        // {userId, pw, regId}: data = the parent with token and studentInfo (the default child), -1 no such phone, -2 wrong password
        s.on("studentParentInfo/studentParentLoging", r -> {
            Map<String, Object> p = account(parents, "guardianTel", r);
            if (p.containsKey("error")) return ok(p.get("error"));
            Map<String, Object> child = p.get("siId") == null ? null : students.get(p.get("siId"));
            if (child == null) child = students.first("spId", p.get("spId"));
            p.remove("siId");
            p.put("studentInfo", child);
            p.put("token", s.newToken("parent:" + p.get("spId")));
            return ok(p);
        });
        // {userId, pw, regId, teacherIdentity}: data = the teacher with token, isMember, checkTime, positionList,
        // schoolLeadership; -1 no such phone, -2 wrong password, -3 registered under another identity
        s.on("teacherInfo/teacherLoging", r -> {
            Map<String, Object> t = account(teachers, "mobileTel", r);
            if (t.containsKey("error")) return ok(t.get("error"));
            if (r.has("teacherIdentity") && !r.get("teacherIdentity").equals(String.valueOf(t.get("teacherIdentity")))) {
                return ok(-3);
            }
            Object siId = t.get("siId");
            Map<String, Object> link = link(t, staff, leaders);
            t.put("checkTime", link == null || link.get("checkTime") == null ? "" : link.get("checkTime"));
            t.put("isMember", s.isMember(siId) ? 1 : 0);
            t.put("positionList", s.table("position").query("teId", t.get("teId")));
            t.put("schoolLeadership", leaders.query("teId", t.get("teId"), "siId", siId));
            t.put("token", s.newToken("teacher:" + t.get("teId")));
            return ok(t);
        });

        // {mobildPhone, newPw, oldPw, verifyCode}: data 0 changed, -1 no such phone, -7 wrong code, -2 wrong old password
        s.on("studentParentInfo/studentParentEditPassword", r -> editPassword(s, parents, "guardianTel", r));
        s.on("teacherInfo/teacherEditPassword", r -> editPassword(s, teachers, "mobileTel", r));

        // {rows, page, province, city, county, schoolName, keyword}: the schools there ("" matches all), keyword in the name
        s.on("schoolInfo/queryList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : schools.query(r.only("province", "city", "county", "schoolName"))) {
                if (String.valueOf(row.get("schoolName")).contains(r.get("keyword", ""))) out.add(row);
            }
            return ok(page(out, r));
        });
        // {token, id}
        s.on("schoolInfo/queryFromId", queryById(schools, "id"));

        // {token, teId, any teacher fields}; siId binds the school (link row), idImgList comes as JSON text
        s.on("teacherInfo/update", r -> {
            Map<String, Object> t = teachers.get(r.get("teId"));
            if (t == null) return ok(false);
            Map<String, Object> fields = r.except("token", "teId");
            if (r.has("idImgList")) {
                fields.put("idImgList", rowsFromJson(r.get("idImgList")));
            }
            teachers.update(t.get("teId"), fields);
            t = teachers.get(t.get("teId"));
            if (r.getInt("siId", 0) > 0 && schools.get(r.get("siId")) != null && link(t, staff, leaders) == null) {
                if ("2".equals(String.valueOf(t.get("teacherIdentity")))) {
                    leaders.insert(map("teId", t.get("teId"), "siId", t.get("siId"), "leaderType", 0, "leaderRange", "",
                            "sysCheck", "", "checkTime", ""));
                } else {
                    staff.insert(map("teId", t.get("teId"), "siId", t.get("siId"),
                            "teacherIdentity", t.get("teacherIdentity"), "checkTime", ""));
                }
            }
            return ok(true);
        });
        // {token, teId, rows, page}: the schools the headmaster / the teacher or staff is bound to
        s.on("schoolLeadership/querySchoolList", r -> ok(page(campuses(leaders, schools, teachers, r), r)));
        s.on("schoolStaff/querySchoolList", r -> ok(page(campuses(staff, schools, teachers, r), r)));

        // {token, spId, <field>=<value>}
        s.on("studentParentInfo/update", update(parents, "spId"));

        // {token, siId, teId, repairTime, imgListFirstUp, repairMemo}: data = new slrId
        s.on("schoollogisticsRepair/insert", insert(s.table("schoollogisticsRepair", "slrId")));
    }

    private static Reply register(MobileServer s, Table t, String phoneField, Req r, Map<String, Object> extra) {
        String phone = r.get("mobildPhone", "").trim();
        if (!phone.isEmpty() && t.first(phoneField, phone) != null) return ok(-8);
        if (!s.checkCode(phone, r.get("verifyCode"))) return ok(-7);
        Map<String, Object> row = map(phoneField, phone, "pw", r.get("pw", ""));
        row.putAll(extra);
        return ok(t.insert(row).get(t.idField));
    }

    /** The account row named by userId/pw without its password, or a map holding only "error" (-1 / -2). */
    private static Map<String, Object> account(Table t, String phoneField, Req r) {
        String phone = r.get("userId", "").trim();
        Map<String, Object> row = phone.isEmpty() ? null : t.first(phoneField, phone);
        if (row == null) return map("error", -1);
        if (!String.valueOf(row.get("pw")).equals(r.get("pw"))) return map("error", -2);
        row.remove("pw");
        return row;
    }

    private static Reply editPassword(MobileServer s, Table t, String phoneField, Req r) {
        String phone = r.get("mobildPhone", "").trim();
        Map<String, Object> row = phone.isEmpty() ? null : t.first(phoneField, phone);
        if (row == null) return ok(-1);
        if (!r.get("verifyCode", "").isEmpty() || r.get("oldPw", "").isEmpty()) {
            if (!s.checkCode(phone, r.get("verifyCode"))) return ok(-7);
        } else if (!String.valueOf(row.get("pw")).equals(r.get("oldPw"))) {
            return ok(-2);
        }
        t.set(row.get(t.idField), "pw", r.get("newPw", ""));
        return ok(0);
    }

    /** The link row of the teacher's current school (schoolLeadership for headmasters, schoolStaff else), or null. */
    private static Map<String, Object> link(Map<String, Object> t, Table staff, Table leaders) {
        Table links = "2".equals(String.valueOf(t.get("teacherIdentity"))) ? leaders : staff;
        return links.first("teId", t.get("teId"), "siId", t.get("siId"));
    }

    /** The teacher's link rows, each with its school's name and logo and the teacher's name. */
    private static List<Map<String, Object>> campuses(Table links, Table schools, Table teachers, Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (r.get("teId", "").isEmpty()) return out;
        for (Map<String, Object> l : links.query("teId", r.get("teId"))) {
            Map<String, Object> school = schools.get(l.get("siId"));
            Map<String, Object> teacher = teachers.get(l.get("teId"));
            l.put("schoolName", school == null ? "" : school.get("schoolName"));
            l.put("logoImg", school == null ? "" : school.get("logoImg"));
            l.put("teacherName", teacher == null ? "" : teacher.get("name"));
            out.add(l);
        }
        return out;
    }
}
