/*
 * A teacher starts a class score sheet, sets score-level bands, and enters a score and a level for
 * each student; a separate test opens a student's profile with an award. The tests check the sheet
 * title, the band list and the saved detail rows in the backend. The input screen is opened from
 * the Intent the start screen fired, and it is reopened after the bands change so that it loads
 * the new bands. Students are added with child() before the teacher logs in.
 */
package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.activities.ScoreDetailActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SetScoreLevelActivity;
import com.dravero.youxiaobang.ui.teacher.activities.StudentProfileInClassActivity;
import com.dravero.youxiaobang.ui.teacher.activities.UploadScoreActivity;
import com.dravero.youxiaobang.ui.teacher.activities.UploadScoreInputActivity;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Score-level bands, a class's score sheet with scores and levels, and a student's profile from the class. */
@RunWith(RobolectricTestRunner.class)
public class TeacherScoresTest extends TeacherPhone {

    /** The school term a sheet started today belongs to: autumn from September to February, spring from March. */
    private static String term() {
        // Calendar.MONTH counts from 0, hence +1. In month 10 of year y, start is y and the term
        // reads "y~y+1年度上期"; in month 2, start is y-1 (上期); in month 5, start is y-1 and the term
        // is 下期.
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
        int start = m >= 9 ? y : y - 1;
        return start + "~" + (start + 1) + "年度" + (m >= 3 && m <= 8 ? "下期" : "上期");
    }

    /**
     * band() picks a level name by list position, types the bounds into the score dialog, and adds
     * the band. Position 0 yields A+ and position 4 yields B, as the band list shows; bounds are
     * listed as decimals, so 90 shows as 90.0.
     */
    private void band(SetScoreLevelActivity levels, int level, String min, String max) {
        tap(levels, R.id.level_name_tv);
        AlertDialog names = (AlertDialog) dialog();
        names.getListView().performItemClick(null, level, level);
        names.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        tap(levels, R.id.level_score_tv);
        AlertDialog band = (AlertDialog) dialog();
        ((EditText) band.findViewById(R.id.min_score_et)).setText(min);
        ((EditText) band.findViewById(R.id.max_score_et)).setText(max);
        band.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        tap(levels, R.id.add_button);
    }

    @Test
    public void startAScoreSheetSetLevelBandsAndEnterAScore() throws Exception {
        newTeacher();
        child("小明");
        logIn();
        UploadScoreActivity start = open(UploadScoreActivity.class, new Intent(app, UploadScoreActivity.class).putExtra("id", ciId));
        waitForRows(start, R.id.course_rv, R.id.ke_cheng_list_item_name, Collections.singletonList("语文"));
        // Choosing the first course and the first score type creates the sheet with scoreType 0
        // and the title term() + "语文月考成绩".
        tapRow(start, R.id.course_rv, 0, R.id.ke_cheng_list_item_ll);
        tapRow(start, R.id.type_rv, 0, R.id.ke_cheng_list_item_ll);
        tap(start, R.id.button);
        Map<String, Object> sheet = waitForRow("studentScore", "teId", teId, "ciId", ciId, "scoreType", 0);
        assertEquals(term() + "语文月考成绩", sheet.get("title"));
        // The Intent is kept so the same sheet's input screen can be opened again after the bands
        // change.
        Intent inputIntent = startedIntent(UploadScoreInputActivity.class);
        UploadScoreInputActivity input = open(UploadScoreInputActivity.class, inputIntent);
        waitForRows(input, R.id.recycler_view, R.id.name, Collections.singletonList("小明"));

        tap(input, R.id.setting_tv);
        SetScoreLevelActivity levels = follow(SetScoreLevelActivity.class);
        // Adding without a chosen level only shows a toast and stores no scoreLevelSet row.
        tap(levels, R.id.add_button);
        waitForToast("请先选择等级");
        assertTrue(rows("scoreLevelSet", "teId", teId).isEmpty());
        band(levels, 0, "90", "100");
        waitForRows(levels, R.id.recycler_view, R.id.name, Collections.singletonList("A+：90.0~100.0"));
        band(levels, 4, "60", "89");
        waitForRows(levels, R.id.recycler_view, R.id.name, Arrays.asList("A+：90.0~100.0", "B：60.0~89.0"));
        // Deleting row 1, the B band, must also remove it from the backend, leaving one stored
        // band.
        tapRow(levels, R.id.recycler_view, 1, R.id.delete_iv);
        waitForRows(levels, R.id.recycler_view, R.id.name, Collections.singletonList("A+：90.0~100.0"));
        assertEquals(1, rows("scoreLevelSet", "teId", teId).size());

        // The input screen is reopened so that it reloads the bands; the test waits for the
        // loading dialog to close before entering a score.
        input = open(UploadScoreInputActivity.class, inputIntent);
        waitUntil("the levels are loaded", () -> !dialog().isShowing());
        tapRow(input, R.id.recycler_view, 0, R.id.score_tv);
        Dialog score = dialog();
        ((EditText) score.findViewById(R.id.edit_text)).setText("95");
        tap(score, R.id.button_right);
        tapRow(input, R.id.recycler_view, 0, R.id.level_ll);
        // Row 0 of the level dialog is A+, the only band left, and it is saved as the line's
        // level.
        tapRow(dialog().getWindow().getDecorView(), R.id.recycler_view, 0, R.id.name);
        tap(input, R.id.button);
        assertEquals(term() + "语文月考成绩", follow(ScoreDetailActivity.class).getIntent().getStringExtra("title"));
        Map<String, Object> line = rows("studentScoreDetail", "ssId", sheet.get("ssId")).get(0);
        assertEquals(95.0, Double.parseDouble(String.valueOf(line.get("score"))), 0);
        assertEquals("A+", line.get("level"));
    }

    @Test
    public void aScoreThatIsNoNumberOrNotEnteredIsNotSaved() throws Exception {
        newTeacher();
        child("小明");
        child("小红");
        signIn();
        // Unlike the first test, the band and the sheet are created straight through the backend,
        // so the input screen is opened by ssId.
        post("scoreLevelSet/insert", "teId", teId, "levl", "A", "score", 80, "endScore", 100);
        int ssId = Integer.parseInt(post("studentScore/insert", "teId", teId, "ciId", ciId, "addTime", now(), "isSend", 0,
                "showType", 0, "lesson", "语文", "scoreType", 0, "title", "语文月考成绩"));
        UploadScoreInputActivity input = open(UploadScoreInputActivity.class,
                new Intent(app, UploadScoreInputActivity.class).putExtra("id", ssId));
        waitForRows(input, R.id.recycler_view, R.id.name, Arrays.asList("小明", "小红"));
        waitUntil("the levels are loaded", () -> !dialog().isShowing());

        tapRow(input, R.id.recycler_view, 0, R.id.score_tv);
        Dialog score = dialog();
        ((EditText) score.findViewById(R.id.edit_text)).setText("95分");
        tap(score, R.id.button_right);
        waitForToast("请输入成绩");
        ((EditText) score.findViewById(R.id.edit_text)).setText("95");
        tap(score, R.id.button_right);
        for (int row = 0; row < 2; row++) {
            // Both students get a level, but only 小明 has a score, so sending is refused with
            // "请输入完整".
            tapRow(input, R.id.recycler_view, row, R.id.level_ll);
            tapRow(dialog().getWindow().getDecorView(), R.id.recycler_view, 0, R.id.name);
        }
        tap(input, R.id.button);
        waitForToast("请输入完整");
        List<Map<String, Object>> lines = rows("studentScoreDetail", "ssId", ssId);
        // The sheet's two detail rows already exist, and after the refused send both still have an
        // empty level.
        assertEquals(2, lines.size());
        for (Map<String, Object> line : lines) assertEquals("", line.get("level"));
    }

    @Test
    public void aStudentsProfileWithAwardsFromTheClass() throws Exception {
        newTeacher();
        int kid = child("小红");
        // The award is stored through the backend with an image made by upload(2, 2), before the
        // teacher logs in.
        post("studentAwards/insert", "siId", kid, "addTime", now(), "title", "三好学生", "img", upload(2, 2));
        logIn();
        StudentProfileInClassActivity profile = open(StudentProfileInClassActivity.class,
                new Intent(app, StudentProfileInClassActivity.class).putExtra("studentName", "小红").putExtra("studentId", kid));
        // The screen's title is the passed studentName followed by 档案.
        assertEquals("小红档案", text(profile, R.id.title_tv));
        waitForText(profile, R.id.child_profile_item_tv8, "小红");
        assertEquals(CommonUtils.getGradeString(grade()) + "1班", text(profile, R.id.child_profile_item_tv6));
        waitForRows(profile, R.id.recycler_view, R.id.item_title_tv, Collections.singletonList("三好学生"));
    }
}
