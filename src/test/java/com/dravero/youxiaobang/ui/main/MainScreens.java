package com.dravero.youxiaobang.ui.main;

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
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.MobileServer;

/**
 * What the ui/main tests share: the backend stand-in in this process (the app reaches it through the
 * JVM's proxy setting), a user's hands on the real screens, and the backend's own endpoints for data
 * another user would have made.
 */
public abstract class MainScreens {
    protected static MobileServer server;
    private static final StringBuffer serverLog = new StringBuffer();
    private static int phones = 1000;

    protected Application app;
    private final List<Intent> started = new ArrayList<Intent>();

    @BeforeClass
    public static void startServer() throws IOException {
        if (server != null) return;
        // the SMS stand-in prints the codes it sends: keep what the server prints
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtils.getInstance().clear();
        CacheDiskUtils.getInstance().clear();
    }

    /** A phone number nobody has used yet. */
    protected static synchronized String newPhone() {
        return "1390000" + (phones++);
    }

    // ---- the backend, as another user of the app would use it ----

    /** POSTs to the backend stand-in; returns the reply's "data" as text. */
    protected static String post(String path, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobileServer/" + path)
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String json = new String(readAll(in), StandardCharsets.UTF_8);
            JsonObject jo = new Gson().fromJson(json, JsonObject.class);
            return jo.get("data").isJsonPrimitive() ? jo.get("data").getAsString() : jo.get("data").toString();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** The last code the SMS stand-in sent to that phone, read from the server's log. */
    protected static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS to " + phone + ": verify code (\\d+)").matcher(serverLog);
        String code = null;
        while (m.find()) code = m.group(1);
        assertNotNull("no code was sent to " + phone, code);
        return code;
    }

    /** Registers a headmaster (2), teacher (0) or staff member (1) through the backend; returns the teId. */
    protected static int registerTeacher(String phone, String pw, int teacherIdentity) throws IOException {
        assertEquals("0", post("mobileVerifyCode/sendVerifyCode", "phoneNumber", phone));
        return Integer.parseInt(post("teacherInfo/teacherRegister", "mobildPhone", phone, "userName", "",
                "pw", pw, "verifyCode", smsCode(phone), "teacherIdentity", String.valueOf(teacherIdentity), "siId", "0"));
    }

    /** Registers a parent through the backend; returns the spId. */
    protected static int registerParent(String phone, String pw) throws IOException {
        assertEquals("0", post("mobileVerifyCode/sendVerifyCode", "phoneNumber", phone));
        return Integer.parseInt(post("studentParentInfo/studentParentRegister", "mobildPhone", phone, "userName", "",
                "pw", pw, "verifyCode", smsCode(phone)));
    }

    /** Pictures in the phone's storage (small PNG files), as the gallery hands them to the app. */
    protected static ArrayList<String> photos(String... names) throws IOException {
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

    protected <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(app, c));
    }

    protected <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** Waits until the app starts a screen of that class, and opens it with the app's intent. */
    protected <T extends Activity> T follow(Class<T> c) {
        return open(c, startedIntent(c));
    }

    /** Waits until the app starts an activity of that class (or an intent with that action, for the phone's apps). */
    protected Intent startedIntent(final Class<?> c) {
        return startedIntent(c.getName());
    }

    protected Intent startedIntent(final String classOrAction) {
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

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        settle();
    }

    protected void tap(Activity a, int id) {
        click(a.findViewById(id), id);
    }

    protected void tap(Dialog d, int id) {
        click(d.findViewById(id), id);
    }

    private void click(View v, int id) {
        assertNotNull("no view " + app.getResources().getResourceEntryName(id), v);
        assertTrue(app.getResources().getResourceEntryName(id) + " cannot be tapped now", v.isEnabled() && v.isShown());
        v.performClick();
        settle();
    }

    /** Taps the view childId inside row n of the list (the rows' clicks go to a child view). */
    protected void tapRow(Activity a, int listId, final int n, int childId) {
        final RecyclerView rv = (RecyclerView) a.findViewById(listId);
        waitUntil("row " + n + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 720, 1280);
                return rv.findViewHolderForAdapterPosition(n) != null;
            }
        });
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(childId).performClick();
        settle();
    }

    /** The texts of the rows of a list. */
    protected List<String> rowTexts(Activity a, int listId, int textId) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : ((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    protected Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", d);
        return d;
    }

    protected void waitForToast(final String text) {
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

    /** The log-in screen of that role, with the phone and password typed and the button tapped. */
    protected LoginActivity login(int role, String phone, String pw) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", role));
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, pw);
        tap(login, R.id.login_button);
        return login;
    }

    /** Login (role) -> register link -> phone and password -> confirm -> SMS code (a wrong one first) -> next screen. */
    protected void registerThroughScreens(int role, String phone, String pw) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", role));
        tap(login, R.id.login_register_tv);
        TeacherRegisterActivity register = follow(TeacherRegisterActivity.class);
        type(register, R.id.edit_text1, phone);
        type(register, R.id.edit_text2, pw);
        tap(register, R.id.button);
        Dialog confirm = dialog();
        assertEquals(phone, ((TextView) confirm.findViewById(R.id.register_dialog_phone_tv)).getText().toString());
        tap(confirm, R.id.register_dialog_confirm_btn);

        InputVerificationCodeActivity code = follow(InputVerificationCodeActivity.class);
        waitUntil("the code is sent", () -> code.findViewById(R.id.verification_count_down_ll).getVisibility() == View.VISIBLE);
        String right = smsCode(phone);
        type(code, R.id.verification_code_et, right.equals("000000") ? "111111" : "000000");
        tap(code, R.id.button);
        waitUntil("the wrong code is shown", () -> code.findViewById(R.id.error_verification_code_tv).getVisibility() == View.VISIBLE);
        waitUntil("the button is back", () -> code.findViewById(R.id.button).isEnabled());

        type(code, R.id.verification_code_et, right);
        tap(code, R.id.button);
    }

    // ---- time ----

    protected void settle() {
        shadowMainLooper().idle();
    }

    /** Lets the app's clock run (in steps, while its HTTP calls go to the server) until cond holds; 20 s at most. */
    protected void waitUntil(String what, Callable<Boolean> cond) {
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
