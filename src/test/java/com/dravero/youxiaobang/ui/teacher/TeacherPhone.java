package com.dravero.youxiaobang.ui.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.main.LoginActivity;
import com.dravero.youxiaobang.ui.main.TeacherWaitApprovalActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.MobileServer;

/**
 * What the tests of the teacher's tabs, approvals, profile, notices and score sheets share: the backend stand-in
 * in this process (reached through the JVM's proxy setting), the data other users make through the backend's own
 * endpoints, and a user's hands on the real screens. Each test has a teacher of a school of its own, who is
 * head teacher of the school's first class, logs in and (the school not being a member) is then taken to the
 * main screen directly.
 */
public abstract class TeacherPhone {
    static MobileServer server;
    private static final StringBuffer serverLog = new StringBuffer();
    private static int phones = 7000;
    private static int nextSchool = 1;

    protected Application app;
    private final List<Intent> started = new ArrayList<Intent>();
    /** This test's school, its first class, the teacher and their phone. */
    protected int siId;
    protected int ciId;
    protected int teId;
    protected String phone;

    /** A server per test class, so that each class has the seeded schools to itself. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (!(System.err instanceof LoggingErr)) System.setErr(new LoggingErr());
        server = MobileServer.start(0);
        nextSchool = 1;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Keeps what the server prints (the SMS stand-in's codes). */
    private static final class LoggingErr extends PrintStream {
        LoggingErr() {
            super(System.err, true);
        }

        @Override
        public void println(String x) {
            serverLog.append(x).append('\n');
            super.println(x);
        }
    }

    @Before
    public void freshPhone() {
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SPUtils.getInstance().clear();
        CacheDiskUtils.getInstance().clear();
    }

    // ---- the backend, as the other users of the app use it ----

    static synchronized String newPhone() {
        return "1390000" + (phones++);
    }

    /** POSTs to the backend stand-in; returns the reply's "data" as text. */
    static String post(String path, Object... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobileServer/" + path)
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            JsonObject jo = new Gson().fromJson(new String(b.toByteArray(), StandardCharsets.UTF_8), JsonObject.class);
            assertEquals(path + ": " + jo, "0", jo.get("state").getAsString());
            return jo.get("data").isJsonPrimitive() ? jo.get("data").getAsString() : jo.get("data").toString();
        }
    }

    static JsonArray list(String path, Object... pairs) throws IOException {
        return new Gson().fromJson(post(path, pairs), JsonArray.class);
    }

    private static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + ": verify code (\\d+)").matcher(serverLog);
        String code = null;
        while (m.find()) code = m.group(1);
        assertNotNull("no code was sent to " + phone, code);
        return code;
    }

    /** Registers a teacher (0) or headmaster (2) with that name and binds them to the school; returns the teId. */
    static int register(String phone, int identity, int school, String name) throws IOException {
        post("mobileVerifyCode/sendVerifyCode", "phoneNumber", phone);
        int id = Integer.parseInt(post("teacherInfo/teacherRegister", "mobildPhone", phone, "userName", "",
                "pw", "secret1", "verifyCode", smsCode(phone), "teacherIdentity", identity, "siId", 0));
        post("teacherInfo/update", "teId", id, "name", name, "siId", school, "teacherIdentity", identity);
        return id;
    }

    /** A parent registers and adds a child to the class, and the head teacher takes the child in; returns its siId. */
    int child(String name) throws IOException {
        String parentPhone = newPhone();
        post("mobileVerifyCode/sendVerifyCode", "phoneNumber", parentPhone);
        int spId = Integer.parseInt(post("studentParentInfo/studentParentRegister", "mobildPhone", parentPhone,
                "userName", name + "家长", "pw", "secret1", "verifyCode", smsCode(parentPhone)));
        int child = Integer.parseInt(post("studentInfo/insert", "spId", spId, "scId", siId, "classId", ciId,
                "studentName", name, "sex", "男", "birthDay", "2018-05"));
        post("classStudents/updateCheck", "ciId", ciId, "siId", child);
        return child;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The grade of this test's class (its number is 1). */
    int grade() {
        return (int) Double.parseDouble(String.valueOf(server.table("classInfo").get(ciId).get("gradeNumber")));
    }

    String schoolName() {
        return String.valueOf(server.table("schoolInfo").get(siId).get("schoolName"));
    }

    /** The stored rows of a table with those field values. */
    static List<Map<String, Object>> rows(String table, Object... pairs) {
        return server.table(table).query(pairs);
    }

    // ---- the teacher on the phone ----

    /**
     * A new school; its first class; a teacher of it who teaches 语文 there as head teacher, approved by the school.
     * Call logIn() afterwards.
     */
    void newTeacher() throws IOException {
        siId = nextSchool();
        ciId = list("classInfo/querySchoolClassList", "siId", siId, "teId", "0").get(0).getAsJsonObject().get("ciId").getAsInt();
        phone = newPhone();
        teId = register(phone, 0, siId, "李老师");
        post("position/insert", "teId", teId, "positionName", "语文");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + teId + ",\"teacherType\":0,\"positionName\":\"语文\"}]");
        int ctId = list("classTeacher/queryListEx", "teId", teId, "siId", siId).get(0).getAsJsonObject().get("ctId").getAsInt();
        post("classTeacher/update", "ciId", ciId, "ctId", ctId, "teId", teId, "positionName", "语文", "teacherType", 1);
        post("schoolStaff/updateCheck", "siId", siId, "teId", teId);
    }

    private static synchronized int nextSchool() {
        assertTrue("more tests than seeded schools in one class", nextSchool <= 9);
        return nextSchool++;
    }

    /** The teacher logs in (ending at the approval wait: the school is no member), then opens the main screen directly. */
    TeacherMainActivity logIn() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 3));
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, "secret1");
        tap(login, R.id.login_button);
        startedIntent(TeacherWaitApprovalActivity.class);
        assertEquals(teId, SPUtils.getInstance().getInt("teId"));
        return open(TeacherMainActivity.class);
    }

    /** Pictures in the phone's storage (small PNG files), as the gallery hands them to the app. */
    static ArrayList<String> photos(String... names) throws IOException {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        File dir = Files.createTempDirectory("photos").toFile();
        ArrayList<String> paths = new ArrayList<String>();
        for (String n : names) {
            File f = new File(dir, n);
            Files.write(f.toPath(), png);
            paths.add(f.getPath());
        }
        return paths;
    }

    /** Uploads a w x h picture as another user's phone does; returns its path on the server. */
    static String upload(String name, int w, int h) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        String boundary = "----teacher" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobileServer/fileUpload/upload3")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            o.write(png.toByteArray());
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
    void pickPhotos(Activity a, String... names) throws IOException {
        shadowOf(a).receiveResult(startedIntent(PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos(names)));
        settle();
    }

    /** The view of the main screen's tab fragment of that class (after its tab was chosen). */
    static View tab(TeacherMainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + fragment.getSimpleName());
    }

    // ---- the user's hands ----

    <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(app, c));
    }

    <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** Waits until the app starts a screen of that class, and opens it with the app's intent. */
    <T extends Activity> T follow(Class<T> c) {
        return open(c, startedIntent(c));
    }

    /** Waits until the app starts an activity of that class. */
    Intent startedIntent(final Class<?> c) {
        final Intent[] found = new Intent[1];
        waitUntil("the app starts " + c.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
                for (Intent i : started) {
                    if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                        started.remove(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        settle();
    }

    void tap(Activity a, int id) {
        click(a.findViewById(id), id);
    }

    void tap(View root, int id) {
        click(root.findViewById(id), id);
    }

    void tap(Dialog d, int id) {
        click(d.findViewById(id), id);
    }

    private void click(View v, int id) {
        assertNotNull("no view " + app.getResources().getResourceEntryName(id), v);
        assertTrue(app.getResources().getResourceEntryName(id) + " cannot be tapped now", v.isEnabled() && v.isShown());
        v.performClick();
        settle();
    }

    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
    }

    /** The view childId inside row n of the list, once the row is shown. */
    View rowView(View root, int listId, final int n, int childId) {
        final RecyclerView rv = (RecyclerView) root.findViewById(listId);
        waitUntil("row " + n + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(rv);
                return rv.findViewHolderForAdapterPosition(n) != null;
            }
        });
        return own(rv.findViewHolderForAdapterPosition(n).itemView, childId);
    }

    /** The view with that id in a row, not looking into lists nested in the row. */
    private static View own(View v, int id) {
        if (v.getId() == id) return v;
        if (!(v instanceof ViewGroup) || v instanceof RecyclerView) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = own(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view childId inside row n of the list (the rows' clicks go to a child view). */
    void tapRow(Activity a, int listId, int n, int childId) {
        tapRow(a.getWindow().getDecorView(), listId, n, childId);
    }

    void tapRow(View root, int listId, int n, int childId) {
        click(rowView(root, listId, n, childId), childId);
    }

    /** The texts of the rows of a list. */
    List<String> rowTexts(View root, int listId, int textId) {
        RecyclerView rv = (RecyclerView) root.findViewById(listId);
        layOut(rv);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : ((TextView) own(h.itemView, textId)).getText().toString());
        }
        return out;
    }

    /** Waits until the list shows exactly these row texts. */
    void waitForRows(final Activity a, final int listId, final int textId, final List<String> rows) {
        waitUntil("rows " + rows, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTexts(a.getWindow().getDecorView(), listId, textId).equals(rows);
            }
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows that text. */
    void waitForText(final Activity a, final int id, final String want) {
        waitUntil(app.getResources().getResourceEntryName(id) + " shows \"" + want + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return want.equals(text(a, id));
            }
        });
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", d);
        return d;
    }

    void waitForToast(final String text) {
        waitUntil("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Toast t : shadowOf(app).getShownToasts()) {
                    if (text.equals(toastText(t))) return true;
                }
                return false;
            }
        });
    }

    private static String toastText(Toast t) {
        String text = ReflectionHelpers.getField(shadowOf(t), "text");
        if (text != null) return text;
        StringBuilder sb = new StringBuilder();
        texts(t.getView(), sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    // ---- time ----

    void settle() {
        shadowMainLooper().idle();
    }

    /**
     * Lets the app's clock run (in steps, while its HTTP calls go to the server) until cond holds; 60 s at most (a
     * busy machine runs several test JVMs at once).
     */
    void waitUntil(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!cond.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
                Thread.sleep(10);
                shadowMainLooper().idleFor(Duration.ofMillis(100));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the backend holds a row of that table with those field values; returns it. */
    Map<String, Object> waitForRow(final String table, final Object... pairs) {
        waitUntil(table + " row " + java.util.Arrays.toString(pairs), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(table, pairs).isEmpty();
            }
        });
        return rows(table, pairs).get(0);
    }
}
