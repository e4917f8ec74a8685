/*
 * Robolectric tests that drive the teacher's identity-check screen and a parent's one-field edit
 * screen through the AppScreens helpers, then read the stub backend's tables to confirm what was
 * stored. Both tests register and log in through the backend first, and some screens are then
 * opened directly. The private input helper stands in for the one-line input screen. It tapped a
 * row, opens the input screen by hand from the recorded intent, types and confirms, and then
 * delivers that screen's result back to the caller so the caller's field is filled.
 */
package com.dravero.youxiaobang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's identity check, editing one profile field. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppScreens {

    /** The one-line input screen started for a result: types the text and hands the result back. */
    private void input(Activity caller, int rowId, String text) {
        // Under Robolectric the started activity does not run by itself, so the intent the tap
        // recorded is fetched and the input screen is built from it by hand.
        tap(caller, rowId);
        Intent asked = startedIntent(CommonInputActivity.class);
        CommonInputActivity in = open(CommonInputActivity.class, asked);
        type(in, R.id.edit_text, text);
        tap(in, R.id.button);
        // The confirm button must finish the input screen; the result intent read on the next line
        // is only the one it set before finishing.
        assertTrue(in.isFinishing());
        // The caller receives the input screen's own result intent with RESULT_OK for the same
        // request intent it sent, as if the input screen had returned; settle then lets the caller
        // apply the text before the next tap.
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, shadowOf(in).getResultIntent());
        settle();
    }

    /** Name, ID number and the three photos go to the backend (none is left out), then the teacher waits for approval. */
    @Test
    public void teacherSendsTheIdentityCheck() throws Exception {
        String phone = newPhone();
        // A teacher's log-in ends at the waiting screen; reaching it is enough, and the identity
        // screen is then opened directly.
        registerTeacher(phone, "secret1", 0);
        login(3, phone, "secret1");
        follow(TeacherWaitApprovalActivity.class);
        IdentityAuthenticationActivity id = open(IdentityAuthenticationActivity.class);

        // Submitting with nothing filled is refused, and the real-name check is the first to
        // report.
        tap(id, R.id.button);
        waitForToast("请输入真实姓名");
        input(id, R.id.real_name_rl, "王老师");
        input(id, R.id.id_card_no_rl, "110101199001011234");
        // Only the portrait is picked here, so the submit below has a name and ID number but
        // neither ID-card side.
        tap(id, R.id.take_photo_ll);
        pickPhotos(id, "portrait.png");
        waitUntil("the photo is uploaded", () -> id.findViewById(R.id.iv3).getVisibility() == View.VISIBLE);
        tap(id, R.id.button);
        waitForToast("请上传身份证正反面");
        // The refused submit must not have sent any teacherInfo/update carrying idImgList.
        assertNull(lastSent("teacherInfo/update", "idImgList"));
        tap(id, R.id.id_card_ll_one);
        pickPhotos(id, "front.png");
        waitUntil("the photo is uploaded", () -> id.findViewById(R.id.iv1).getVisibility() == View.VISIBLE);
        tap(id, R.id.id_card_ll_two);
        pickPhotos(id, "back.png");
        waitUntil("the photo is uploaded", () -> id.findViewById(R.id.iv2).getVisibility() == View.VISIBLE);

        // With all five inputs present, submitting returns to the waiting screen.
        tap(id, R.id.button);
        follow(TeacherWaitApprovalActivity.class);
        Map<String, Object> me = server.table("teacherInfo", "teId").first("mobileTel", phone);
        assertEquals("王老师", me.get("name"));
        assertEquals("110101199001011234", me.get("idNumber"));
        // The stored order is front, back, portrait even though the portrait was picked first, so
        // list index i holds imgType i: front.png is 0, back.png is 1 and portrait.png is 2.
        String[] names = {"front.png", "back.png", "portrait.png"};
        for (int i = 0; i < 3; i++) {
            Map<?, ?> photo = (Map<?, ?>) ((List<?>) me.get("idImgList")).get(i);
            // imgType is read as a Number and compared as a double with zero delta, so an integer
            // or a parsed floating value both pass.
            assertEquals(i, ((Number) photo.get("imgType")).doubleValue(), 0);
            assertTrue(String.valueOf(photo.get("imgUrl")).endsWith(names[i]));
        }
    }

    /** A parent edits the name; an empty value is refused. */
    @Test
    public void parentEditsOneField() throws Exception {
        String phone = newPhone();
        int spId = registerParent(phone, "secret1");
        // The edit screen is given the record id spId, the column key and an empty starting
        // content, so the first confirm has nothing to send.
        Intent i = new Intent(app, EditInfoActivity.class).putExtra("type", 4).putExtra("id", spId)
                .putExtra("key", "guardianName").putExtra("title", "姓名").putExtra("content", "");
        EditInfoActivity edit = open(EditInfoActivity.class, i);
        tap(edit, R.id.button);
        waitForToast("请输入内容");

        type(edit, R.id.edit_text, "李家长");
        tap(edit, R.id.button);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // The new name is read back from the parent's row, looked up by the spId the registration
        // returned.
        assertEquals("李家长", server.table("studentParentInfo", "spId").get(spId).get("guardianName"));
    }
}
