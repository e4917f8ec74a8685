// Stand-in for the backend ("mobileServer"): the endpoints of the teacher screens (ui/teacher: classes, homework,
// scores, the school-wide lists, reviews, leave, the profile and notices to parents).
package stub.server.endpoints;

import static stub.server.Handlers.page;
import static stub.server.Reply.fail;
import static stub.server.Reply.ok;
import static stub.server.Rows.grade;
import static stub.server.Rows.guardianTel;
import static stub.server.Rows.join;
import static stub.server.Rows.key;
import static stub.server.Rows.now;
import static stub.server.Rows.num;
import static stub.server.Rows.rowFromJson;
import static stub.server.Rows.rowsFromJson;
import static stub.server.Rows.str;
import static stub.server.Table.map;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stub.server.Endpoints;
import stub.server.MobileServer;
import stub.server.Reply;
import stub.server.Req;
import stub.server.Table;

/**
 * A teacher's classes, homework, scores and the school-wide lists. The rows are named as the app's beans read them:
 * <ul>
 * <li>teachers and their school as ui/main stores them: teacherInfo {teId, name, mobileTel, img, teacherIdentity,
 *     siId (the current school)}, schoolStaff link rows {teId, siId, checkTime} (approved once checkTime is set),
 *     position {teId, positionName} (the courses one teaches, one row each).</li>
 * <li>classInfo {ciId, siId, gradeNumber, classNumber, classCode} and teacherPosition {tpId, siId, positionName,
 *     positionType} come from the seed (the platform operator); a course added in the app has positionType 2.</li>
 * <li>classTeacher {ctId, ciId, teId, teacherType (0 subject, 1 head, 2 deputy head), positionName}.</li>
 * <li>A class's students are the studentInfo rows {siId, classId, studentName, img, spId, checkTime} with that classId:
 *     waiting for the head teacher while checkTime is empty, members once it is set (csId is the student's siId).</li>
 * <li>classTask {ctId, teId, ciId, sendName, sendTime, endTime, subject, title, note, integral, isImg, isAudio,
 *     recipientType, taskAssignImages [{ImgPath}]} and one classTaskReceive {ctrId, ctId, siId, completionTime,
 *     imgList, audioList} per student it went to (images and voice answers as lists or comma-joined paths).</li>
 * <li>studentScore {ssId, ciId, teId, title, showType, scoreType, isSend} with studentScoreDetail {ssdId, ssId, siId,
 *     score, level}, one per checked student of the class; scoreLevelSet {slsId, teId, levl, score, endScore}.</li>
 * </ul>
 * Endpoints other areas' screens call too are registered only when no earlier area answers them.
 */
public final class TeacherEndpoints implements Endpoints {
    private static final Gson GSON = new Gson();
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private MobileServer s;

    @Override
    public void register(final MobileServer server) {
        this.s = server;
        final Table teachers = s.table("teacherInfo", "teId");
        final Table staff = s.table("schoolStaff", "ssId");
        final Table positions = s.table("position", "id");
        final Table courses = s.table("teacherPosition", "tpId");
        final Table classes = s.table("classInfo", "ciId");
        final Table classTeachers = s.table("classTeacher", "ctId");
        final Table students = s.table("studentInfo", "siId");
        final Table tasks = s.table("classTask", "ctId");
        final Table receives = s.table("classTaskReceive", "ctrId");
        final Table scores = s.table("studentScore", "ssId");
        final Table scoreDetails = s.table("studentScoreDetail", "ssdId");
        final Table repairs = s.table("schoollogisticsRepair", "slrId");
        final Table receivers = s.table("schoolNotifiMessageRecipient", "snmrId");

        // ---- switching campus, the directory's export (the directory: HeadmasterEndpoints), workers ----

        // {token, teId, siId}: 1 when the teacher belongs to that school (it becomes the current one), else 0
        s.on("schoolStaff/updateDefault", r -> {
            if (staff.first("teId", r.get("teId"), "siId", r.get("siId")) == null) return ok(0);
            return ok(teachers.set(r.get("teId"), "siId", r.get("siId")) ? 1 : 0);
        });
        // {token, siId}: the path of the school's teacher list as a file (served by teacherInfo/downloadFile)
        s.on("teacherInfo/downloadInfo", r -> {
            if (s.table("schoolInfo").get(r.get("siId")) == null) return fail("1", "没有该学校");
            return ok("teacherInfo/downloadFile?siId=" + key(r.get("siId")));
        });
        s.on("teacherInfo/downloadFile", r -> {
            StringBuilder csv = new StringBuilder("\uFEFF姓名,电话,课程\n");
            for (Map<String, Object> t : staffOf(r.get("siId"), false)) {
                csv.append(t.get("name")).append(',').append(t.get("mobileTel")).append(',')
                        .append(str(t.get("positionName")).replace(',', ' ')).append('\n');
            }
            return Reply.bytes("text/csv;charset=UTF-8", csv.toString().getBytes(StandardCharsets.UTF_8));
        });
        // {token, siId, rows, page, searchType}: the school's approved staff, searchType 2 the school workers
        // (teacherIdentity 1), otherwise everyone
        s.on("teacherInfo/queryList", r -> ok(page(staffOf(r.get("siId"), r.getInt("searchType", 0) == 2), r)));

        // {token, slrId, any repair fields}: true/false; a dispatch (sendTime) names the token's owner as its sender
        s.onUnlessTaken("schoollogisticsRepair/update", r -> {
            Map<String, Object> fields = r.except("token", "slrId");
            String owner = s.tokenOwner(r.get("token"));
            if (fields.containsKey("sendTime") && owner != null && owner.startsWith("teacher:")) fields.put("sendMan", owner.substring(8));
            return ok(repairs.update(r.get("slrId"), fields));
        });
        // {token, siId, teId (0: anyone's), repairManId (the worker sent), state, rows, page}: the school's repair reports in that state, newest first
        s.onUnlessTaken("schoollogisticsRepair/queryListEx", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            Map<String, Object> filter = map("siId", r.get("siId"), "teId", r.getInt("teId", 0) > 0 ? r.get("teId") : "",
                    "repairManId", r.get("repairManId"));
            for (Map<String, Object> row : Table.sort(repairs.query(filter), "slrId", true)) {
                if (!r.has("state") || repairState(row) == r.getInt("state", -1)) out.add(repairView(row));
            }
            return ok(page(out, r));
        });

        // ---- courses ----

        // {siId, rows, page}: the school's courses
        s.on("teacherPosition/queryList", r -> ok(page(courses.query("siId", r.get("siId", "-")), r)));
        // {token, positionName, siId, positionType}: the new course's id (the existing one's when it is there)
        s.on("teacherPosition/insert", r -> {
            String name = r.get("positionName", "").trim();
            if (name.isEmpty() || s.table("schoolInfo").get(r.get("siId")) == null) return fail("1", "添加课程失败");
            Map<String, Object> old = courses.first("siId", r.get("siId"), "positionName", name);
            if (old != null) return ok(old.get("tpId"));
            return ok(courses.insert(map("siId", r.get("siId"), "positionName", name,
                    "positionType", r.get("positionType", "2"))).get("tpId"));
        });
        // {token, positionName (comma-joined), teId}: adds the courses the teacher does not have yet (a staff
        // member's list is their whole set of work types, replacing the old); data = the id of the last one named
        // (0 when none is named)
        s.onUnlessTaken("position/insert", r -> {
            Object id = 0;
            Map<String, Object> t = teachers.get(r.get("teId"));
            if (t != null && "1".equals(str(t.get("teacherIdentity")))) positions.deleteWhere(map("teId", t.get("teId")));
            for (String name : r.get("positionName", "").split(",")) {
                if (name.trim().isEmpty() || r.get("teId", "").isEmpty()) continue;
                Map<String, Object> p = positions.first("teId", r.get("teId"), "positionName", name.trim());
                if (p == null) p = positions.insert(map("teId", r.get("teId"), "positionName", name.trim()));
                id = p.get("id");
            }
            return ok(id);
        });

        // ---- my classes, a class ----

        // {token, teId, siId}: the teacher's classes at the school (one row per course taught there)
        s.onUnlessTaken("classTeacher/queryListEx", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> ct : classTeachers.query("teId", r.get("teId", "-"))) {
                Map<String, Object> c = classes.get(ct.get("ciId"));
                if (c == null || !key(c.get("siId")).equals(key(r.get("siId")))) continue;
                int members = 0, waiting = 0;
                for (Map<String, Object> st : students.query("classId", c.get("ciId"))) {
                    if (str(st.get("checkTime")).isEmpty()) waiting++;
                    else members++;
                }
                ct.put("gradeNumber", c.get("gradeNumber"));
                ct.put("classNumber", c.get("classNumber"));
                ct.put("classCode", str(c.get("classCode")));
                ct.put("teacherType", num(ct.get("teacherType")));
                ct.put("positionName", str(ct.get("positionName")));
                ct.put("classPersonNum", members);
                ct.put("noCheckNum", waiting);
                out.add(ct);
            }
            return ok(out);
        });
        // {token, ciId, rows, page}: the class's students, those waiting for the head teacher first (itemType 1)
        s.on("classStudents/queryList", r -> {
            List<Map<String, Object>> waiting = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> st : students.query("classId", r.get("ciId", "-"))) {
                boolean checked = !str(st.get("checkTime")).isEmpty();
                (checked ? members : waiting).add(map("csId", st.get("siId"), "siId", st.get("siId"),
                        "studentName", str(st.get("studentName")), "img", str(st.get("img")),
                        "guardianTel", guardianTel(s, st), "note", str(st.get("note")), "itemType", checked ? 2 : 1));
            }
            waiting.addAll(members);
            return ok(page(waiting, r));
        });
        // {token, ciId, siId}: the head teacher takes the student into the class; 1 done, 0 no such student there
        s.on("classStudents/updateCheck", r -> ok(setCheck(students, r, now())));
        // {token, ciId, siId}: the student waits for the head teacher's check again
        s.onUnlessTaken("classStudents/updateUnCheck", r -> ok(setCheck(students, r, "")));
        // {token, id = csId}: the student leaves the class; 1 done, 0 no such student
        s.on("classStudents/delete", r -> {
            Map<String, Object> st = students.get(r.get("id"));
            if (st == null || key(st.get("classId")).isEmpty()) return ok(0);
            students.update(st.get("siId"), map("classId", "", "checkTime", ""));
            return ok(1);
        });
        // {token, ciId, rows, page, teId (0 any), siId (0 any), scoreType (-1 any)}: the class's score sheets, newest first
        s.on("studentScore/queryList", r -> {
            Map<String, Object> filter = map("ciId", r.get("ciId", "-"),
                    "teId", r.getInt("teId", 0) > 0 ? r.get("teId") : "",
                    "scoreType", r.getInt("scoreType", -1) >= 0 ? r.get("scoreType") : "");
            return ok(page(Table.sort(scores.query(filter), "ssId", true), r));
        });
        // {token, ciId, rows, page}: the class's teachers with the course each teaches there
        s.onUnlessTaken("classTeacher/queryList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> ct : classTeachers.query("ciId", r.get("ciId", "-"))) {
                Map<String, Object> t = teachers.get(ct.get("teId"));
                ct.put("teacherType", num(ct.get("teacherType")));
                ct.put("positionName", str(ct.get("positionName")));
                ct.put("positionList", list(map("positionName", str(ct.get("positionName")))));
                ct.put("name", t == null ? "" : str(t.get("name")));
                ct.put("mobileTel", t == null ? "" : str(t.get("mobileTel")));
                ct.put("img", t == null ? "" : str(t.get("img")));
                out.add(ct);
            }
            return ok(page(out, r));
        });
        // {token, ciId, ctId, teId, positionName, teacherType}: the teacher becomes the class's head (1) or deputy
        // head (2) teacher; a class has one of each. true/false
        s.on("classTeacher/update", r -> {
            Map<String, Object> ct = classTeachers.get(r.get("ctId"));
            if (ct == null || !key(ct.get("teId")).equals(key(r.get("teId")))) return ok(false);
            String type = key(r.get("teacherType"));
            if (type.equals("1") || type.equals("2")) {
                for (Map<String, Object> other : classTeachers.query("ciId", ct.get("ciId"), "teacherType", type)) {
                    classTeachers.set(other.get("ctId"), "teacherType", 0);
                }
            }
            return ok(classTeachers.set(ct.get("ctId"), "teacherType", type));
        });
        // {token, id = ctId}: the teacher no longer teaches that course in the class; 1 done, 0 none
        s.on("classTeacher/delete", r -> ok(classTeachers.delete(r.get("id")) ? 1 : 0));

        // ---- score sheets ----

        // {token, ssId, siId (0 any), rows, page}: a sheet's rows; ssId 0 and a siId: that student's sent scores with
        // their sheet's title and show type
        s.onUnlessTaken("studentScoreDetail/queryList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            if (r.getInt("ssId", 0) > 0) {
                Map<String, Object> sheet = scores.get(r.get("ssId"));
                if (sheet == null) return ok(out);
                Map<String, Object> filter = map("ssId", sheet.get("ssId"), "siId", r.getInt("siId", 0) > 0 ? r.get("siId") : "");
                for (Map<String, Object> d : scoreDetails.query(filter)) out.add(scoreView(students, d));
            } else if (r.getInt("siId", 0) > 0) {
                for (Map<String, Object> d : Table.sort(scoreDetails.query("siId", r.get("siId")), "ssdId", true)) {
                    Map<String, Object> sheet = scores.get(d.get("ssId"));
                    if (sheet == null || !"1".equals(key(sheet.get("isSend")))) continue;
                    Map<String, Object> row = scoreView(students, d);
                    row.put("title", str(sheet.get("title")));
                    row.put("showType", num(sheet.get("showType")));
                    row.put("scoreType", num(sheet.get("scoreType")));
                    out.add(row);
                }
            }
            return ok(page(out, r));
        });
        // {token, ssdId, ssId, siId, score, level}: true/false
        s.on("studentScoreDetail/update", r -> {
            Map<String, Object> d = scoreDetails.get(r.get("ssdId"));
            if (d == null || !key(d.get("ssId")).equals(key(r.get("ssId")))) return ok(false);
            return ok(scoreDetails.update(d.get("ssdId"), r.only("score", "level")));
        });
        // {token, teId, rows, page}: the teacher's score levels
        s.onUnlessTaken("scoreLevelSet/queryList", r -> ok(page(s.table("scoreLevelSet").query("teId", r.get("teId", "-")), r)));
        // {token, ssId, showType, isSend}: true/false
        s.onUnlessTaken("studentScore/update", r -> ok(scores.update(r.get("ssId"), r.except("token", "ssId"))));

        // ---- homework ----

        // {token, teId, positionName ("" any)}: the checked students of the classes the teacher teaches, with their class
        s.on("classInfo/queryClassStudentsList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            List<Object> seen = new ArrayList<Object>();
            for (Map<String, Object> ct : classTeachers.query("teId", r.get("teId", "-"), "positionName", r.get("positionName", ""))) {
                Map<String, Object> c = classes.get(ct.get("ciId"));
                if (c == null || seen.contains(key(c.get("ciId")))) continue;
                seen.add(key(c.get("ciId")));
                for (Map<String, Object> st : students.query("classId", c.get("ciId"))) {
                    if (str(st.get("checkTime")).isEmpty()) continue;
                    out.add(map("ciId", c.get("ciId"), "gradeNumber", c.get("gradeNumber"), "classNumber", c.get("classNumber"),
                            "classCode", str(c.get("classCode")), "teId", ct.get("teId"), "positionName", str(ct.get("positionName")),
                            "siId", st.get("siId"), "studentName", str(st.get("studentName")), "img", str(st.get("img")),
                            "studentNo", str(st.get("studentNo")), "studentTel", str(st.get("studentTel")),
                            "guardianTel", guardianTel(s, st)));
                }
            }
            return ok(out);
        });
        // {token, jsonStr = [{note, integral, isImg, isAudio, endTime, filePaths, sendName, sendTime, title, subject,
        // teId, recipientType = {"type":0,"recObj":ciId} | {"type":1,"recObj":"siId,siId"}}]}: data = how many were
        // set; each goes to every student named (the class's checked students for type 0)
        s.on("classTask/insertEx", r -> {
            List<Map<String, Object>> items = rowsFromJson(r.get("jsonStr", "[]"));
            int n = 0;
            for (Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
                Map<String, Object> to = rowFromJson(str(item.get("recipientType")));
                List<Map<String, Object>> group = new ArrayList<Map<String, Object>>();
                Object ciId = null;
                if (to != null && "0".equals(key(to.get("type")))) {
                    ciId = key(to.get("recObj"));
                    for (Map<String, Object> st : students.query("classId", ciId)) {
                        if (!str(st.get("checkTime")).isEmpty()) group.add(st);
                    }
                } else if (to != null) {
                    for (String id : str(to.get("recObj")).split(",")) {
                        Map<String, Object> st = id.trim().isEmpty() ? null : students.get(id.trim());
                        if (st != null) group.add(st);
                    }
                    if (!group.isEmpty()) ciId = key(group.get(0).get("classId"));
                }
                if (group.isEmpty() || str(item.get("note")).trim().isEmpty()) continue;
                List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
                if (item.get("filePaths") instanceof List) {
                    for (Object p : (List<?>) item.get("filePaths")) images.add(map("ImgPath", str(p)));
                }
                Map<String, Object> task = map("teId", key(item.get("teId")), "ciId", ciId, "sendName", str(item.get("sendName")),
                        "sendTime", str(item.get("sendTime")), "endTime", str(item.get("endTime")), "subject", str(item.get("subject")),
                        "title", str(item.get("title")), "note", str(item.get("note")), "integral", key(item.get("integral")),
                        "isImg", key(item.get("isImg")), "isAudio", key(item.get("isAudio")),
                        "recipientType", str(item.get("recipientType")), "taskAssignImages", images);
                Object ctId = tasks.insert(task).get("ctId");
                for (Map<String, Object> st : group) {
                    receives.insert(map("ctId", ctId, "siId", st.get("siId"), "completionTime", "", "imgList", "", "audioList", ""));
                }
                n++;
            }
            return ok(n);
        });
        // {token, ctId, rows, page}: the students the homework went to, with what they handed in
        s.on("classTaskReceive/queryList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> rc : receives.query("ctId", r.get("ctId", "-"))) {
                Map<String, Object> st = students.get(rc.get("siId"));
                rc.put("studentName", st == null ? "" : str(st.get("studentName")));
                rc.put("img", st == null ? "" : str(st.get("img")));
                rc.put("studentTel", st == null ? "" : str(st.get("studentTel")));
                rc.put("guardianTel", guardianTel(s, st));
                rc.put("completionTime", str(rc.get("completionTime")));
                rc.put("imgList", paths(rc.get("imgList"), "img"));
                rc.put("audioList", paths(rc.get("audioList"), "Audio"));
                out.add(rc);
            }
            return ok(page(out, r));
        });
        // {token, id = ctId}: the homework and what was handed in for it; 1 done, 0 none
        s.onUnlessTaken("classTask/delete", r -> {
            if (!tasks.delete(r.get("id"))) return ok(0);
            receives.deleteWhere(map("ctId", r.get("id")));
            return ok(1);
        });
        // {token, id = ctId, homework fields}: 1 done (the row keeps when: updateTime), 0 no such homework
        s.on("classTask/update", r -> {
            Map<String, Object> fields = r.except("token", "id");
            fields.put("updateTime", now());
            return ok(tasks.update(r.get("id"), fields) ? 1 : 0);
        });
        // {token, teId, siId, ciId, subject, rows, page}: a teacher's homework (teId; ciId and subject narrow it, 0/"" any)
        // or a student's (siId, with the student's own hand-in), newest first
        s.onUnlessTaken("classTask/queryListEx", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            boolean student = r.getInt("siId", 0) > 0;
            Map<String, Object> filter = map("teId", r.getInt("teId", 0) > 0 ? r.get("teId") : "",
                    "ciId", r.getInt("ciId", 0) > 0 ? r.get("ciId") : "", "subject", r.get("subject", ""));
            if (!student && filter.get("teId").equals("")) return ok(out);
            for (Map<String, Object> t : Table.sort(tasks.query(filter), "ctId", true)) {
                List<Map<String, Object>> handIns = receives.query("ctId", t.get("ctId"));
                int done = 0;
                Map<String, Object> mine = null;
                for (Map<String, Object> rc : handIns) {
                    if (!str(rc.get("completionTime")).isEmpty()) done++;
                    if (key(rc.get("siId")).equals(key(r.get("siId")))) mine = rc;
                }
                if (student && mine == null) continue;
                Map<String, Object> c = classes.get(t.get("ciId"));
                t.put("gradeNumber", c == null ? 0 : c.get("gradeNumber"));
                t.put("classNumber", c == null ? 0 : c.get("classNumber"));
                t.put("week", week(str(t.get("sendTime"))));
                t.put("sumNumber", handIns.size());
                t.put("readNumber", done);
                if (mine != null) {
                    t.put("ctrId", mine.get("ctrId"));
                    t.put("completionTime", str(mine.get("completionTime")));
                    t.put("taskImage", paths(mine.get("imgList"), "img"));
                    t.put("taskAudio", paths(mine.get("audioList"), "audio"));
                }
                out.add(t);
            }
            return ok(page(out, r));
        });
        // {token, teId, rows, page}: the teacher's message templates, newest first
        s.onUnlessTaken("notifiMessageTemplate/queryList", r -> {
            Table templates = s.table("notifiMessageTemplate");
            return ok(page(Table.sort(templates.query("teId", r.get("teId", "-")), templates.idField, true), r));
        });

        // ---- leave, repairs, the doctor ----

        // {token, ciId, siId, rows, page}: one student's leaves (siId), one class's (ciId), or with both 0 those of
        // the classes the token's teacher teaches; newest first
        s.onUnlessTaken("studentAttendance/queryList", r -> {
            Map<String, Object> filter = map("siId", r.getInt("siId", 0) > 0 ? r.get("siId") : "",
                    "ciId", r.getInt("ciId", 0) > 0 ? r.get("ciId") : "");
            List<Object> classIds = null;
            if (filter.get("siId").equals("") && filter.get("ciId").equals("")) {
                String owner = s.tokenOwner(r.get("token"));
                if (owner == null || !owner.startsWith("teacher:")) return fail("2", "请重新登录");
                classIds = new ArrayList<Object>();
                for (Map<String, Object> ct : classTeachers.query("teId", owner.substring(8))) classIds.add(key(ct.get("ciId")));
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> l : Table.sort(s.table("studentAttendance").query(filter), "saId", true)) {
                if (classIds == null || classIds.contains(key(l.get("ciId")))) out.add(studentLeaveView(l));
            }
            return ok(page(out, r));
        });
        // {token, siId, rows, page, searchType}: the school's sick leaves, 0 those the doctor has not looked at, 1 the others
        s.on("studentAttendance/queryListFromDoctor", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> l : Table.sort(s.table("studentAttendance").query("leaveType", 0), "saId", true)) {
                Map<String, Object> c = classes.get(l.get("ciId"));
                if (c == null || !key(c.get("siId")).equals(key(r.get("siId")))) continue;
                boolean looked = !key(l.get("isDoctorCheck")).isEmpty() && !"0".equals(key(l.get("isDoctorCheck")));
                if (looked == (r.getInt("searchType", 0) == 1)) out.add(studentLeaveView(l));
            }
            return ok(page(out, r));
        });

        // ---- school notices (the list and the readers: HeadmasterEndpoints) ----

        // {token, snmId, snmrId, teId, readTime}: the receiver has read the notice; true/false
        s.onUnlessTaken("schoolNotifiMessageRecipient/update", r -> {
            Map<String, Object> rc = receivers.get(r.get("snmrId"));
            if (rc == null || !key(rc.get("teId")).equals(key(r.get("teId")))) return ok(false);
            return ok(receivers.set(rc.get("snmrId"), "readTime", r.get("readTime", now())));
        });

        registerReviewsAndProfile();
    }

    // ---- helpers ----

    /** The school's approved teachers (only the workers, teacherIdentity 1, when asked), each with its courses. */
    private List<Map<String, Object>> staffOf(Object siId, boolean workers) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<String> seen = new ArrayList<String>();
        for (Map<String, Object> l : s.table("schoolStaff", "ssId").query("siId", siId == null ? "-" : siId)) {
            Map<String, Object> t = s.table("teacherInfo", "teId").get(l.get("teId"));
            if (t == null || str(l.get("checkTime")).isEmpty() || seen.contains(key(t.get("teId")))) continue;
            if (workers && !"1".equals(key(t.get("teacherIdentity")))) continue;
            seen.add(key(t.get("teId")));
            List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
            StringBuilder names = new StringBuilder();
            for (Map<String, Object> p : s.table("position").query("teId", t.get("teId"))) {
                courses.add(map("positionName", str(p.get("positionName"))));
                names.append(names.length() > 0 ? "," : "").append(str(p.get("positionName")));
            }
            out.add(map("teId", t.get("teId"), "name", str(t.get("name")), "mobileTel", str(t.get("mobileTel")),
                    "img", str(t.get("img")), "positionName", names.toString(), "positionList", courses));
        }
        return out;
    }

    private int setCheck(Table students, Req r, String checkTime) {
        Map<String, Object> st = students.get(r.get("siId"));
        if (st == null || !key(st.get("classId")).equals(key(r.get("ciId")))) return 0;
        return students.set(st.get("siId"), "checkTime", checkTime) ? 1 : 0;
    }

    private Map<String, Object> scoreView(Table students, Map<String, Object> d) {
        Map<String, Object> st = students.get(d.get("siId"));
        d.put("studentName", st == null ? "" : str(st.get("studentName")));
        d.put("studentNo", st == null ? "" : str(st.get("studentNo")));
        d.put("score", key(d.get("score")).isEmpty() ? 0 : d.get("score"));
        d.put("level", str(d.get("level")));
        return d;
    }

    /** 0 waiting to be sent out, 1 being repaired, 2 repaired and waiting for a check, 3 done (checked or closed). */
    private static int repairState(Map<String, Object> row) {
        if (!str(row.get("checkTime")).isEmpty()) return 3;
        if (!str(row.get("completionTime")).isEmpty()) return 2;
        if (!str(row.get("sendTime")).isEmpty()) return 1;
        return 0;
    }

    /** A repair report with the names and phones of who reported, sent, repaired and checked it, and its steps. */
    private Map<String, Object> repairView(Map<String, Object> row) {
        Map<String, Object> reporter = person(row.get("teId")), sender = person(row.get("sendMan"));
        Map<String, Object> worker = person(row.get("repairManId")), checker = person(row.get("checkMan"));
        Map<String, Object> school = s.table("schoolInfo").get(row.get("siId"));
        row.put("schoolName", school == null ? "" : str(school.get("schoolName")));
        row.put("bxName", reporter.get("name"));
        row.put("mobileTel", reporter.get("mobileTel"));
        row.put("pgName", sender.get("name"));
        row.put("pgmobileTel", sender.get("mobileTel"));
        row.put("grName", worker.get("name"));
        row.put("grmobileTel", worker.get("mobileTel"));
        row.put("shName", checker.get("name"));
        row.put("shmobileTel", checker.get("mobileTel"));
        row.put("repairManId", key(row.get("repairManId")).isEmpty() ? 0 : row.get("repairManId"));
        List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
        steps.add(step(row.get("repairTime"), reporter, "提交了报修", null));
        if (!str(row.get("sendTime")).isEmpty()) steps.add(step(row.get("sendTime"), sender, "派工给", worker));
        if (!str(row.get("completionTime")).isEmpty()) {
            steps.add(step(row.get("completionTime"), worker, "维修完成：" + str(row.get("completionResult")), null));
        }
        if (!str(row.get("checkTime")).isEmpty()) {
            steps.add(step(row.get("checkTime"), checker, str(row.get("completionTime")).isEmpty() ? "关闭了报修" : "验收了维修", null));
        }
        row.put("stateList", steps);
        return row;
    }

    private Map<String, Object> person(Object teId) {
        Map<String, Object> t = teId == null ? null : s.table("teacherInfo", "teId").get(teId);
        return map("name", t == null ? "" : str(t.get("name")), "mobileTel", t == null ? "" : str(t.get("mobileTel")));
    }

    private static Map<String, Object> step(Object time, Map<String, Object> who, String memo, Map<String, Object> to) {
        return map("Time", str(time), "Name", who.get("name"), "Tel", who.get("mobileTel"), "Memo", memo,
                "ToName", to == null ? "" : to.get("name"), "ToTel", to == null ? "" : to.get("mobileTel"));
    }

    /** A student's leave with the child's class, photo, the parent's phone and the images. */
    private Map<String, Object> studentLeaveView(Map<String, Object> l) {
        Map<String, Object> st = s.table("studentInfo", "siId").get(l.get("siId"));
        Map<String, Object> c = s.table("classInfo", "ciId").get(l.get("ciId"));
        l.put("leaveName", str(l.get("leaveName")).isEmpty() && st != null ? str(st.get("studentName")) : str(l.get("leaveName")));
        l.put("img", st == null ? "" : str(st.get("img")));
        l.put("guardianTel", guardianTel(s, st));
        l.put("gradeNumber", c == null ? 0 : c.get("gradeNumber"));
        l.put("classNumber", c == null ? 0 : c.get("classNumber"));
        l.put("classCode", c == null ? "" : str(c.get("classCode")));
        l.put("isApproval", num(l.get("isApproval")));
        l.put("isDoctorCheck", num(l.get("isDoctorCheck")));
        l.put("checkTime", str(l.get("checkTime")));
        l.put("imgList", paths(l.containsKey("imgList") ? l.get("imgList") : l.get("imgPath"), "img"));
        return l;
    }

    /** Paths given as a list (of paths or of rows) or comma-joined, as rows {field: path}. */
    private static List<Map<String, Object>> paths(Object value, String field) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o instanceof Map) {
                    Object p = null;
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        if (String.valueOf(e.getKey()).equalsIgnoreCase(field) || String.valueOf(e.getKey()).equalsIgnoreCase("imgPath")) p = e.getValue();
                    }
                    if (p != null) out.add(map(field, str(p)));
                } else if (!str(o).trim().isEmpty()) {
                    out.add(map(field, str(o).trim()));
                }
            }
            return out;
        }
        String text = str(value).trim();
        if (text.startsWith("[")) return paths(GSON.fromJson(text, List.class), field);
        for (String p : text.split(",")) if (!p.trim().isEmpty()) out.add(map(field, p.trim()));
        return out;
    }

    private static String week(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    private static List<Object> list(Object... items) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : items) out.add(o);
        return out;
    }

    /**
     * The teacher's tabs, reviews, leave, profile, notices to parents and score sheets. Rows as stored:
     * <ul>
     * <li>schoolStaff {ssId, teId, siId, checkTime}: a teacher's link to a school, approved once checkTime is set.</li>
     * <li>classTeacher {ctId, ciId, teId, teacherType (0, 1 head teacher, 2 assistant), positionName}; classInfo is seeded.</li>
     * <li>students: studentInfo {siId, scId (school), classId, studentName, studentNo, img, spId, checkTime}.</li>
     * <li>studentNotifiMessage {snmId, teId, sendName, sendTime, notifiMemo, recipientType} with one
     *     studentlNotifiMessageRecipient {snmrId, snmId, siId, teId, readTime} per student it went to.</li>
     * <li>teacherAttendance {taId, siId, teId, leaveTime, leaveName, leaveType, leaveNote, imgListUp, isApproval 0, checkTime ""}.</li>
     * <li>studentScore {ssId, teId, ciId, title, lesson, scoreType, showType} with one studentScoreDetail
     *     {ssdId, ssId, siId, score, level} per student of the class when the sheet was started.</li>
     * </ul>
     * Paths other areas' screens call too are registered only when no area listed earlier answers them.
     */
    private void registerReviewsAndProfile() {
        final Table teachers = s.table("teacherInfo", "teId");
        final Table staff = s.table("schoolStaff", "ssId");
        final Table classTeachers = s.table("classTeacher", "ctId");
        final Table schedules = s.table("classSchedule", "csId");
        final Table studentLeaves = s.table("studentAttendance", "saId");
        final Table teacherLeaves = s.table("teacherAttendance", "taId");
        final Table repairs = s.table("schoollogisticsRepair", "slrId");
        final Table certificates = s.table("teacherCertificate", "tcId");
        final Table notices = s.table("studentNotifiMessage", "snmId");
        final Table receivers = s.table("studentlNotifiMessageRecipient", "snmrId");
        final Table levels = s.table("scoreLevelSet", "slsId");
        final Table sheets = s.table("studentScore", "ssId");
        final Table scores = s.table("studentScoreDetail", "ssdId");

        // ---- reviewing the teachers who registered at the school ----

        // {token, siId, rows, page, checkState}: 1 the links waiting for review, 2 the reviewed ones, with the teacher's
        // name, phone, ID number and ID photos
        s.on("schoolStaff/checkList", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            boolean reviewed = "2".equals(r.get("checkState"));
            for (Map<String, Object> link : staff.query("siId", r.get("siId"))) {
                Map<String, Object> t = teachers.get(link.get("teId"));
                if (t == null || str(link.get("checkTime")).isEmpty() == reviewed) continue;
                for (String f : new String[]{"name", "mobileTel", "idNumber", "img", "jobNumber"}) link.put(f, str(t.get(f)));
                link.put("idImgList", t.get("idImgList") == null ? new ArrayList<Object>() : t.get("idImgList"));
                out.add(link);
            }
            return ok(page(out, r));
        });
        // {token, siId, teId}: approves the teacher at that school (sets checkTime); data 1, 0 when not registered there
        s.on("schoolStaff/updateCheck", r -> {
            Map<String, Object> link = staff.first("siId", r.get("siId"), "teId", r.get("teId"));
            return ok(link != null && staff.set(link.get("ssId"), "checkTime", now()) ? 1 : 0);
        });
        // {token, siId, teId}: the teacher asks to be reviewed again (checkTime cleared); data 1, 0 when not there
        s.on("schoolStaff/updateUnCheck", r -> {
            Map<String, Object> link = staff.first("siId", r.get("siId"), "teId", r.get("teId"));
            return ok(link != null && staff.set(link.get("ssId"), "checkTime", "") ? 1 : 0);
        });
        // {token, id=ssId}: removes the teacher from the school; data 1/0
        s.on("schoolStaff/delete", r -> ok(staff.delete(r.get("id")) ? 1 : 0));

        // ---- the "mine" tab and the profile ----

        // {token, id=teId}: the badges: newNotify unread school notices, repair an own repair report not yet checked,
        // attendance students' leave waiting in a class one teaches, sysNotify system messages to the token's owner
        // (a parent's too; the teacher named when there is no token)
        s.onUnlessTaken("teacherInfo/queryFromIdHintMessage", r -> {
            Object teId = r.get("id");
            int newNotify = 0;
            for (Map<String, Object> rec : s.table("schoolNotifiMessageRecipient", "snmrId").query("teId", teId)) {
                if (str(rec.get("readTime")).isEmpty()) newNotify = 1;
            }
            int repair = 0;
            for (Map<String, Object> rr : repairs.query("teId", teId)) if (str(rr.get("checkTime")).isEmpty()) repair = 1;
            int attendance = 0;
            for (Map<String, Object> l : studentLeaves.all()) {
                if (isZero(l.get("isApproval")) && teaches(teId, l.get("ciId"))) attendance = 1;
            }
            String owner = s.tokenOwner(r.get("token"));
            int sysNotify = s.table("sysNotifi", "snId").query("owner", owner != null ? owner : "teacher:" + key(teId)).isEmpty() ? 0 : 1;
            return ok(map("teId", teId, "newNotify", newNotify, "repair", repair, "attendance", attendance, "sysNotify", sysNotify));
        });
        // {token, id=teId}: the teacher's record with school name, classes (text) and courses
        s.onUnlessTaken("teacherInfo/queryFromIdEx", r -> {
            Map<String, Object> t = teachers.get(r.get("id"));
            if (t == null) return fail("1", "没有该老师");
            t.remove("pw");
            Map<String, Object> school = s.table("schoolInfo", "siId").get(t.get("siId"));
            t.put("schoolName", school == null ? "" : str(school.get("schoolName")));
            List<String> classes = new ArrayList<String>();
            for (Map<String, Object> ct : classTeachers.query("teId", t.get("teId"))) {
                Map<String, Object> c = s.table("classInfo").first("ciId", ct.get("ciId"));
                if (c == null || !key(c.get("siId")).equals(key(t.get("siId")))) continue;
                String name = grade(c.get("gradeNumber")) + key(c.get("classNumber")) + "班";
                if (!classes.contains(name)) classes.add(name);
            }
            t.put("classList", join(classes));
            List<Map<String, Object>> positions = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : s.table("position").query("teId", t.get("teId"))) {
                positions.add(map("positionName", str(p.get("positionName"))));
            }
            t.put("positionList", positions);
            if (!t.containsKey("integral")) t.put("integral", 0);
            return ok(t);
        });
        final Table children = s.table("teacherChildren");
        // {token, teId, name, sex, birthDay, domicile, workUnit}: data = the new id
        s.onUnlessTaken("teacherChildren/insert", r -> {
            if (r.get("name", "").trim().isEmpty()) return fail("1", "请输入姓名");
            return ok(children.insert(r.except("token")).get(children.idField));
        });
        // {token, teId, rows, page}
        s.onUnlessTaken("teacherChildren/queryList", r -> ok(page(children.query("teId", r.get("teId")), r)));
        // {token, teId, certificateType 0..6, certificateName, imgList=path, certificateLevel}: data = tcId
        s.onUnlessTaken("teacherCertificate/insert", r -> {
            if (r.get("certificateName", "").trim().isEmpty()) return fail("1", "请输入名称");
            Map<String, Object> row = r.except("token", "imgList");
            Map<String, Object> c = certificates.insert(row);
            List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
            if (!r.get("imgList", "").isEmpty()) {
                images.add(map("tcId", c.get("tcId"), "teId", r.get("teId"), "imgType", 3, "imgUrl", r.get("imgList")));
            }
            certificates.set(c.get("tcId"), "teacherImgList", images);
            return ok(c.get("tcId"));
        });
        // {token, teId, certificateType, rows, page}
        s.onUnlessTaken("teacherCertificate/queryList", r -> ok(page(certificates.query(r.only("teId", "certificateType")), r)));

        // ---- classes, timetables, templates ----

        // {jsonStr=[{ciId, teId, teacherType, positionName}]}: the classes one teaches a course in; data = how many were
        // new (0 when all of them were there already)
        s.on("classTeacher/insert", r -> {
            List<Map<String, Object>> given = rowsFromJson(r.get("jsonStr", "[]"));
            int added = 0;
            for (Map<String, Object> g : given) {
                Map<String, Object> row = map("ciId", key(g.get("ciId")), "teId", key(g.get("teId")),
                        "positionName", str(g.get("positionName")));
                if (s.table("classInfo").first("ciId", row.get("ciId")) == null || classTeachers.first(row) != null) continue;
                row.put("teacherType", key(g.get("teacherType")).isEmpty() ? "0" : key(g.get("teacherType")));
                classTeachers.insert(row);
                added++;
            }
            return ok(added);
        });
        // {token, ciId, img}: sets the class's timetable image; data = csId
        s.on("classSchedule/insert", r -> {
            if (r.get("img", "").isEmpty() || s.table("classInfo").first("ciId", r.get("ciId")) == null) return ok(0);
            Map<String, Object> row = schedules.first("ciId", r.get("ciId"));
            if (row != null) {
                schedules.set(row.get("csId"), "img", r.get("img"));
                return ok(row.get("csId"));
            }
            return ok(schedules.insert(map("ciId", r.get("ciId"), "img", r.get("img"))).get("csId"));
        });
        final Table templates = s.table("notifiMessageTemplate");
        // {token, teId, title, note}: data = the new id
        s.on("notifiMessageTemplate/insert", r -> {
            if (r.get("note", "").trim().isEmpty()) return fail("1", "请输入模板内容");
            Map<String, Object> row = r.except("token");
            row.put("createTime", now());
            return ok(templates.insert(row).get(templates.idField));
        });

        // ---- leave ----

        // {token, id=saId}: the sick note's photos are dropped, for the parent to send new ones; data 1/0
        s.onUnlessTaken("studentAttendanceImage/deleteEx", r -> ok(studentLeaves.set(r.get("id"), "imgPath", "") ? 1 : 0));
        // {token, siId, teId, leaveTime, leaveName, leaveType, leaveNote, imgListUp, beginTime, endTime}: data = taId
        s.on("teacherAttendance/insert", r -> {
            if (r.get("leaveNote", "").trim().isEmpty()) return fail("1", "请输入请假内容");
            Map<String, Object> row = r.except("token");
            row.put("isApproval", 0);
            row.put("checkTime", "");
            return ok(teacherLeaves.insert(row).get("taId"));
        });

        // ---- notices to parents ----

        // {token, teId, sendName, sendTime, notifiType, notifiMemo, recipientType={type 0: class recObj, 1: students
        // "siId,siId"}}: data = snmId, 0 when nobody would get it
        s.on("studentNotifiMessage/insert", r -> {
            if (r.get("notifiMemo", "").trim().isEmpty()) return fail("1", "请输入消息内容");
            Map<String, Object> to = rowFromJson(r.get("recipientType", "{}"));
            List<Map<String, Object>> students = new ArrayList<Map<String, Object>>();
            String obj = str(to == null ? null : to.get("recObj"));
            if (to != null && "0".equals(key(to.get("type")))) {
                for (Map<String, Object> st : s.table("studentInfo", "siId").query("classId", obj)) {
                    if (!str(st.get("checkTime")).isEmpty()) students.add(st);
                }
            } else {
                for (String id : obj.split(",")) {
                    Map<String, Object> st = id.trim().isEmpty() ? null : s.table("studentInfo", "siId").get(id.trim());
                    if (st != null) students.add(st);
                }
            }
            if (students.isEmpty()) return ok(0);
            Object snmId = notices.insert(r.except("token")).get("snmId");
            for (Map<String, Object> st : students) {
                receivers.insert(map("snmId", snmId, "siId", st.get("siId"), "teId", r.get("teId"), "readTime", ""));
            }
            return ok(snmId);
        });
        // ---- score sheets ----

        // {token, teId, levl, score (lowest), endScore (highest)}: data = slsId
        s.on("scoreLevelSet/insert", r -> {
            if (r.get("levl", "").isEmpty()) return fail("1", "请先选择等级");
            return ok(levels.insert(r.only("teId", "levl", "score", "endScore")).get("slsId"));
        });
        // {token, id=slsId}: data 1/0
        s.on("scoreLevelSet/delete", r -> ok(levels.delete(r.get("id")) ? 1 : 0));
        // {token, teId, ciId, addTime, isSend, showType, lesson, scoreType, title}: a sheet with one line per student
        // of the class; data = ssId
        s.on("studentScore/insert", r -> {
            if (s.table("classInfo").first("ciId", r.get("ciId")) == null) return ok(0);
            Object ssId = sheets.insert(r.except("token")).get("ssId");
            for (Map<String, Object> st : s.table("studentInfo", "siId").query("classId", r.get("ciId"))) {
                if (!str(st.get("checkTime")).isEmpty()) scores.insert(map("ssId", ssId, "siId", st.get("siId"), "score", 0, "level", ""));
            }
            return ok(ssId);
        });
        // {token, jsonArrayStr=[{ssdId, score, level}]}: true when every line was there
        s.on("studentScoreDetail/updateEx", r -> {
            List<Map<String, Object>> given = rowsFromJson(r.get("jsonArrayStr", "[]"));
            boolean all = true;
            for (Map<String, Object> g : given) {
                all &= scores.update(key(g.get("ssdId")), map("score", g.get("score"), "level", str(g.get("level"))));
            }
            return ok(all);
        });
    }

    // ---- helpers ----

    private boolean teaches(Object teId, Object ciId) {
        return !key(teId).isEmpty() && s.table("classTeacher", "ctId").first("teId", key(teId), "ciId", key(ciId)) != null;
    }

    private static boolean isZero(Object o) {
        return key(o).isEmpty() || "0".equals(key(o));
    }
}
