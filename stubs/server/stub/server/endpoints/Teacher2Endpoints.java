// Stand-in for the backend ("mobileServer"): the endpoints of the teacher screens, part 2.
package stub.server.endpoints;

import static stub.server.Handlers.page;
import static stub.server.Reply.fail;
import static stub.server.Reply.ok;
import static stub.server.Rows.grade;
import static stub.server.Rows.join;
import static stub.server.Rows.key;
import static stub.server.Rows.now;
import static stub.server.Rows.rowFromJson;
import static stub.server.Rows.rowsFromJson;
import static stub.server.Rows.str;
import static stub.server.Table.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.Endpoints;
import stub.server.MobileServer;
import stub.server.Table;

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
public final class Teacher2Endpoints implements Endpoints {
    private MobileServer s;

    @Override
    public void register(final MobileServer server) {
        this.s = server;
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
