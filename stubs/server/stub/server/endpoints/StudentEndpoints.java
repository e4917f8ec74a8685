// Stand-in for the backend ("mobileServer"): the endpoints of the parent/student screens (ui/student).
package stub.server.endpoints;

import static stub.server.Handlers.page;
import static stub.server.Reply.fail;
import static stub.server.Reply.ok;
import static stub.server.Rows.key;
import static stub.server.Rows.now;
import static stub.server.Rows.num;
import static stub.server.Rows.str;
import static stub.server.Table.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.server.Endpoints;
import stub.server.MobileServer;
import stub.server.Table;

/**
 * A parent's children and what the parent sees of them. Rows as the app's beans read them:
 * <ul>
 * <li>studentInfo {siId (the child), spId (the parent), scId (school), classId, studentName, birthDay, sex, img,
 *     checkTime, integral, className "grade,class", schoolName, and the profile fields}: the child waits for the
 *     class's head teacher while checkTime is empty (classStudents/updateCheck sets it); moving to another class
 *     empties it again. studentParentInfo.siId is the parent's default child.</li>
 * <li>classTaskReceive {ctrId, ctId, siId, completionTime, imgList, audioList}, one per student a homework went to
 *     (classTask/insertEx); handing it in sets completionTime and, the first time, adds the homework's integral to
 *     the child's points.</li>
 * <li>studentAttendance {saId, ciId, siId, leaveName, leaveTime, leaveType (0 sick, 1 other), leaveNote, imgPath
 *     (comma-joined), isApproval 0, checkTime ""}; the doctor's result for a sick leave comes as
 *     studentAttendance/update {saId, imgPath}: its photos join the leave's and the doctor looks at it again.</li>
 * <li>studentNotifiMessage {snmId, teId, sendName, sendTime, notifiMemo, recipientType} with one
 *     studentlNotifiMessageRecipient {snmrId, snmId, siId, readTime ""} per student it went to.</li>
 * <li>studentAwards {saId, siId, addTime, title, img}; classSchedule {ciId, img} (the class's timetable).</li>
 * </ul>
 * Endpoints other areas' screens call too are registered only when no earlier area answers them.
 */
public final class StudentEndpoints implements Endpoints {
    private static final List<String> PROFILE = Arrays.asList("studentName", "className", "schoolName", "img",
            "studentNo", "studentTel", "studentQq", "note", "sex", "birthDay", "studentDomicile", "actualAddress",
            "studentIdNumber", "studentIdImg", "studentIdImgBack", "guardianName", "guardianTel", "guardianIdNumber",
            "guardianIdImg", "guardianIdImgBack", "guardianQq", "guardianWeChat", "homeAddress", "checkTime");

    private MobileServer s;

    @Override
    public void register(final MobileServer server) {
        this.s = server;
        final Table students = s.table("studentInfo", "siId");
        final Table parents = s.table("studentParentInfo", "spId");
        final Table schools = s.table("schoolInfo", "siId");
        final Table classes = s.table("classInfo", "ciId");
        final Table tasks = s.table("classTask", "ctId");
        final Table receives = s.table("classTaskReceive", "ctrId");
        final Table leaves = s.table("studentAttendance", "saId");
        final Table awards = s.table("studentAwards", "saId");

        // ---- children ----

        // {token, spId}: the parent's children with their grade and class
        s.onUnlessTaken("studentInfo/queryChildList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> st : students.query("spId", r.get("spId", "-"))) {
                Map<String, Object> c = classes.get(st.get("classId"));
                out.add(map("siId", st.get("siId"), "classId", num(st.get("classId")), "studentName", str(st.get("studentName")),
                        "checkTime", str(st.get("checkTime")), "img", str(st.get("img")),
                        "gradeNumber", c == null ? "" : key(c.get("gradeNumber")), "classNumber", c == null ? "" : key(c.get("classNumber"))));
            }
            return ok(out);
        });
        // {token, spId, scId, classId, studentName, birthDay, sex, img}: the new child's siId, waiting for the head
        // teacher; 0 when the parent, the school or its class is not there or the name is empty
        s.onUnlessTaken("studentInfo/insert", r -> {
            Map<String, Object> c = classes.get(r.get("classId"));
            if (parents.get(r.get("spId")) == null || c == null || !key(c.get("siId")).equals(key(r.get("scId")))
                    || r.get("studentName", "").trim().isEmpty()) {
                return ok(0);
            }
            Map<String, Object> row = r.only("spId", "scId", "classId", "studentName", "birthDay", "sex", "img");
            row.putAll(map("checkTime", "", "integral", 0, "studentIdType", 0));
            return ok(students.insert(withNames(row)).get("siId"));
        });
        // {token, id}: the child's profile
        s.onUnlessTaken("studentInfo/queryFromId", r -> {
            Map<String, Object> st = students.get(r.get("id"));
            if (st == null) return fail("1", "没有该学生");
            for (String f : PROFILE) st.put(f, str(st.get(f)));
            st.put("integral", num(st.get("integral")));
            st.put("studentIdType", num(st.get("studentIdType")));
            return ok(withNames(st));
        });
        // {token, siId, fields}: true/false; another class (or school) means waiting for its head teacher again
        s.onUnlessTaken("studentInfo/update", r -> {
            Map<String, Object> st = students.get(r.get("siId"));
            if (st == null) return ok(false);
            Map<String, Object> fields = r.except("token", "siId", "spId", "checkTime", "integral");
            if (fields.containsKey("classId") && !key(fields.get("classId")).equals(key(st.get("classId")))) {
                Map<String, Object> c = classes.get(fields.get("classId"));
                if (c == null || !key(c.get("siId")).equals(key(fields.containsKey("scId") ? fields.get("scId") : st.get("scId")))) {
                    return ok(false);
                }
                fields.put("checkTime", "");
            }
            st.putAll(fields);
            return ok(students.update(st.get("siId"), withNames(st)));
        });
        // {token, id}: newNotify 1 while a notice to the child is unread; attendance 1 when one of the child's leaves
        // was decided today; correspondence 0 (nothing the app writes marks a teacher's contact as new)
        s.onUnlessTaken("studentInfo/queryFromIdHintMessage", r -> {
            if (students.get(r.get("id")) == null) return fail("1", "没有该学生");
            int unread = 0, decided = 0;
            for (Map<String, Object> rc : s.table("studentlNotifiMessageRecipient").query("siId", r.get("id"))) {
                if (str(rc.get("readTime")).isEmpty()) unread = 1;
            }
            for (Map<String, Object> l : leaves.query("siId", r.get("id"))) {
                if (str(l.get("checkTime")).startsWith(now().substring(0, 10))) decided = 1;
            }
            return ok(map("newNotify", unread, "attendance", decided, "correspondence", 0));
        });
        // {token, spId, siId}: the child becomes the parent's default one; 1 done, 0 not the parent's child
        s.onUnlessTaken("studentParentInfo/updateDefault", r -> {
            Map<String, Object> st = students.get(r.get("siId"));
            if (st == null || !key(st.get("spId")).equals(key(r.get("spId")))) return ok(0);
            return ok(parents.set(st.get("spId"), "siId", st.get("siId")) ? 1 : 0);
        });
        // {token, id}: the parent's own info
        s.onUnlessTaken("studentParentInfo/queryFromId", r -> {
            Map<String, Object> p = parents.get(r.get("id"));
            if (p == null) return fail("1", "没有该家长");
            p.remove("pw");
            p.put("guardianName", str(p.get("guardianName")));
            return ok(p);
        });

        // ---- school, class, timetable ----

        // {token, siId, teId}: the school's classes by grade and class
        s.onUnlessTaken("classInfo/querySchoolClassList", r -> {
            List<Map<String, Object>> out = Table.sort(Table.sort(classes.query("siId", r.get("siId", "-")), "classNumber", false),
                    "gradeNumber", false);
            return ok(out);
        });
        // {token, id = ciId}: the class's timetable {img}, "" when the head teacher has put up none
        s.onUnlessTaken("classSchedule/queryFromCiId", r -> {
            List<Map<String, Object>> rows = s.table("classSchedule").query("ciId", r.get("id", "-"));
            return ok(rows.isEmpty() ? "" : rows.get(rows.size() - 1));
        });

        // ---- homework ----

        // {token, siId, ctId, imgList, audioList}: the hand-in's ctrId; 0 when the homework did not go to the child
        s.onUnlessTaken("classTaskReceive/updateComplete", r -> {
            Map<String, Object> rc = receives.first("ctId", r.get("ctId", "-"), "siId", r.get("siId", "-"));
            if (rc == null) return ok(0);
            Map<String, Object> st = students.get(rc.get("siId"));
            Map<String, Object> task = tasks.get(rc.get("ctId"));
            if (str(rc.get("completionTime")).isEmpty() && st != null && task != null) {
                students.set(st.get("siId"), "integral", toInt(st.get("integral")) + toInt(task.get("integral")));
            }
            receives.update(rc.get("ctrId"), map("completionTime", now(), "imgList", r.get("imgList", ""),
                    "audioList", r.get("audioList", "")));
            return ok(rc.get("ctrId"));
        });

        // ---- awards ----

        // {token, siId, rows, page}: the child's awards, newest first
        s.onUnlessTaken("studentAwards/queryList", r -> ok(page(Table.sort(awards.query("siId", r.get("siId", "-")), "saId", true), r)));
        // {token, siId, addTime, title, img}: the new award's id; 0 without a title
        s.onUnlessTaken("studentAwards/insert", r -> {
            if (students.get(r.get("siId")) == null || r.get("title", "").trim().isEmpty()) return ok(0);
            return ok(awards.insert(r.only("siId", "addTime", "title", "img")).get("saId"));
        });

        // ---- leave ----

        // {token, ciId, siId, leaveName, leaveTime, leaveType, leaveNote, imgPath}: the new leave's saId, waiting for
        // the head teacher; -5 when the child already asked for that kind of leave today; 0 without a reason
        s.onUnlessTaken("studentAttendance/insert", r -> {
            Map<String, Object> st = students.get(r.get("siId"));
            if (st == null || r.get("leaveNote", "").trim().isEmpty()) return ok(0);
            String day = r.get("leaveTime", now()).length() >= 10 ? r.get("leaveTime", now()).substring(0, 10) : now().substring(0, 10);
            for (Map<String, Object> l : leaves.query("siId", st.get("siId"), "leaveType", r.get("leaveType", "0"))) {
                if (str(l.get("leaveTime")).startsWith(day)) return ok(-5);
            }
            Map<String, Object> row = r.only("ciId", "siId", "leaveName", "leaveTime", "leaveType", "leaveNote", "imgPath");
            row.putAll(map("isApproval", 0, "checkTime", "", "isDoctorCheck", 0));
            return ok(leaves.insert(row).get("saId"));
        });
        // {token, saId, fields}: true/false. The head teacher's decision {isApproval, checkTime, checkMan}; the doctor's
        // look {isDoctorCheck 1 seen / 2 a new result wanted, doctorCheckTime}; a sick leave's result {imgPath}: the
        // photos join the leave's and wait for the doctor's look
        s.onUnlessTaken("studentAttendance/update", r -> {
            Map<String, Object> l = leaves.get(r.get("saId"));
            if (l == null) return ok(false);
            Map<String, Object> fields = r.except("token", "saId");
            if (r.has("imgPath")) {
                String old = str(l.get("imgPath"));
                fields.put("imgPath", old.isEmpty() ? r.get("imgPath") : r.get("imgPath").isEmpty() ? old : old + "," + r.get("imgPath"));
                fields.put("isDoctorCheck", 0);
            }
            return ok(leaves.update(l.get("saId"), fields));
        });

        // ---- notices ----

        // {token, recId (a student), teId, rows, page}: the notices sent to the child, newest first, with the sender's
        // photo and position in the child's class; recId 0: those the teacher teId sent, with how many have read them
        s.onUnlessTaken("studentNotifiMessage/queryListEx", r -> {
            Table notices = s.table("studentNotifiMessage");
            Table receivers = s.table("studentlNotifiMessageRecipient");
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            Map<String, Object> st = r.getInt("recId", 0) > 0 ? students.get(r.get("recId")) : null;
            List<Map<String, Object>> sent = r.getInt("recId", 0) > 0 ? new ArrayList<Map<String, Object>>()
                    : notices.query("teId", r.getInt("teId", 0) > 0 ? r.get("teId") : "-");
            if (st != null) {
                for (Map<String, Object> rc : receivers.query("siId", st.get("siId"))) {
                    Map<String, Object> n = notices.first("snmId", rc.get("snmId"));
                    if (n != null) sent.add(n);
                }
            }
            for (Map<String, Object> n : Table.sort(sent, "snmId", true)) {
                Map<String, Object> t = s.table("teacherInfo", "teId").get(n.get("teId"));
                List<Map<String, Object>> to = receivers.query("snmId", n.get("snmId"));
                int read = 0;
                for (Map<String, Object> rc : to) if (!str(rc.get("readTime")).isEmpty()) read++;
                n.put("teImg", t == null ? "" : str(t.get("img")));
                n.put("tePosition", st == null ? "" : position(n.get("teId"), st.get("classId")));
                n.put("sumNumber", to.size());
                n.put("readNumber", read);
                out.add(n);
            }
            return ok(page(out, r));
        });
        // {token, snmId, rows, page}: who the notice went to, with the child's name, photo, class and read time
        s.onUnlessTaken("studentlNotifiMessageRecipient/queryList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> rc : s.table("studentlNotifiMessageRecipient").query("snmId", r.get("snmId", "-"))) {
                Map<String, Object> st = students.get(rc.get("siId"));
                Map<String, Object> c = st == null ? null : classes.get(st.get("classId"));
                Map<String, Object> p = st == null ? null : parents.get(st.get("spId"));
                rc.put("siId", key(rc.get("siId")));
                rc.put("snmId", key(rc.get("snmId")));
                rc.put("readTime", str(rc.get("readTime")));
                rc.put("studentName", st == null ? "" : str(st.get("studentName")));
                rc.put("img", st == null ? "" : str(st.get("img")));
                rc.put("studentNo", st == null ? "" : str(st.get("studentNo")));
                rc.put("studentTel", st == null ? "" : str(st.get("studentTel")));
                rc.put("gradeCode", c == null ? "" : key(c.get("gradeNumber")));
                rc.put("classCode", c == null ? "" : str(c.get("classCode")));
                rc.put("guardianTel", p == null ? "" : str(p.get("guardianTel")));
                out.add(rc);
            }
            return ok(page(out, r));
        });
        // {token, snmId, snmrId, siId, readTime}: the child has read the notice; true/false
        s.onUnlessTaken("studentlNotifiMessageRecipient/update", r -> {
            Table receivers = s.table("studentlNotifiMessageRecipient");
            Map<String, Object> rc = receivers.first("snmrId", r.get("snmrId", "-"), "siId", r.get("siId", "-"));
            if (rc == null) return ok(false);
            return ok(receivers.set(rc.get(receivers.idField), "readTime", r.get("readTime", now())));
        });
    }

    // ---- helpers ----

    /** The child's row with the names of its school and class ("grade,class") as the app shows them. */
    private Map<String, Object> withNames(Map<String, Object> st) {
        Map<String, Object> school = s.table("schoolInfo", "siId").get(st.get("scId"));
        Map<String, Object> c = s.table("classInfo", "ciId").get(st.get("classId"));
        st.put("schoolName", school == null ? "" : str(school.get("schoolName")));
        st.put("className", c == null ? "" : key(c.get("gradeNumber")) + "," + key(c.get("classNumber")));
        return st;
    }

    /** The teacher's position in the class: 班主任 for the head teacher, else the course taught. */
    private String position(Object teId, Object ciId) {
        Map<String, Object> ct = s.table("classTeacher").first("teId", teId, "ciId", ciId, "teacherType", 1);
        if (ct != null) return "班主任";
        ct = s.table("classTeacher").first("teId", teId, "ciId", ciId);
        return ct == null ? "" : str(ct.get("positionName"));
    }

    private static int toInt(Object o) {
        return key(o).isEmpty() ? 0 : (int) Double.parseDouble(key(o));
    }
}
