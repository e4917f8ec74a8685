/*
 * Drives the parent's child screens under Robolectric against the test backend. It covers adding a
 * second child with avatar, gender, school and class, editing that child while it waits, and
 * switching to it once accepted. It also covers the per-child timetable tabs and the child's
 * profile with its household type, awards and a request to join another class. Each test builds a
 * family and signs in, then walks the screens by tapping views and opening the activity each
 * started intent names. Assertions read either the views or the backend's tables. The add, modify
 * and recheck forms all use the chooseSchool and chooseClass helpers, so all three must carry the
 * same picker and class-text view ids.
 */
package com.dravero.youxiaobang.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolListBean;
import com.dravero.youxiaobang.ui.student.activities.AddChildActivity;
import com.dravero.youxiaobang.ui.student.activities.ChildProfileActivity;
import com.dravero.youxiaobang.ui.student.activities.ModifyStudentInfoActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectChildActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectStudentClassActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentAddAwardActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentRecheckActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentStartSelectSchoolActivity;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timetable tab, choosing and adding children, the child's profile. */
@RunWith(RobolectricTestRunner.class)
public class ChildTest extends StudentScreens {

    /** The school list hands its choice back to the school screen, which gives it to the form it was opened from. */
    private void chooseSchool(Activity form, int siId, String name) {
        // Tapping the form's school picker must start the school screen. No school is picked from
        // a list: a bean is built from JSON with Gson and handed to a fresh school screen as its
        // "data" extra.
        tap(form, R.id.add_child_select_school);
        startedIntent(StudentStartSelectSchoolActivity.class);
        // For chooseSchool(add, 1, name) the JSON becomes {"siId":1,"schoolName":name}, so only
        // the id and the name are set on the bean.
        SchoolListBean school = new Gson().fromJson("{\"siId\":" + siId + ",\"schoolName\":\"" + name + "\"}", SchoolListBean.class);
        StudentStartSelectSchoolActivity pick = open(StudentStartSelectSchoolActivity.class,
                new Intent(app, StudentStartSelectSchoolActivity.class).putExtra("data", school));
        // Unlike chooseClass, no result is fed back afterwards. The form learns the school from
        // this confirm tap alone, which the modify test checks by reading the form's school text
        // straight after.
        tap(pick, R.id.start_select_school_button);
    }

    /** Picks class n (0-based) of the first grade; returns what the form shows. */
    private String chooseClass(Activity form, int n) {
        tap(form, R.id.add_child_select_class);
        // The started intent is kept so that the class screen's result can later be delivered
        // against this same request.
        Intent asked = startedIntent(SelectStudentClassActivity.class);
        SelectStudentClassActivity classes = open(SelectStudentClassActivity.class, asked);
        // Row n must exist before it is tapped. For n = 1, at least two class rows have to load.
        waitUntil("the classes", () -> rowTexts(classes, R.id.select_class_rv2, R.id.teacher_select_class_right_item_tv).size() > n);
        tapRow(classes, R.id.select_class_rv2, n, R.id.teacher_select_class_right_item_view);
        tap(classes, R.id.button);
        // The class screen's result intent is handed to the form by hand, paired with the original
        // request, because Robolectric does not deliver it on its own.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        // Lets the form handle the result before its class text is read back.
        settle();
        return text(form, R.id.add_child_class_tv);
    }

    /** A second child added (avatar, gender, school, class), edited while it waits, then switched to. */
    @Test
    public void parentAddsEditsAndSwitchesToAChild() throws Exception {
        // The family's existing child is named by the argument, and addChildScreen waits for that
        // name in the list.
        Family f = family("大宝");
        AddChildActivity add = addChildScreen(f, "大宝");
        tap(add, R.id.add_child_head_img_rl);
        pickPhotos(add, "face.png");
        // The avatar goes through UCrop: the output URI is taken from the crop request, a 2×2 PNG
        // is written there as the cropper would, and RESULT_OK is returned with the same URI.
        Intent crop = startedIntent(UCropActivity.class);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(out.getPath()).toPath(), png(2, 2));
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitUntil("the avatar is up", () -> add.findViewById(R.id.head_img).getVisibility() == View.VISIBLE);
        type(add, R.id.name_et, "二宝");
        tap(add, R.id.gender_tv);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        chooseSchool(add, 1, "天河晨光小学");
        // Index 1 in school 1's first grade must read back as grade one, class 2.
        assertEquals("一年级2班", chooseClass(add, 1));
        tap(add, R.id.button);
        waitForToast("添加成功");

        // The new child is listed now, but tapping it leads to the edit screen rather than
        // switching, since it has not been accepted.
        ModifyStudentInfoActivity modify = openChild(SelectChildActivity.class, "二宝", ModifyStudentInfoActivity.class);
        // The stored data must finish loading before the name is overwritten, or the load could
        // replace the typed text.
        waitUntil("the child's data", () -> text(modify, R.id.name_et).equals("二宝"));
        type(modify, R.id.name_et, "二宝贝");
        chooseSchool(modify, 2, "天河启明中学");
        assertEquals("天河启明中学", text(modify, R.id.add_child_school_tv));
        assertEquals("七年级1班", chooseClass(modify, 0));
        tap(modify, R.id.button);
        waitForToast("提交成功");
        // The child is found by parent and new name. The sex chosen when adding survives the edit,
        // checkTime stays empty while it awaits acceptance, and the school is the edited one.
        Map<String, Object> second = server.table("studentInfo").first("spId", f.spId, "studentName", "二宝贝");
        assertEquals("女", second.get("sex"));
        assertEquals("", second.get("checkTime"));
        assertEquals("天河启明中学", second.get("schoolName"));

        // Accepting the child with the class and school the backend stored: classId goes through
        // toString and parseInt, while siId is cast straight to Integer.
        f.accept(Integer.parseInt(second.get("classId").toString()), (Integer) second.get("siId"));
        // Once accepted, the same row switches to the child and lands on the main screen.
        StudentMainActivity main = openChild(SelectChildActivity.class, "二宝贝", StudentMainActivity.class);
        assertEquals("二宝贝", text(main, R.id.student_home_name));
    }

    /** A class chosen in one school does not stay chosen when another school is chosen after it. */
    @Test
    public void anotherSchoolDropsTheClassChosenBefore() throws Exception {
        Family f = family("大明");
        AddChildActivity add = addChildScreen(f, "大明");
        type(add, R.id.name_et, "小明");
        chooseSchool(add, 1, "天河晨光小学");
        assertEquals("一年级2班", chooseClass(add, 1));
        // Choosing school 2 after a class in school 1 must leave the class text empty.
        chooseSchool(add, 2, "天河启明中学");
        assertEquals("", text(add, R.id.add_child_class_tv));
        tap(add, R.id.button);
        // Submitting then stops on the phone with the choose-a-class toast.
        waitForToast("请选择班级");
    }

    /** Opens the list screen again and taps the child's row; returns the screen that row leads to. */
    private <T extends Activity> T openChild(Class<SelectChildActivity> list, String name, Class<T> next) {
        // A fresh list screen reloads the children the backend holds now. The named row is waited
        // for, then tapped.
        SelectChildActivity select = open(list, new Intent(app, list));
        waitForRow(select, R.id.select_child_rv, R.id.select_child_item_name, name);
        tapRow(select, R.id.select_child_rv, R.id.select_child_item_name, name, R.id.select_child_item_view);
        return follow(next);
    }

    /** One timetable tab per accepted child; each tab shows its own child's class timetable. */
    @Test
    public void timetableTabShowsEachAcceptedChildsTimetable() throws Exception {
        Family f = family("甲");
        // Two more class ids in 1..4, distinct from ciId and from each other while ciId is in that
        // range. For ciId 1, second is 2 and third is 3; for ciId 4, second is 1 and third is 2.
        int second = f.ciId % 4 + 1, third = second % 4 + 1;
        // Only the third child is accepted, so together with the family's own child two timetable
        // tabs are expected.
        f.addChild("乙", second, false);
        f.addChild("丙", third, true);
        // Timetables are posted for the family's class and the third child's class; the unaccepted
        // second child has none.
        post("classSchedule/insert", "ciId", f.ciId, "img", upload(2, 2));
        post("classSchedule/insert", "ciId", third, "img", upload(2, 2));
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb2);
        waitUntil("two tabs", () -> rowTexts(main, R.id.student_kb_tab_rv, R.id.ke_biao_tab_item_title).size() == 2);
        // Tab titles are the child's name plus the timetable suffix, the family's own child first.
        assertEquals("[甲课表, 丙课表]", rowTexts(main, R.id.student_kb_tab_rv, R.id.ke_biao_tab_item_title).toString());

        tapRow(main, R.id.student_kb_tab_rv, 1, R.id.ke_biao_tab_item_rl);
        // The tap is confirmed through the backend: the last classSchedule query's id must equal
        // the third class id, compared as a string.
        waitUntil("the second child's timetable", () -> String.valueOf(third).equals(lastSent("classSchedule/queryFromCiId", "id")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.image).getVisibility());
    }

    /** The profile, the household type, an award added, and asking to be accepted in another class. */
    @Test
    public void profileAwardsAndAskingAnotherClass() throws Exception {
        Family f = family("小军");
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        tap(main, R.id.student_mine_my_profile);
        ChildProfileActivity profile = follow(ChildProfileActivity.class);
        // Profile views are addressed by index: tv5 holds the school and tv8 the child's name.
        waitUntil("the profile", () -> text(profile, R.id.child_profile_item_tv5).equals("天河晨光小学"));
        assertEquals("小军", text(profile, R.id.child_profile_item_tv8));
        tap(profile, R.id.hu_kou_type_three_btn);
        // The third household-type button is saved at once, as studentIdType "2".
        waitUntil("the household type is kept", () -> "2".equals(server.table("studentInfo").get(f.siId).get("studentIdType")));

        tap(profile, R.id.button);
        StudentAddAwardActivity award = follow(StudentAddAwardActivity.class);
        tap(award, R.id.linear_layout);
        pickPhotos(award, "award.png");
        waitUntil("the picture is up", () -> award.findViewById(R.id.image_view).getVisibility() == View.VISIBLE);
        type(award, R.id.content_et, "三好学生");
        tap(award, R.id.button);
        // Saving closes the award screen. The backend row's img must then be a path under upload/.
        waitUntil("the award is added", award::isFinishing);
        assertTrue(server.table("studentAwards").first("siId", f.siId, "title", "三好学生").get("img").toString().startsWith("upload/"));

        tap(profile, R.id.recheck_button);
        // Asking for another class goes through a confirm dialog before the recheck screen opens.
        tap(dialog(), R.id.register_dialog_confirm_btn);
        StudentRecheckActivity recheck = follow(StudentRecheckActivity.class);
        // Any class other than the current one: 2 if the child is in class 1, otherwise 1.
        int other = f.ciId == 1 ? 2 : 1;
        // Class ids map to rows by subtracting one, so class 2 is row 1.
        chooseClass(recheck, other - 1);
        tap(recheck, R.id.button);
        follow(SelectChildActivity.class);
        Map<String, Object> child = server.table("studentInfo").get(f.siId);
        // The child moves to the new class and its checkTime is cleared, so it awaits acceptance
        // again.
        assertEquals(String.valueOf(other), String.valueOf(child.get("classId")));
        assertEquals("", child.get("checkTime"));
    }

    /** The family's parent signed in, from the home tab's child name to adding a second child. */
    private AddChildActivity addChildScreen(Family f, String child) throws Exception {
        // The home tab's child name opens the list of children.
        tap(login(f), R.id.child_home_name_ll);
        SelectChildActivity select = follow(SelectChildActivity.class);
        waitForRow(select, R.id.select_child_rv, R.id.select_child_item_name, child);
        // With one child in row 0, row 1 is the entry that opens the add form.
        tapRow(select, R.id.select_child_rv, 1, R.id.select_child_item_view);
        return follow(AddChildActivity.class);
    }
}
