package com.dravero.youxiaobang.ui.schoolstaff;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravero.youxiaobang.ui.main.MainScreens;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Before;

/**
 * What the staff tests add to the ui/main helpers: a worker and a teacher of a school, a repair the teacher
 * reports and the school's manager sends to a worker (made through the backend, as those users' phones do),
 * the worker's log-in, the phone's gallery, and the rows of a list.
 */
public abstract class StaffScreens extends MainScreens {
    /** The school everyone in these tests belongs to (not school 1). */
    protected static final int SCHOOL = 5;

    @Before
    public void camera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    protected static String schoolName() {
        return String.valueOf(server.table("schoolInfo").get(SCHOOL).get("schoolName"));
    }

    /** A worker (teacherIdentity 1) or teacher (0) of the school with that name, registered on their phone; returns the teId. */
    protected static int member(String phone, int identity, String name) throws IOException {
        int teId = registerTeacher(phone, "secret1", identity);
        post("teacherInfo/update", "teId", String.valueOf(teId), "siId", String.valueOf(SCHOOL), "name", name);
        return teId;
    }

    /** The teacher reports a repair, and the manager sends it to the worker; returns the slrId. */
    protected static int repairSent(int teacher, String memo, int worker) throws IOException {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String slrId = post("schoollogisticsRepair/insert", "siId", String.valueOf(SCHOOL), "teId", String.valueOf(teacher),
                "repairTime", now, "imgListFirstUp", "", "repairMemo", memo);
        post("schoollogisticsRepair/update", "slrId", slrId, "sendMan", String.valueOf(teacher), "sendTime", now,
                "repairManId", String.valueOf(worker));
        return Integer.parseInt(slrId);
    }

    protected static Map<String, Object> repair(int slrId) {
        return server.table("schoollogisticsRepair").get(slrId);
    }

    /** The worker logs in and lands on the staff main screen. */
    protected SchoolStaffMainActivity logIn(String phone) {
        login(4, phone, "secret1");
        return follow(SchoolStaffMainActivity.class);
    }

    /** Uploads a file as another user's phone does; returns its path on the server. */
    protected static String upload(String name, byte[] bytes) throws IOException {
        String boundary = "----staff" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobileServer/fileUpload/upload3")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            o.write(bytes);
            o.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new Gson().fromJson(new String(b.toByteArray(), StandardCharsets.UTF_8), JsonObject.class).get("path").getAsString();
        }
    }

    /** The gallery the screen opened hands back these photos. */
    protected void pick(Activity a, String... names) throws IOException {
        shadowOf(a).receiveResult(startedIntent(PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos(names)));
        settle();
    }

    /** The view id inside row n of a list (null while the row is not there). */
    protected static View rowView(Activity a, int listId, int n, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        return h == null ? null : h.itemView.findViewById(id);
    }

    protected void waitForRows(final Activity a, final int listId, final int textId, final List<String> rows) {
        waitUntil("the rows " + rows, () -> rows.equals(rowTexts(a, listId, textId)));
    }

    protected void waitForText(final Activity a, final int id, final String text) {
        waitUntil("\"" + text + "\" is shown", () -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }
}
