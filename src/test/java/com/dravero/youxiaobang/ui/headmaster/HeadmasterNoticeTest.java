/*
 * Robolectric tests cover the headmaster's notices: publishing one to a recipient group and
 * viewing a published one with its read count. The first test drives each step through screens. It
 * picks the group, has an empty notice refused, saves the text as a template, clears it, takes the
 * template back and publishes. The second test builds its state through backend calls in order:
 * insert the notice, fetch it as a teacher with that teacher's token, then mark that teacher's
 * copy read. Only after that does it open the published list and the detail.
 */
package com.dravero.youxiaobang.ui.headmaster;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadmasterNotificationDetailActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadmasterPublishiedNotificationsActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.PublishAnnouncementActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectAnnouncementRangeActivity;
import com.dravero.youxiaobang.ui.teacher.activities.MyTempletActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherAddTempletActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Publishing a notice (an empty one is refused), the published notices and who read them. */
@RunWith(RobolectricTestRunner.class)
public class HeadmasterNoticeTest extends HeadmasterScreens {

    /** Recipients, an empty notice refused, a template saved and taken, published. */
    @Test
    public void publishAnnouncementFromATemplate() throws Exception {
        headmasterLogsIn();
        teacher("李老师");
        teacher("赵老师");
        HeadMasterMainActivity main = openMain();
        tap(main, R.id.headmaster_fragment1_notification_iv);
        SelectAnnouncementRangeActivity range = follow(SelectAnnouncementRangeActivity.class);
        waitUntil("the recipient groups", () -> rowTexts(range, R.id.recycler_view, R.id.title_tv).contains("老师"));
        // The row is found by its title "老师" rather than a fixed index, so the test does not rely
        // on the order of the groups.
        tapRow(range, R.id.recycler_view, rowTexts(range, R.id.recycler_view, R.id.title_tv).indexOf("老师"), R.id.select_iv);
        tap(range, R.id.announcement_range_next_button);
        PublishAnnouncementActivity publish = follow(PublishAnnouncementActivity.class);

        tap(publish, R.id.provide_announcement_confirm_btn);
        waitForToast("请填写通知");
        // A refused notice must leave no schoolNotifiMessage row for the school.
        assertEquals(0, server.table("schoolNotifiMessage", "snmId").query("siId", siId).size());

        type(publish, R.id.content_et, "明天下午三点开会");
        // The text is typed before the template is added, so the template takes it as its content.
        tap(publish, R.id.provide_announcement_add_mb_tv);
        TeacherAddTempletActivity add = follow(TeacherAddTempletActivity.class);
        type(add, R.id.title, "开会");
        tap(add, R.id.button);
        waitForToast("添加成功");
        // The content is cleared first, so the text that shows up again can only have come from
        // the template.
        type(publish, R.id.content_et, "");
        tap(publish, R.id.provide_announcement_mb_tv);
        MyTempletActivity templets = follow(MyTempletActivity.class);
        waitUntil("the saved template", () -> templets.<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view)
                .getAdapter().getItemCount() == 1);
        tapRow(templets, R.id.recycler_view, 0, View.NO_ID);
        assertEquals("明天下午三点开会", text(publish, R.id.content_et));

        tap(publish, R.id.provide_announcement_confirm_btn);
        waitForToast("发布通知成功");
        // One recipient row is made for each of the two teachers seeded in this test.
        assertEquals(2, server.table("schoolNotifiMessageRecipient", "snmrId").query("siId", siId).size());
    }

    /** The published notice and its readers, one of two having read it. */
    @Test
    public void publishedNoticeAndItsReaders() throws Exception {
        headmasterLogsIn();
        int li = teacher("李老师");
        teacher("赵老师");
        // The notice is addressed through recipientType to this school's id, so both teachers
        // receive it.
        String snmId = post("schoolNotifiMessage/insert", "token", "", "teId", headTeId, "siId", siId, "sendName", "王校长",
                "sendTime", now(), "notifiType", 0, "notifiMemo", "周五大扫除",
                "recipientType", "[{\"type\":1,\"recObj\":\"" + siId + "\"}]");
        JsonArray received = new Gson().fromJson(post("schoolNotifiMessage/queryList", "token", tokenOf(li),
                "recId", li, "siId", siId, "rows", 10, "page", 1), JsonArray.class);
        // The first entry is this notice, since it is the only one sent to the school.
        JsonObject mine = received.get(0).getAsJsonObject();
        post("schoolNotifiMessageRecipient/update", "token", tokenOf(li), "snmId", snmId,
                "snmrId", mine.get("snmrId").getAsString(), "teId", li, "readTime", now());

        HeadMasterMainActivity main = openMain();
        tap(main, R.id.head_master_fragment1_item_rl6);
        HeadmasterPublishiedNotificationsActivity list = follow(HeadmasterPublishiedNotificationsActivity.class);
        waitUntil("the published notice", () -> list.<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view)
                .getAdapter().getItemCount() == 1);
        tapRow(list, R.id.recycler_view, 0, R.id.school_notification_item_view);
        HeadmasterNotificationDetailActivity detail = follow(HeadmasterNotificationDetailActivity.class);
        assertEquals("周五大扫除", text(detail, R.id.content));
        // One of the two recipients has read the notice, so the detail shows "1/2".
        waitForText(detail, R.id.act_headmaster_notification_detail_view_detail, "1/2");
    }
}
