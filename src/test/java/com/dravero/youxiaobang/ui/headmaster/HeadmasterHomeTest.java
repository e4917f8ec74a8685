/*
 * Runs the headmaster's main screen against the test server: tab switching and the school logo as
 * the first tab's icon, today's attendance counts and banner, switching campus, and the banner
 * upload gated by membership. School data is changed with direct posts to the server before a
 * screen opens, and the screen's views are then polled until they show it. tapWhenReady repeats a
 * tap until the screen has its membership answer. One test checks NetCallback on its own, passing
 * it replies that lack the backend's state. Membership is granted through a static server set,
 * which the test empties again in finally.
 */
package com.dravero.youxiaobang.ui.headmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.ui.headmaster.activities.AdManageActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SwitchCampusActivity;
import com.dravero.youxiaobang.ui.main.AwaitApprovalActivity;
import com.dravero.youxiaobang.ui.main.BankTransferActivity;
import com.dravero.youxiaobang.ui.main.OpenVIPActivity;
import com.dravero.youxiaobang.ui.main.SelectProvinceActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.MobileServer;

/** The main screen, the home tab, switching campus, the pictures the school shows. */
@RunWith(RobolectricTestRunner.class)
public class HeadmasterHomeTest extends HeadmasterScreens {

    /** Four tabs, and the school's logo becomes the first tab's icon. */
    @Test
    public void fourTabsWithTheSchoolLogo() throws Exception {
        headmasterLogsIn();
        // upload(50, 20) stores a 50-pixel-wide image and returns its path, which becomes the
        // school's logoImg; the width later identifies it.
        post("schoolInfo/update", "token", "", "siId", siId, "logoImg", upload(50, 20));
        final HeadMasterMainActivity main = openMain();
        final RadioButton home = main.findViewById(R.id.headmaster_main_tab_rb1);
        waitUntil("the logo is the home tab's icon", () -> {
            Drawable top = home.getCompoundDrawables()[1];
            // The top compound drawable must become a StateListDrawable whose first state entry
            // holds the logo bitmap, recognised by its width of 50.
            Drawable checked = top instanceof StateListDrawable ? ((StateListDrawable) top).getStateDrawable(0) : null;
            return checked instanceof BitmapDrawable && ((BitmapDrawable) checked).getBitmap().getWidth() == 50;
        });
        tap(main, R.id.headmaster_main_tab_rb2);
        assertTrue(main.findViewById(R.id.head_master_fragment2_school_name).isShown());
        tap(main, R.id.headmaster_main_tab_rb3);
        assertTrue(main.findViewById(R.id.head_master_fragment3_school_name).isShown());
        tap(main, R.id.headmaster_main_tab_rb4);
        assertTrue(main.findViewById(R.id.headmaster_mine_fragment_name_tv).isShown());
        // After switching tabs, the first tab's school name is no longer on screen.
        assertTrue(!main.findViewById(R.id.head_master_fragment1_school_name).isShown());
    }

    /** Today's attendance of teachers and students, the school's name and its banner; 开通会员 opens the offer. */
    @Test
    public void homeShowsTodaysAttendanceNameAndBanner() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        teacher("赵老师");
        askLeave(li, "李老师", 0, "发烧");
        int ciId = firstClass();
        headTeacherOf(li, ciId);
        int xm = student("小明", ciId, li);
        student("小红", ciId, li);
        studentLeave(xm, "小明", ciId, 1, "家中有事");
        post("schoolInfo/update", "token", "", "siId", siId, "banner", upload(40, 20));

        HeadMasterMainActivity main = openMain();
        // Two teachers are due and one is present, 李老师 being on leave of type 0; of two children
        // one is present, 小明 on leave of type 1.
        waitForText(main, R.id.headmaster_fragment1_teacher_count_tv, "应出勤：2");
        assertEquals("1", text(main, R.id.headmaster_fragment1_teacher_num_tv));
        assertEquals("病假：1人 • 事假0人 • 临时假：0人", text(main, R.id.headmaster_fragment1_teacher_leave_count_tv));
        assertEquals("应出勤：2", text(main, R.id.headmaster_fragment1_student_sum_tv));
        assertEquals("1", text(main, R.id.headmaster_fragment1_student_num_tv));
        assertEquals("病假：0人 • 事假1人", text(main, R.id.headmaster_fragment1_student_leave_tv));
        waitForText(main, R.id.head_master_fragment1_school_name, schoolName(siId));
        // The banner view's first child is its ViewPager, whose adapter count shows how many
        // pictures are loaded.
        final ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the school's one banner replaces the two local ones", () -> pager.getAdapter().getCount() == 1);
        tap(main, R.id.head_master_fragment1_button);
        startedIntent(OpenVIPActivity.class);
    }

    /** A reply that is not the backend's JSON, or lacks its state, is reported as a busy server instead of crashing. */
    @Test
    public void aReplyWithoutAStateIsReportedNotThrown() {
        final List<String> got = new ArrayList<String>();
        NetCallback callback = new NetCallback() {
            public void success(String data) { got.add("success " + data); }
            public void fail(String reason) { got.add("fail " + reason); }
        };
        // Neither a non-JSON body nor JSON without a state reaches success or fail; each shows one
        // 服务器繁忙 toast, two in all.
        callback.onSuccess("<html>502 Bad Gateway</html>");
        callback.onSuccess("{\"data\":\"x\"}");
        assertTrue(got.isEmpty());
        assertEquals(2, toasts("服务器繁忙"));
    }

    /** The headmaster of two schools switches to the other, and starts adding a third. */
    @Test
    public void switchCampusAndAddOne() throws Exception {
        headmasterLogsIn();
        int other = newSchool();
        // The two updates point the headmaster at the other school and then back, leaving siId as
        // the current campus with both schools listed.
        post("teacherInfo/update", "token", "", "teId", headTeId, "siId", other, "teacherIdentity", 2);
        post("teacherInfo/update", "token", "", "teId", headTeId, "siId", siId, "teacherIdentity", 2);
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.switch_campus_iv);
        SwitchCampusActivity sw = follow(SwitchCampusActivity.class);
        String mine = schoolName(siId);
        // The current campus is listed first, and its name is repeated in the 当前校区 header.
        waitForRows(sw, R.id.recycler_view, R.id.name, Arrays.asList(mine, schoolName(other)));
        assertEquals("当前校区：" + mine, text(sw, R.id.name));

        tapRow(sw, R.id.recycler_view, 1, R.id.item_view);
        startedIntent(AwaitApprovalActivity.class);
        // Choosing row 1 stores the other school's id as siId in SPUtils and opens
        // AwaitApprovalActivity.
        assertEquals(other, SPUtils.getInstance().getInt("siId"));

        sw = open(SwitchCampusActivity.class);
        tap(sw, R.id.rl);
        startedIntent(SelectProvinceActivity.class);
        // The cache key selectSchoolType tells the province screen that it was reached by adding a
        // campus from the switch screen.
        assertEquals("head_master_switch", CacheUtils.getInstance().getString("selectSchoolType"));
    }

    /** Taps again while the screen still waits for the membership answer ("请稍后"). */
    private void tapWhenReady(final Activity a, final int id) {
        waitUntil("the screen knows the membership", () -> {
            // Each poll taps once and counts the 请稍后 toasts; the tap that adds none is taken as
            // the real one, so the tap is not repeated afterwards.
            int before = toasts("请稍后");
            tap(a, id);
            return toasts("请稍后") == before;
        });
    }

    /** No banner membership gives the open-VIP dialog; behind the check a cropped banner is uploaded. */
    @Test
    public void adManageAsksForMembershipThenUploadsTheBanner() throws Exception {
        headmasterLogsIn();
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.headmaster_fragment1_ad_iv);
        AdManageActivity ad = follow(AdManageActivity.class);
        tapWhenReady(ad, R.id.headmaster_upload_ad_pic_button2);
        // Without membership the tap opens a dialog whose button leads to BankTransferActivity.
        tap(dialog(), R.id.button);
        startedIntent(BankTransferActivity.class);

        // MEMBERS_SET_BY_TESTS is static and shared, so finally removes the school again and later
        // tests see no membership.
        MobileServer.MEMBERS_SET_BY_TESTS.add(String.valueOf(siId));
        try {
            ad = open(AdManageActivity.class);
            tapWhenReady(ad, R.id.headmaster_upload_ad_pic_button2);
            pickPhotos(ad, "banner.png");
            Intent crop = startedIntent(UCropActivity.class);
            Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // The cropped image is written to the output URI that UCrop would fill, then RESULT_OK
            // with that URI is fed back as the crop's result.
            Files.write(new File(out.getPath()).toPath(), Files.readAllBytes(new File(photos("cropped.png").get(0)).toPath()));
            shadowOf(ad).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
            waitForToast("上传成功");
            // The server row's banner must now hold an uploaded path starting with "upload/".
            assertTrue(String.valueOf(server.table("schoolInfo", "siId").get(siId).get("banner")).startsWith("upload/"));
        } finally {
            MobileServer.MEMBERS_SET_BY_TESTS.remove(String.valueOf(siId));
        }
    }
}
