package com.dravero.youxiaobang.ui.student;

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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.MobileServer;

/**
 * What the ui/student tests share: the backend stand-in in this process (reached through the JVM's proxy
 * setting), the other users' part done through the backend's own endpoints (a head teacher who accepts the
 * child, publishes homework and notices; the headmaster's school pictures), and a parent's hands on the screens.
 */
public abstract class StudentScreens {
    static MobileServer server;
    private static final StringBuffer serverLog = new StringBuffer();
    private static int phones = 5000;
    private static int classes;

    protected Application app;
    private final List<Intent> started = new ArrayList<Intent>();

    @BeforeClass
    public static void startServer() throws IOException {
        if (server != null) return;
        // the SMS stand-in and the request log go to the server's output: keep it
        System.setErr(new PrintStream(System.err, true) {
            @Override
            public void println(String x) {
                serverLog.append(x).append('\n');
                super.println(x);
            }
        });
        server = MobileServer.start(0);
    }

    @Before
    public void freshPhone() {
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SPUtils.getInstance().clear();
        CacheDiskUtils.getInstance().clear();
    }

    // ---- the backend, as the other users of the app would use it ----

    /** POSTs to the backend stand-in; returns the reply's "data" as text. */
    static String post(String path, Object... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = connect(path, "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return data(c);
    }

    /** Uploads a picture of w x h pixels as the app does (multipart "file"); returns its path on the server. */
    static String upload(int w, int h) throws IOException {
        HttpURLConnection c = connect("fileUpload/upload3", "multipart/form-data; boundary=xx");
        try (OutputStream o = c.getOutputStream()) {
            o.write("--xx\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n"
                    .getBytes(StandardCharsets.UTF_8));
            o.write(png(w, h));
            o.write("\r\n--xx--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(readAll(in), StandardCharsets.UTF_8), JsonObject.class).get("path").getAsString();
        }
    }

    private static HttpURLConnection connect(String path, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobileServer/" + path)
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        return c;
    }

    private static String data(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            JsonObject jo = new Gson().fromJson(new String(readAll(in), StandardCharsets.UTF_8), JsonObject.class);
            assertEquals(jo.toString(), "0", jo.get("state").getAsString());
            return jo.get("data").isJsonPrimitive() ? jo.get("data").getAsString() : jo.get("data").toString();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", b);
        return b.toByteArray();
    }

    /** Pictures in the phone's storage, as the gallery hands them to the app. */
    static ArrayList<String> photos(String... names) throws IOException {
        File dir = Files.createTempDirectory("photos").toFile();
        ArrayList<String> paths = new ArrayList<String>();
        for (String n : names) {
            File f = new File(dir, n);
            Files.write(f.toPath(), png(2, 2));
            paths.add(f.getPath());
        }
        return paths;
    }

    /** The last value of a parameter the app sent to the path, read from the server's request log. */
    static String lastSent(String path, String param) {
        Matcher m = Pattern.compile("\\[server\\] POST " + Pattern.quote(path) + " \\{[^\\n]*?\\b" + param + "=([^,}]*)")
                .matcher(serverLog);
        String v = null;
        while (m.find()) v = m.group(1);
        return v;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static String newPhone() {
        return "1370000" + (phones++);
    }

    private static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + ": verify code (\\d+)").matcher(serverLog);
        String code = null;
        while (m.find()) code = m.group(1);
        assertNotNull("no code was sent to " + phone, code);
        return code;
    }

    /** A parent whose child a class's head teacher (of school 1) has accepted. */
    static class Family {
        String parentPhone = newPhone(), pw = "secret1";
        int spId, teId, ciId, siId;
        String child;

        /** The head teacher publishes homework to the whole class; returns its ctId. */
        int homework(String note, int isImg, int isAudio) throws IOException {
            String to = "{\"type\":0,\"recObj\":\"" + ciId + "\"}";
            assertEquals("1", post("classTask/insertEx", "jsonStr", "[{\"note\":\"" + note + "\",\"integral\":2,\"isImg\":" + isImg
                    + ",\"isAudio\":" + isAudio + ",\"teId\":" + teId + ",\"sendName\":\"王\",\"sendTime\":\"2026-03-02 08:00:00\","
                    + "\"endTime\":\"2026-03-03 08:00:00\",\"subject\":\"语文\",\"title\":\"\",\"filePaths\":[],\"recipientType\":"
                    + new Gson().toJson(to) + "}]"));
            return (Integer) server.table("classTask").first("note", note).get("ctId");
        }

        /** Adds another child in a class of school 1 (through the backend, as the add-child screen does). */
        int addChild(String name, int classId, boolean accepted) throws IOException {
            int id = Integer.parseInt(post("studentInfo/insert", "spId", spId, "scId", 1, "classId", classId, "studentName", name,
                    "birthDay", "2019-9-1", "sex", "男", "img", upload(2, 2)));
            if (accepted) accept(classId, id);
            return id;
        }

        void accept(int classId, int id) throws IOException {
            assertEquals("1", post("classStudents/updateCheck", "ciId", classId, "siId", id));
        }
    }

    static Family family(String child) throws IOException {
        Family f = new Family();
        f.child = child;
        f.ciId = 1 + (classes++ % 4);
        String teacherPhone = newPhone();
        assertEquals("0", post("mobileVerifyCode/sendVerifyCode", "phoneNumber", teacherPhone));
        f.teId = Integer.parseInt(post("teacherInfo/teacherRegister", "mobildPhone", teacherPhone, "userName", "王",
                "pw", "secret1", "verifyCode", smsCode(teacherPhone), "teacherIdentity", "0", "siId", "0"));
        post("teacherInfo/update", "teId", f.teId, "siId", 1, "name", "王老师");
        post("classTeacher/insert", "jsonStr", "[{\"ciId\":" + f.ciId + ",\"teId\":" + f.teId + ",\"teacherType\":1,\"positionName\":\"语文\"}]");
        assertEquals("0", post("mobileVerifyCode/sendVerifyCode", "phoneNumber", f.parentPhone));
        f.spId = Integer.parseInt(post("studentParentInfo/studentParentRegister", "mobildPhone", f.parentPhone, "userName", "",
                "pw", f.pw, "verifyCode", smsCode(f.parentPhone)));
        f.siId = f.addChild(child, f.ciId, true);
        return f;
    }

    // ---- the parent's hands ----

    /** The parent logs in on the log-in screen and lands on the main screen. */
    StudentMainActivity login(Family f) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 1));
        type(login, R.id.login_phone_et, f.parentPhone);
        type(login, R.id.login_password_et, f.pw);
        tap(login, R.id.login_button);
        return follow(StudentMainActivity.class);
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

    Intent startedIntent(final Class<?> c) {
        return startedIntent(c.getName());
    }

    /** Waits until the app starts an activity of that class, or an intent with that action (the phone's apps). */
    Intent startedIntent(final String classOrAction) {
        final Intent[] found = new Intent[1];
        waitUntil("the app starts " + classOrAction, () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
            for (Intent i : started) {
                if (classOrAction.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) {
                    found[0] = i;
                    started.remove(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A picture screen started for a result answers with the photos (the gallery's part). */
    void pick(Activity a, Class<?> picker, ArrayList<String> photos) {
        shadowOf(a).receiveResult(startedIntent(picker), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        settle();
    }

    void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        settle();
    }

    void tap(Activity a, int id) {
        click(a.findViewById(id), id);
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

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the view childId inside the first row of the list whose view textId shows text. */
    void tapRow(Activity a, int listId, int textId, String text, int childId) {
        final int n = rowTexts(a, listId, textId).indexOf(text);
        assertTrue("no row \"" + text + "\"", n >= 0);
        tapRow(a, listId, n, childId);
    }

    void tapRow(Activity a, int listId, int n, int childId) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        layout(rv);
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(childId).performClick();
        settle();
    }

    View row(Activity a, int listId, int n) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(n).itemView;
    }

    /** The texts of the rows of a list. */
    List<String> rowTexts(Activity a, int listId, int textId) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        layout(rv);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : ((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Waits until a row of the list shows the text. */
    void waitForRow(final Activity a, final int listId, final int textId, final String text) {
        waitUntil("a row \"" + text + "\"", () -> rowTexts(a, listId, textId).contains(text));
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 8000);
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", d);
        return d;
    }

    void waitForToast(final String text) {
        waitUntil("toast \"" + text + "\"", () -> {
            for (Toast t : shadowOf(app).getShownToasts()) {
                String shown = ReflectionHelpers.getField(shadowOf(t), "text");
                if (text.equals(shown) || (shown == null && text.equals(texts(t.getView(), new StringBuilder()).toString().trim()))) return true;
            }
            return false;
        });
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }

    // ---- time ----

    void settle() {
        shadowMainLooper().idle();
    }

    /** Lets the app's clock run (in steps, while its HTTP calls go to the server) until cond holds; 20 s at most. */
    void waitUntil(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 20000;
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
