/*
 * Robolectric tests of the school-staff screens: the home tab's repair list, handing in a repair
 * result, editing my info, choosing work types, and the voice list of a homework. Each test first
 * builds its data through backend posts, mostly via the StaffScreens helpers, then logs in and
 * drives the screens. Each test checks the stub server's tables afterwards. Lists load
 * asynchronously, so rows and texts are awaited before they are tapped or compared. Screens
 * started for a result are opened by hand from the recorded intent, and their result is passed
 * back through Robolectric shadows.
 */
package com.dravero.youxiaobang.ui.schoolstaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolStaffListBean;
import com.dravero.youxiaobang.ui.main.SelectAreaActivity;
import com.dravero.youxiaobang.ui.main.SelectCityActivity;
import com.dravero.youxiaobang.ui.main.SelectProvinceActivity;
import com.dravero.youxiaobang.ui.main.SelectSchoolActivity;
import com.dravero.youxiaobang.ui.main.StartSelectSchoolActivity;
import com.dravero.youxiaobang.ui.main.TeacherWaitApprovalActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.AddJobActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.RepairResultActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffEditInfoActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMyInfoActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SelectJobActivity;
import com.dravero.youxiaobang.ui.teacher.TeacherSwitchCampusActivity;
import com.dravero.youxiaobang.ui.teacher.activities.HomeworkDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.HomeworkHistoryActivity;
import com.dravero.youxiaobang.views.VoiceImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import custom.base.utils.StorageUtil;

/** The staff's main screen, a repair's result, my info, my work types, the shared voice list. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest extends StaffScreens {

    /** The home tab lists the repairs sent to this worker (not another's); one is accepted; the mine tab. */
    @Test
    public void aRepairSentToMeIsAcceptedOnTheHomeTab() throws Exception {
        String phone = newPhone();
        // Two workers and one teacher belong to the same school, and one repair is sent to each
        // worker, so the home list must show only the one sent to me.
        int me = member(phone, 1, "张师傅");
        int other = member(newPhone(), 1, "刘师傅");
        int teacher = member(newPhone(), 0, "王老师");
        int mine = repairSent(teacher, "三楼教室灯坏了", me);
        repairSent(teacher, "操场水管漏水", other);

        SchoolStaffMainActivity main = logIn(phone);
        // Each home row reads as the school name, a full-width colon, then the repair memo.
        waitForRows(main, R.id.recycler_view, R.id.content, Collections.singletonList(schoolName(SCHOOL) + "：三楼教室灯坏了"));
        // The first tap on the row's button accepts the task, which sets receivingTime; the button
        // then switches to the result-upload label.
        tapRow(main, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1);
        waitUntil("the task is accepted", () -> repair(mine).get("receivingTime") != null);
        waitUntil("the result can be handed in", () -> "上传维修结果".equals(
                ((TextView) rowView(main, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1)).getText().toString()));
        // The second tap opens the result screen with the repair passed as a serialized
        // SchoolStaffListBean under "data".
        tapRow(main, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1);
        assertEquals(mine, ((SchoolStaffListBean) startedIntent(RepairResultActivity.class).getSerializableExtra("data")).getSlrId());

        // The mine tab loads the worker's details asynchronously, so the name is awaited before
        // the school name is read.
        tap(main, R.id.school_staff_main_tab_rb2);
        waitForText(main, R.id.name, "张师傅");
        assertEquals(schoolName(SCHOOL), ((TextView) main.findViewById(R.id.school_name)).getText().toString());
        // Switching campus from the staff tab starts the switch screen with type "staff" and
        // stores "staff_switch" in CacheUtils under selectSchoolType.
        tap(main, R.id.school_staff_mine_switch_xq);
        assertEquals("staff", startedIntent(TeacherSwitchCampusActivity.class).getStringExtra("type"));
        assertEquals("staff_switch", CacheUtils.getInstance().getString("selectSchoolType"));
    }

    /** The result of an accepted repair is handed in with a photo; without a text it is refused. */
    @Test
    public void theResultIsHandedInWithAPhoto() throws Exception {
        String phone = newPhone();
        // The teacher is registered before the worker because of argument evaluation order; the
        // repair is then sent to the worker.
        int slrId = repairSent(member(newPhone(), 0, "王老师"), "三楼教室灯坏了", member(phone, 1, "张师傅"));
        SchoolStaffMainActivity main = logIn(phone);
        // The task has to be accepted first, which flips the button label, before the same button
        // opens the result screen.
        tapRow(main, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1);
        waitUntil("the task is accepted", () -> "上传维修结果".equals(
                ((TextView) rowView(main, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1)).getText().toString()));
        tapRow(main, R.id.recycler_view, 0, R.id.school_staff_home_page_item_btn1);
        RepairResultActivity result = follow(RepairResultActivity.class);
        assertEquals(schoolName(SCHOOL) + "：三楼教室灯坏了", ((TextView) result.findViewById(R.id.content)).getText().toString());

        // An empty result is refused, and the repair row stays without a completionTime.
        tap(result, R.id.repair_result_confirm_btn);
        waitForToast("请输入维修结果");
        assertNull(repair(slrId).get("completionTime"));

        // The first image cell starts the picker, and the upload toast confirms the photo reached
        // the backend before the text is typed.
        tapRow(result, R.id.repair_result_img_rv, 0, R.id.select_image_item_iv);
        pickPhotos(result, "fixed.png");
        waitForToast("上传成功");
        type(result, R.id.repair_result_edittext, "换了新灯管");
        tap(result, R.id.repair_result_confirm_btn);
        waitForToast("已提交");
        Map<String, Object> row = repair(slrId);
        assertEquals("换了新灯管", row.get("completionResult"));
        // completionPerson holds the worker's registered name, not a typed value.
        assertEquals("张师傅", row.get("completionPerson"));
        // The stored path must start with upload/ and end with fixed.png, with no whitespace in
        // between.
        assertTrue(String.valueOf(row.get("imgListLastUp")).matches("upload/\\S+fixed\\.png"));
        assertTrue(result.isFinishing());
    }

    /** My info from the mine tab: the name and phone edited on their own screen, a work type un-ticked, gender, work mode and avatar. */
    @Test
    public void myInfoIsChanged() throws Exception {
        String phone = newPhone();
        int school = newSchool();  // its work types are not those the registration test expects
        int me = register(phone, 1, school, "张师傅");
        // The school gets two work types, and the worker's position row lists both names
        // comma-joined.
        post("workersPosition/insert", "siId", String.valueOf(school), "positionName", "水电工");
        post("workersPosition/insert", "siId", String.valueOf(school), "positionName", "木工");
        post("position/insert", "teId", me, "positionName", "水电工,木工"); // chosen at registration
        SchoolStaffMainActivity main = logIn(phone);
        tap(main, R.id.school_staff_main_tab_rb2);
        tap(main, R.id.school_staff_mine_my_info);
        SchoolStaffMyInfoActivity info = follow(SchoolStaffMyInfoActivity.class);
        waitForText(info, R.id.name_tv, "张师傅");
        assertEquals(phone, ((TextView) info.findViewById(R.id.phone_tv)).getText().toString());

        // The name edit screen opens pre-filled with the current name and finishes after a
        // successful save.
        tap(info, R.id.name);
        SchoolStaffEditInfoActivity edit = follow(SchoolStaffEditInfoActivity.class);
        assertEquals("张师傅", ((TextView) edit.findViewById(R.id.edit_text)).getText().toString());
        type(edit, R.id.edit_text, "张建国");
        tap(edit, R.id.button);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // The phone row opens the same edit screen pre-filled with the phone, and a fresh number
        // replaces it.
        tap(info, R.id.phone_rl);
        SchoolStaffEditInfoActivity tel = follow(SchoolStaffEditInfoActivity.class);
        assertEquals(phone, ((TextView) tel.findViewById(R.id.edit_text)).getText().toString());
        String newTel = newPhone();
        type(tel, R.id.edit_text, newTel);
        tap(tel, R.id.button);
        waitForToast("修改成功");

        tap(info, R.id.job_rl);  // 木工 un-ticked: the worker's work types are those left ticked
        SelectJobActivity jobs = follow(SelectJobActivity.class);
        // Rows are awaited by text before the tap, because tapRow finds the row by the name text.
        waitForRow(jobs, R.id.select_job_rv, R.id.ke_cheng_list_item_name, "木工");
        tapRow(jobs, R.id.select_job_rv, R.id.ke_cheng_list_item_name, "木工", R.id.ke_cheng_list_item_ll);
        tap(jobs, R.id.select_job_confirm_btn);
        waitUntil("the screen closes", jobs::isFinishing);
        // After confirming, exactly one position row remains for the worker, holding only the type
        // still ticked.
        assertEquals("水电工", server.table("position").first("teId", me).get("positionName"));
        assertEquals(1, server.table("position").query("teId", me).size());

        // The gender dialog's item at position 1 is clicked, which the final check expects to
        // store the second option as sex.
        tap(info, R.id.gender_rl);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        // Tapping the company work-mode option is expected to store workMode 1.
        tap(info, R.id.school_staff_my_info_work_type_company);
        tap(info, R.id.head_img);
        pickPhotos(info, "me.png");
        // The avatar counts as saved once the teacher row's img holds an uploaded path.
        waitUntil("the avatar is stored", () -> String.valueOf(server.table("teacherInfo").get(me).get("img")).startsWith("upload/"));
        // The info screen must show the new phone and the remaining work type after the edits
        // return.
        waitForText(info, R.id.phone_tv, newTel);
        waitForText(info, R.id.job_tv, "水电工");
        Map<String, Object> t = server.table("teacherInfo").get(me);
        assertEquals("张建国", t.get("name"));
        assertEquals("女", t.get("sex"));
        assertEquals("1", String.valueOf(t.get("workMode")));
    }

    /**
     * The worker logs in, then leaveAsTabOpens is given a freshly set-up main screen and the mine
     * tab's id. The test has no assertion of its own, so it passes unless that helper or the
     * screen throws.
     */
    @Test
    public void leavingMineBeforeMyInfoArrivesReportsNothing() throws Exception {
        String phone = newPhone();
        member(phone, 1, "张师傅");
        login(4, phone, "secret1");
        // The main screen is only checked as started, not followed, since a separately built one
        // is used below.
        startedIntent(SchoolStaffMainActivity.class);
        leaveAsTabOpens(Robolectric.buildActivity(SchoolStaffMainActivity.class).setup(), R.id.school_staff_main_tab_rb2);
    }

    /** A work type whose name lies inside a chosen one's (电工 in 水电工) is not ticked, so confirming keeps the choice. */
    @Test
    public void aWorkTypeInsideAChosenOneIsNotTicked() throws Exception {
        String phone = newPhone();
        int school = newSchool();
        int me = register(phone, 1, school, "张师傅");
        // Both work types exist at the school, but only 水电工 is recorded as the worker's choice.
        post("workersPosition/insert", "siId", String.valueOf(school), "positionName", "水电工");
        post("workersPosition/insert", "siId", String.valueOf(school), "positionName", "电工");
        post("position/insert", "teId", me, "positionName", "水电工");
        SchoolStaffMainActivity main = logIn(phone);
        tap(main, R.id.school_staff_main_tab_rb2);
        tap(main, R.id.school_staff_mine_my_info);
        SchoolStaffMyInfoActivity info = follow(SchoolStaffMyInfoActivity.class);
        waitForText(info, R.id.job_tv, "水电工");
        tap(info, R.id.job_rl);
        SelectJobActivity jobs = follow(SelectJobActivity.class);
        // The job list is awaited with both rows, then confirmed without any tap.
        waitForRows(jobs, R.id.select_job_rv, R.id.ke_cheng_list_item_name, Arrays.asList("水电工", "电工"));
        tap(jobs, R.id.select_job_confirm_btn);
        waitUntil("the screen closes", jobs::isFinishing);
        // Confirming untouched must leave exactly one row still named 水电工; a second row or a
        // changed name would mean 电工 came up ticked.
        assertEquals(1, server.table("position").query("teId", me).size());
        assertEquals("水电工", server.table("position").first("teId", me).get("positionName"));
    }

    /** At registration the worker chooses from the chosen school's work types, after adding one. */
    @Test
    public void workTypesAreChosenAtRegistration() throws Exception {
        post("workersPosition/insert", "siId", String.valueOf(SCHOOL), "positionName", "水电工"); // added by another worker
        post("workersPosition/insert", "siId", "1", "positionName", "保安");                     // another school's
        String phone = newPhone();
        // Registering with 4 through the screens leads to school selection; province row 1 then
        // row 0 below reaches the district that lists school SCHOOL first.
        registerThroughScreens(4, phone, "secret1");
        StartSelectSchoolActivity start = follow(StartSelectSchoolActivity.class);
        tap(start, R.id.start_select_school_add_rl);
        tapRow(follow(SelectProvinceActivity.class), R.id.select_province_rv, 1, R.id.select_area_item_rl);
        tapRow(follow(SelectCityActivity.class), R.id.select_city_rv, 0, R.id.select_area_item_rl);
        tapRow(follow(SelectAreaActivity.class), R.id.select_area_rv, 0, R.id.select_area_item_rl);
        SelectSchoolActivity school = follow(SelectSchoolActivity.class);
        waitForRows(school, R.id.school_list_rv, R.id.school_list_item_tv, Arrays.asList(schoolName(SCHOOL), "西湖云栖中学"));
        tapRow(school, R.id.school_list_rv, 0, R.id.select_area_item_rl);
        tap(follow(StartSelectSchoolActivity.class), R.id.start_select_school_button);

        SelectJobActivity jobs = follow(SelectJobActivity.class);
        // Only the chosen school's work type is listed, not the one added for school 1.
        waitForRows(jobs, R.id.select_job_rv, R.id.ke_cheng_list_item_name, Collections.singletonList("水电工"));
        // The add screen is started for a result and opened by hand from the recorded intent;
        // after a successful add, its own result code and intent are passed back to the job list.
        tap(jobs, R.id.select_job_add_tv);
        Intent toAdd = startedIntent(AddJobActivity.class);
        AddJobActivity add = open(AddJobActivity.class, toAdd);
        type(add, R.id.add_ke_cheng_et, "木工");
        tap(add, R.id.button);
        waitForToast("添加成功");
        shadowOf(jobs).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The job list reloads with the new type appended after the existing one.
        waitForRows(jobs, R.id.select_job_rv, R.id.ke_cheng_list_item_name, Arrays.asList("水电工", "木工"));

        // Only row 1 is ticked, so the single position row stored for the new worker holds 木工.
        tapRow(jobs, R.id.select_job_rv, 1, R.id.ke_cheng_list_item_ll);
        tap(jobs, R.id.select_job_confirm_btn);
        startedIntent(SchoolStaffMainActivity.class);
        Object teId = server.table("teacherInfo").first("mobileTel", phone).get("teId");
        assertEquals(1, server.table("position").query("teId", teId, "positionName", "木工").size());
        assertEquals(1, server.table("position").query("teId", teId).size());
    }

    /** The voice list of a handed-in homework downloads the child's clip from the backend and plays it. */
    @Test
    public void aVoiceAnswerIsDownloadedAndPlayed() throws Exception {
        String phone = newPhone();
        int teacher = member(phone, 0, "李老师");
        // The teacher is attached to the first class found for the school, through a one-element
        // JSON array.
        Object ciId = server.table("classInfo").first("siId", SCHOOL).get("ciId");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + teacher + ",\"teacherType\":1,\"positionName\":\"语文\"}]");
        String parent = newPhone();
        String spId = String.valueOf(registerParent(parent, "secret1"));
        // The child's returned id is passed as siId to classStudents/updateCheck along with the
        // class id, as the backend's parameters stand.
        String child = post("studentInfo/insert", "spId", spId, "scId", String.valueOf(SCHOOL), "classId", String.valueOf(ciId),
                "studentName", "小明", "sex", "男", "birthDay", "2018-05");
        post("classStudents/updateCheck", "ciId", String.valueOf(ciId), "siId", child);
        // The task asks for audio only, and its recipientType is a JSON string nested inside the
        // JSON, hence the double escaping, naming the class as recipient.
        post("classTask/insertEx", "jsonStr", "[{\"note\":\"朗读课文\",\"integral\":1,\"isImg\":0,\"isAudio\":1,\"sendTime\":\"2024-05-06 08:00:00\",\"endTime\":\"2024-05-07 08:00:00\",\"teId\":" + teacher
                + ",\"subject\":\"语文\",\"sendName\":\"李老师\",\"title\":\"\",\"recipientType\":\"{\\\"type\\\":0,\\\"recObj\\\":\\\"" + ciId + "\\\"}\"}]");
        Object ctId = server.table("classTask").first("note", "朗读课文").get("ctId");
        byte[] words = "the child reads".getBytes(StandardCharsets.UTF_8);
        // The clip is uploaded under the .amr name and its returned path is recorded as the
        // child's audio answer.
        post("classTaskReceive/updateComplete", "siId", child, "ctId", String.valueOf(ctId), "imgList", "",
                "audioList", upload("read.amr", words));

        login(3, phone, "secret1");
        startedIntent(TeacherWaitApprovalActivity.class); // not approved yet: the screens are opened directly
        HomeworkHistoryActivity history = open(HomeworkHistoryActivity.class);
        waitForRows(history, R.id.recycler_view, R.id.content, Collections.singletonList("朗读课文"));
        tapRow(history, R.id.recycler_view, 0, R.id.item_view);
        HomeworkDetailActivity detail = follow(HomeworkDetailActivity.class);
        // A one-element array lets the polling lambda pass out the row it finds.
        final View[] clip = new View[1];
        // The voice list is nested inside the first homework row, and its holder is absent until
        // laid out, so the lambda keeps returning false until both exist.
        waitUntil("the clip is listed", () -> {
            RecyclerView clips = (RecyclerView) rowView(detail, R.id.teacher_my_class_rv, 0, R.id.homework_finish_list_item_voice_recyclerview);
            RecyclerView.ViewHolder h = clips == null ? null : clips.findViewHolderForAdapterPosition(0);
            clip[0] = h == null ? null : h.itemView;
            return clip[0] != null;
        });
        assertEquals("点击播放", ((TextView) clip[0].findViewById(R.id.view_voice_item_time)).getText().toString());
        // The media info has to be provided before the click, so the player that the click
        // prepares finds a clip with that duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // a 3 s clip
        clip[0].performClick();

        VoiceImageView icon = (VoiceImageView) clip[0].findViewById(R.id.view_voice_item_icon);
        // The icon animates while playing; when playback ends, the time text shows the duration
        // with a closing quote mark and the animation is cleared.
        waitUntil("the clip plays", () -> icon.getAnimation() != null);
        TextView time = (TextView) clip[0].findViewById(R.id.view_voice_item_time);
        waitUntil("the clip has played", () -> "3”".equals(time.getText().toString()) && icon.getAnimation() == null);
        // The download is saved under the directory that StorageUtil gives for type 4, and exactly
        // one .amr file there must hold the uploaded bytes.
        File[] saved = new File(StorageUtil.getDirByType(4)).listFiles((d, n) -> n.endsWith(".amr"));
        assertEquals(1, saved.length);
        assertTrue(Arrays.equals(words, Files.readAllBytes(saved[0].toPath())));
    }
}
