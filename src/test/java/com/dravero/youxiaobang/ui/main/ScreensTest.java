/*
 * Robolectric tests of the standalone screens: a teacher's repair report, the open-VIP feature
 * lists, the picture viewer, the terms of service, about and the bank-transfer screen. The repair
 * test registers and logs in through the backend and then checks the stored repair row. The other
 * tests open each screen directly and check what it shows or what it starts.
 */
package com.dravero.youxiaobang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.activities.RepairRequestRecordActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repair report, open-VIP information and picture, the information screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppScreens {

    /** A teacher reports a repair with a photo; an empty report is refused. */
    @Test
    public void teacherReportsARepair() throws Exception {
        String phone = newPhone();
        // The teacher is registered at school 3, and that school id is expected again in the
        // repair row's siId.
        int teId = register(phone, 0, 3, "");
        login(3, phone, "secret1");
        follow(TeacherWaitApprovalActivity.class);
        RepairActivity repair = open(RepairActivity.class);

        // Confirming with no text is refused before anything is sent.
        tap(repair, R.id.repair_confirm_btn);
        waitForToast("请输入报修内容");
        // Tapping the first image cell starts the picker; pickPhotos answers it, and the upload
        // toast confirms the file reached the backend.
        tapRow(repair, R.id.repair_img_rv, 0, R.id.select_image_item_iv);
        pickPhotos(repair, "leak.png");
        waitForToast("上传成功");
        type(repair, R.id.repair_content_edittext, "三楼水管漏水");
        tap(repair, R.id.repair_confirm_btn);
        waitForToast("报修已提交");
        assertTrue(repair.isFinishing());

        // Exactly one repair row exists for this teacher, holding the typed memo, the registration
        // school and the uploaded file's path ending in its name.
        List<Map<String, Object>> mine = server.table("schoollogisticsRepair", "slrId").query("teId", teId);
        assertEquals(1, mine.size());
        assertEquals("三楼水管漏水", mine.get(0).get("repairMemo"));
        assertEquals("3", String.valueOf(mine.get(0).get("siId")));
        assertTrue(String.valueOf(mine.get(0).get("imgListFirstUp")).endsWith("leak.png"));

        // A fresh repair screen's menu button opens the list of past repair requests.
        tap(open(RepairActivity.class), R.id.menu);
        startedIntent(RepairRequestRecordActivity.class);
    }

    /** The open-VIP screen lists the features and calls the service line; a picture is shown. */
    @Test
    public void openVipListsTheFeatures() {
        OpenVIPActivity vip = open(OpenVIPActivity.class);
        List<String> features = rowTexts(vip, R.id.recycler_view, R.id.open_vip_item_tv);
        // The first list must hold 16 feature rows starting with the attendance entry, and the
        // second must hold 13.
        assertEquals(16, features.size());
        assertEquals("教师出勤管理", features.get(0));
        assertEquals(13, rowTexts(vip, R.id.recycler_view1, R.id.open_vip_item_tv).size());
        tap(vip, R.id.kefu_ll);
        assertEquals("tel:000-00000000", startedIntent(Intent.ACTION_DIAL).getDataString());

        // The static start helper launches the picture viewer from the VIP screen with an uploaded
        // path.
        CheckPictureActivity.start(vip, "upload/1_a.png");
        follow(CheckPictureActivity.class);
    }

    /** Terms from the log-in screen, about (name and version), bank-transfer details. */
    @Test
    public void informationScreens() {
        // The log-in screen is opened with type extra 2, and its terms link starts the terms
        // screen.
        tap(open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 2)), R.id.login_term_of_service_tv);
        follow(TermOfServiceActivity.class);

        AboutActivity about = open(AboutActivity.class);
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_app_name_tv)).getText().toString());
        // The about screen shows the app name from resources and a fixed version label.
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
        tap(about, R.id.back_ll);
        assertTrue(about.isFinishing());

        // The bank-transfer screen is only opened, so the test passes as long as building it
        // throws nothing.
        open(BankTransferActivity.class);
    }
}
