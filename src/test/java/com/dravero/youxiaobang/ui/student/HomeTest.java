/*
 * Exercises the student main screen under Robolectric. It checks the three tabs and the school
 * logo used as the home tab's icon. It checks the home tab's child, banner, unread dot and
 * homework list, including a push that reloads it. It also covers handing homework in by
 * confirming or with photos, and voice homework handed in from the history screen. Setup is posted
 * to the test backend, the screens are driven by taps, and results are checked on the views or in
 * the classTaskReceive and studentInfo tables.
 */
package com.dravero.youxiaobang.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.jpush.android.api.JPushInterface;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.jpush.analysis.PushAction;
import com.dravero.youxiaobang.ui.dialog.RecordDialog;
import com.dravero.youxiaobang.ui.student.activities.StudentHomeworkRecordActivity;
import com.dravero.youxiaobang.ui.student.activities.UploadHomeworkPicActivity;
import com.dravero.youxiaobang.ui.student.fragment.StudentCurriculumFragment;
import com.dravero.youxiaobang.ui.student.fragment.StudentMineFragment;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen, the home tab, handing in homework, homework history. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StudentScreens {

    /**
     * Returns the unhidden fragment in the main content container, or null when there is none. The
     * current tab is found among fragments that stay added but hidden.
     */
    private Fragment shown(StudentMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.student_main_content && !f.isHidden()) return f;
        return null;
    }

    /** Three tabs; the home tab's icon becomes the school's logo the headmaster put up. */
    @Test
    public void mainScreenHasThreeTabsAndTheSchoolLogo() throws Exception {
        Family f = family("小明");
        // The uploaded logo is 3 by 5, and the height of 5 is what marks it in the wait below.
        post("schoolInfo/update", "siId", 1, "logoImg", upload(3, 5));
        StudentMainActivity main = login(f);
        waitUntil("the logo is the home tab's icon", () -> {
            // Index 1 of the compound drawables is the top one. It must be a StateListDrawable
            // whose first state drawable is a bitmap of the logo's height; anything else keeps the
            // wait going.
            Drawable top = ((TextView) main.findViewById(R.id.student_main_tab_rb1)).getCompoundDrawables()[1];
            Drawable logo = top instanceof StateListDrawable ? ((StateListDrawable) top).getStateDrawable(0) : null;
            return logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap().getHeight() == 5;
        });
        tap(main, R.id.student_main_tab_rb2);
        assertTrue(shown(main) instanceof StudentCurriculumFragment);
        tap(main, R.id.student_main_tab_rb3);
        assertTrue(shown(main) instanceof StudentMineFragment);
    }

    /** The child, the school's banner, the unread dot and the class's homework on the home tab, and a new-homework push reloads it. */
    @Test
    public void homeTabShowsChildBannerDotAndHomework() throws Exception {
        Family f = family("小红");
        f.homework("背诵古诗两首", 1, 0);
        // A notice to the class, recipient type 0 with the class id, is what raises the unread
        // dot.
        post("studentNotifiMessage/insert", "teId", f.teId, "sendName", "王老师", "sendTime", "2026-03-02 09:00:00",
                "notifiType", 0, "notifiMemo", "明天春游", "recipientType", "{\"type\":0,\"recObj\":\"" + f.ciId + "\"}");
        // Three uploads joined by commas should become three banner pages.
        post("schoolInfo/update", "siId", 1, "banner", upload(2, 2) + "," + upload(2, 2) + "," + upload(2, 2));
        StudentMainActivity main = login(f);

        assertEquals("小红", text(main, R.id.student_home_name));
        // Only the school name and separator at the start are checked.
        assertTrue(text(main, R.id.school_name).startsWith("天河晨光小学 • "));
        waitForRow(main, R.id.recycler_view, R.id.content, "背诵古诗两首");
        // The Banner's first child is taken to be its ViewPager, whose adapter count is the page
        // count.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the school's three banners", () -> pager.getAdapter().getCount() == 3);
        waitUntil("the unread dot", () -> ((BGABadgeImageView) main.findViewById(R.id.child_home_notification_iv)).isShowBadge());

        f.homework("抄写生字", 1, 0);  // a new-homework push reloads the list
        // A JPush message broadcast carrying the NEW_HOMEWORK action in its extra JSON triggers
        // the reload, announced by a toast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "新作业")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":" + PushAction.NEW_HOMEWORK + "}"));
        waitForToast("收到新的作业");
        waitForRow(main, R.id.recycler_view, R.id.content, "抄写生字");
    }

    /** A homework marked done, one answered with photos (UploadHomeworkPicActivity). */
    @Test
    public void handsInHomeworkDoneAndWithPhotos() throws Exception {
        Family f = family("小刚");
        // In these tests the middle argument is 1 for homework handed in by confirming and 0 for
        // photo homework.
        int done = f.homework("朗读课文", 1, 0);
        int photo = f.homework("拍照上传练习册", 0, 0);
        StudentMainActivity main = login(f);
        waitForRow(main, R.id.recycler_view, R.id.content, "朗读课文");

        tapRow(main, R.id.recycler_view, R.id.content, "朗读课文", R.id.button);
        tap(dialog(), R.id.register_dialog_confirm_btn);
        waitForToast("提交成功");

        tapRow(main, R.id.recycler_view, R.id.content, "拍照上传练习册", R.id.button);
        UploadHomeworkPicActivity up = follow(UploadHomeworkPicActivity.class);
        // Slot 0 opens the picker, and two photos are picked at once.
        tapRow(up, R.id.upload_homework_pic_rv, 0, R.id.select_image_item_iv);
        pickPhotos(up, "p1.png", "p2.png");
        tap(up, R.id.button);
        waitUntil("the screen closes", up::isFinishing);

        // Confirmed homework gets a completion time, and photo homework stores both paths
        // comma-joined. Two hand-ins bring the integral to 4, where the Me tab test shows 2 after
        // one.
        assertFalse(handIn(f, done).get("completionTime").toString().isEmpty());
        assertEquals(2, handIn(f, photo).get("imgList").toString().split(",").length);
        assertEquals("4", server.table("studentInfo").get(f.siId).get("integral").toString());
    }

    /** Homework history from the Me tab; a voice homework goes to the recorder and is handed in. */
    @Test
    public void homeworkHistoryHandsInVoiceThroughTheRecorder() throws Exception {
        Family f = family("小丽");
        int voice = f.homework("读一段英语", 1, 1);
        StudentMainActivity main = login(f);
        tap(main, R.id.student_main_tab_rb3);
        tap(main, R.id.student_mine_homework_record);
        StudentHomeworkRecordActivity history = follow(StudentHomeworkRecordActivity.class);
        waitForRow(history, R.id.student_homework_record_rv, R.id.content, "读一段英语");

        tapRow(history, R.id.student_homework_record_rv, R.id.content, "读一段英语", R.id.button);
        RecordDialog record = (RecordDialog) dialog();
        tap(record, R.id.dialog_record_record);
        // Two seconds of main-looper time pass between the start and stop taps, so the recording
        // has length.
        shadowMainLooper().idleFor(Duration.ofSeconds(2)); // the child speaks into the phone's microphone
        tap(record, R.id.dialog_record_record);
        tap(record, R.id.dialog_record_commit);
        waitForToast("提交成功");
        assertTrue(handIn(f, voice).get("audioList").toString().startsWith("upload/"));
    }

    /**
     * The hand-in row of one homework for this family's child.
     */
    private static Map<String, Object> handIn(Family f, int ctId) {
        return server.table("classTaskReceive").first("ctId", ctId, "siId", f.siId);
    }
}
