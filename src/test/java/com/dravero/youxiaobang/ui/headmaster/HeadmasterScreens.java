package com.dravero.youxiaobang.ui.headmaster;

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
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.main.AwaitApprovalActivity;
import com.dravero.youxiaobang.ui.main.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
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
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.MobileServer;

/**
 * What the headmaster tests share: the backend stand-in in this process (reached through the JVM's proxy
 * setting), the data other users make through the backend's own endpoints, and a user's hands on the real
 * screens. Each test logs a new headmaster of its own school in and opens the main screen behind the
 * membership check.
 */
public abstract class HeadmasterScreens {
    static MobileServer server;
    private static final StringBuffer serverLog = new StringBuffer();
    private static int phones = 5000;
    private static int nextSchool = 1;

    protected Application app;
    private final List<Intent> started = new ArrayList<Intent>();
    /** The school of this test's headmaster. */
    protected int siId;
    protected int headTeId;
    protected String headPhone;
    private final java.util.Map<String, String> parentTokens = new java.util.HashMap<String, String>();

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
        return "1370000" + (phones++);
    }

    /** A seeded school no other test of this run uses. */
    static synchronized int newSchool() {
        assertTrue("more tests than seeded schools in one class", nextSchool <= 9);
        return nextSchool++;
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

    private static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + ": verify code (\\d+)").matcher(serverLog);
        String code = null;
        while (m.find()) code = m.group(1);
        assertNotNull("no code was sent to " + phone, code);
        return code;
    }

    /** Registers a headmaster (2) or teacher (0) with that name and binds them to the school; returns the teId. */
    static int register(String phone, int identity, int school, String name) throws IOException {
        post("mobileVerifyCode/sendVerifyCode", "phoneNumber", phone);
        int teId = Integer.parseInt(post("teacherInfo/teacherRegister", "mobildPhone", phone, "userName", "",
                "pw", "secret1", "verifyCode", smsCode(phone), "teacherIdentity", identity, "siId", 0));
        post("teacherInfo/update", "teId", teId, "name", name, "siId", school, "teacherIdentity", identity);
        return teId;
    }

    /** A teacher of this test's school, approved by the headmaster; returns the teId. */
    int teacher(String name) throws IOException {
        int teId = register(newPhone(), 0, siId, name);
        post("schoolStaff/updateCheck", "token", "", "siId", siId, "teId", teId);
        return teId;
    }

    /** The token a teacher gets by logging in (for what they do on their own phones). */
    static String tokenOf(int teId) throws IOException {
        String phone = String.valueOf(server.table("teacherInfo", "teId").get(teId).get("mobileTel"));
        return new Gson().fromJson(post("teacherInfo/teacherLoging", "userId", phone, "pw", "secret1"), JsonObject.class)
                .get("token").getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A teacher asks for leave today on their own phone (leaveType 0 sick, 1 personal, 2 temporary); returns the taId. */
    int askLeave(int teId, String name, int leaveType, String note) throws IOException {
        return Integer.parseInt(post("teacherAttendance/insert", "token", tokenOf(teId), "siId", siId, "teId", teId,
                "leaveTime", now(), "leaveName", name, "leaveType", leaveType, "leaveNote", note, "imgListUp", "",
                "beginTime", now(), "endTime", now()));
    }

    /** The first seeded class of this test's school. */
    int firstClass() {
        return Integer.parseInt(String.valueOf(server.table("classInfo", "ciId").first("siId", siId).get("ciId")).replace(".0", ""));
    }

    /** A class's name as the app shows it, e.g. "一年级1班". */
    static String className(int ciId) {
        java.util.Map<String, Object> c = server.table("classInfo", "ciId").get(ciId);
        return com.dravero.youxiaobang.utils.CommonUtils.getGradeString(Integer.parseInt(String.valueOf(c.get("gradeNumber"))))
                + c.get("classNumber") + "班";
    }

    /** The teacher teaches class ciId as its head teacher (as chosen on their phone). */
    void headTeacherOf(int teId, int ciId) throws IOException {
        post("classTeacher/insert", "token", tokenOf(teId),
                "jsonStr", "[{\"ciId\":" + ciId + ",\"teId\":" + teId + ",\"teacherType\":1,\"positionName\":\"语文\"}]");
    }

    /** A new parent adds their child to class ciId of this school, and the head teacher checks the child in; returns the student's id. */
    int student(String name, int ciId, int headTeacher) throws IOException {
        String phone = newPhone();
        post("mobileVerifyCode/sendVerifyCode", "phoneNumber", phone);
        int spId = Integer.parseInt(post("studentParentInfo/studentParentRegister", "mobildPhone", phone, "userName", "",
                "pw", "secret1", "verifyCode", smsCode(phone)));
        String token = new Gson().fromJson(post("studentParentInfo/studentParentLoging", "userId", phone, "pw", "secret1"),
                JsonObject.class).get("token").getAsString();
        parentTokens.put(name, token);
        int id = Integer.parseInt(post("studentInfo/insert", "token", token, "spId", spId, "scId", siId, "classId", ciId,
                "studentName", name, "birthDay", "2015-03-01", "sex", "男", "img", ""));
        post("classStudents/updateCheck", "token", tokenOf(headTeacher), "ciId", ciId, "siId", id);
        return id;
    }

    /** The child's parent asks for leave today on their phone (leaveType 0 sick, 1 personal). */
    void studentLeave(int studentId, String name, int ciId, int leaveType, String note) throws IOException {
        post("studentAttendance/insert", "token", parentTokens.get(name), "ciId", ciId, "siId", studentId,
                "leaveName", name, "leaveTime", now(), "leaveType", leaveType, "leaveNote", note, "imgPath", "");
    }

    // ---- the headmaster on the phone ----

    /** A new headmaster of a new school logs in; the log-in ends at the approval wait (not a member). */
    void headmasterLogsIn() throws IOException {
        siId = newSchool();
        headPhone = newPhone();
        headTeId = register(headPhone, 2, siId, "王校长");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 2));
        type(login, R.id.login_phone_et, headPhone);
        type(login, R.id.login_password_et, "secret1");
        tap(login, R.id.login_button);
        startedIntent(AwaitApprovalActivity.class);
        assertEquals(siId, SPUtils.getInstance().getInt("siId"));
    }

    /** Behind the membership check: the main screen, opened directly. */
    HeadMasterMainActivity openMain() {
        return open(HeadMasterMainActivity.class);
    }

    /** A picture of that size uploaded as the app uploads (fileUpload/upload3); returns its path on the server. */
    static String upload(int w, int h) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", png);
        String boundary = "----head" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/mobileServer/fileUpload/upload3").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            o.write(png.toByteArray());
            o.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new Gson().fromJson(new String(b.toByteArray(), StandardCharsets.UTF_8), JsonObject.class)
                    .get("path").getAsString();
        }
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

    /** Waits until the app starts an activity of that class (or an intent with that action). */
    Intent startedIntent(Class<?> c) {
        return startedIntent(c.getName());
    }

    Intent startedIntent(final String classOrAction) {
        final Intent[] found = new Intent[1];
        waitUntil("the app starts " + classOrAction, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
                for (Intent i : started) {
                    String name = i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
                    if (classOrAction.equals(name)) {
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

    /** Taps the view childId inside row n of the list (the rows' clicks go to a child view), or the row (View.NO_ID). */
    void tapRow(Activity a, int listId, final int n, int childId) {
        final RecyclerView rv = (RecyclerView) a.findViewById(listId);
        waitUntil("row " + n + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(rv);
                return rv.findViewHolderForAdapterPosition(n) != null;
            }
        });
        View row = rv.findViewHolderForAdapterPosition(n).itemView;
        if (childId == View.NO_ID) {
            row.performClick();
            settle();
        } else {
            click(row.findViewById(childId), childId);
        }
    }

    /** The texts of the rows of a list. */
    List<String> rowTexts(Activity a, int listId, int textId) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        layOut(rv);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : ((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Waits until the list shows exactly these row texts. */
    void waitForRows(final Activity a, final int listId, final int textId, final List<String> rows) {
        waitUntil("rows " + rows, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTexts(a, listId, textId).equals(rows);
            }
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    /** How many toasts with that text were shown. */
    int toasts(String text) {
        int n = 0;
        for (Toast t : shadowOf(app).getShownToasts()) if (text.equals(toastText(t))) n++;
        return n;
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

    /** Lets the app's clock run (in steps, while its HTTP calls go to the server) until cond holds; a minute at most (busy machines). */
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
}
