// Stand-in for a phone: the user's hands (tap, type, rows, back, time passing) and the phone's own
// apps (permission dialog, gallery/camera, push service), reading commands line by line.
package stub.device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.MobileServer;

/**
 * Runs a command loop: each command line drives the Robolectric-hosted app through Tasks and
 * Screen, then settle runs the main looper and prints newly seen screens, toasts, dialogs and SMS
 * as bracketed events. Unlike a real phone, time moves only when the looper clock is advanced, in
 * 100 ms steps by wait, while real threads get real time with that clock held still.
 */
final class Device {
    private static final long DEFAULT_WAIT_MS = 10000;
    private static final long STEP_MS = 100;
    /** A plain wait ends once the screen has not changed for this long (and no request is running). */
    private static final long QUIET_MS = 3000;

    private final MobileServer server;
    private final PrintStream out = System.out;
    private Application app;
    private Tasks tasks;
    private Screen screen;
    private int toastsSeen;
    private final Set<Dialog> dialogsSeen = Collections.newSetFromMap(new IdentityHashMap<Dialog, Boolean>());
    private final List<String> toastsSinceScreen = new ArrayList<String>();
    private String lastForeground = "";
    /** Text messages the phone received (from the backend's SMS stand-in); $sms in a command is the last code. */
    private final ConcurrentLinkedQueue<String> smsInbox = new ConcurrentLinkedQueue<String>();
    private volatile String lastSmsCode;
    private final Map<String, Integer> crashesSeen = new HashMap<String, Integer>();

    Device(MobileServer server) {
        this.server = server;
    }

    void run() throws IOException {
        if (server != null) {
            server.setSmsListener(new MobileServer.SmsListener() {
                @Override
                public void sent(String phone, String code) {
                    smsInbox.add("to " + phone + ": verify code " + code);
                    lastSmsCode = code;
                }
            });
        }
        app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("phone.log")) ShadowLog.stream = System.err;
        tasks = new Tasks(this, app);
        screen = new Screen(app);
        boot();
        String script = System.getProperty("phone.script");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                script != null ? new FileInputStream(script) : System.in, StandardCharsets.UTF_8));
        out.println("[phone] ready: screen, tap <id>, type <id> <text>, row <list-id> <n> [<id>], back, wait [ms], "
                + "allow, pick <file>..., open <activity> [key=value ...], shot <file.png>, push <message> <extras-json>, quit");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (script != null) out.println("> " + line);
            if (line.contains("$sms")) {
                line = line.replace("$sms", lastSmsCode == null ? "" : lastSmsCode);
            }
            if (line.equals("quit") || line.equals("exit")) break;
            try {
                command(line);
            } catch (Throwable t) {
                crash(line, t);
            }
            out.flush();
        }
    }

    /** As a phone does: the Application (already created from the manifest), then the launcher activity. */
    private void boot() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            out.println("[phone] the manifest names no launcher activity");
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        out.println("[phone] starting " + launch.getComponent().getClassName());
        tasks.open(launch);
        settle();
        out.print(screenText());
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        String cmd = w[0];
        if (cmd.equals("screen")) {
            settle();
            out.print(screenText());
            return;
        }
        if (cmd.equals("wait")) {
            if (w.length > 1) waitFor(Long.parseLong(w[1]), false);
            else waitFor(DEFAULT_WAIT_MS, true);
            return;
        }
        if (cmd.equals("open")) {
            open(w);
        } else if (cmd.equals("push")) {
            push(line.substring(4).trim());
        } else if (cmd.equals("allow")) {
            allow();
        } else if (cmd.equals("pick")) {
            pick(w);
        } else if (cmd.equals("back")) {
            back();
        } else if (cmd.equals("shot")) {
            need(w, 2, "shot <file.png>");
            Activity fg = foreground();
            if (fg == null) return;
            settle();
            screen.shot(fg, w[1]);
            out.println("[phone] saved " + new File(w[1]).getPath());
            return;
        } else if (cmd.equals("tap")) {
            need(w, 2, "tap <id>");
            View v = view(w[1]);
            if (v != null) touch(v);
        } else if (cmd.equals("type")) {
            need(w, 3, "type <id> <text>");
            View v = view(w[1]);
            if (v == null) return;
            if (!(v instanceof EditText)) {
                out.println("[phone] " + w[1] + " is not a text field");
                return;
            }
            String text = line.substring(line.indexOf(w[1], 4) + w[1].length()).trim();
            typeInto((EditText) v, text);
        } else if (cmd.equals("row")) {
            need(w, 3, "row <list-id> <n> [<id>]");
            row(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null);
        } else {
            out.println("[phone] unknown command: " + cmd);
            return;
        }
        settle();
    }

    private static void need(String[] w, int n, String usage) {
        if (w.length < n) throw new IllegalArgumentException("usage: " + usage);
    }

    // ---- the hands ----

    private Activity foreground() {
        Activity fg = tasks.foreground();
        if (fg == null) {
            out.println(tasks.external != null ? "[phone] the phone's own app is in front: "
                    + Tasks.describe(tasks.external.intent) : "[phone] no screen of the app is open");
        }
        return fg;
    }

    private View view(String name) {
        Activity fg = foreground();
        if (fg == null) return null;
        int id = screen.idOf(name);
        if (id == 0) {
            out.println("[phone] no id named " + name);
            return null;
        }
        View v = screen.find(fg, id);
        if (v == null) {
            out.println("[phone] no " + name + " is shown" + (screen.existsHidden(fg, id) ? " (it is hidden)" : ""));
        }
        return v;
    }

    /** A finger on the middle of the view: down, a moment, up (scrolling it into sight first). */
    private void touch(View v) {
        if (!Screen.onScreen(v)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idleNow();
        }
        View root = v.getRootView();
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        float x = loc[0] + v.getWidth() / 2f;
        float y = loc[1] + v.getHeight() / 2f;
        // A real user cannot touch a view with no size or one outside the window; here such a view
        // still receives performClick, and a notice is printed.
        if (v.getWidth() == 0 || v.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight() || x < 0 || y < 0) {
            out.println("[phone] the view has no place on the screen; clicking it");
            v.performClick();
            return;
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        shadowMainLooper().idleFor(Duration.ofMillis(60));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
    }

    private void typeInto(EditText e, String text) {
        if (!e.isEnabled()) {
            out.println("[phone] the field is disabled");
            return;
        }
        if (!e.isFocused()) touch(e);
        idleNow();
        e.requestFocus();
        // The whole text goes in with one setText call rather than key by key from a keyboard, so
        // a TextWatcher sees a single change instead of one per character.
        e.setText(text);
        e.setSelection(e.getText().length());
    }

    private void row(String listName, int n, String inner) {
        View list = view(listName);
        if (list == null) return;
        View item = null;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (n < 0 || n >= count) {
                out.println("[phone] " + listName + " has " + count + " rows");
                return;
            }
            if (rv.findViewHolderForAdapterPosition(n) == null) {
                rv.scrollToPosition(n);
                idleNow();
            }
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(n);
            item = vh == null ? null : vh.itemView;
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (n < 0 || n >= av.getCount()) {
                out.println("[phone] " + listName + " has " + av.getCount() + " rows");
                return;
            }
            if (n < av.getFirstVisiblePosition() || n > av.getLastVisiblePosition()) {
                av.setSelection(n);
                idleNow();
            }
            item = av.getChildAt(n - av.getFirstVisiblePosition());
        } else {
            out.println("[phone] " + listName + " is not a list");
            return;
        }
        if (item == null) {
            out.println("[phone] row " + n + " of " + listName + " is not laid out");
            return;
        }
        View target = item;
        if (inner != null) {
            int id = screen.idOf(inner);
            target = id == 0 ? null : item.findViewById(id);
            if (target == null || !target.isShown()) {
                out.println("[phone] row " + n + " shows no " + inner);
                return;
            }
        }
        touch(target);
    }

    /** The back key: to the topmost window of the app (a dialog or popup first), or closes the phone's app in front. */
    private void back() {
        if (tasks.external != null && Tasks.isPermissionDialog(tasks.external.intent)) {
            // Back on the permission dialog answers every permission asked as denied in one
            // result.
            answerPermissions(PackageManager.PERMISSION_DENIED);
            return;
        }
        if (tasks.external != null) {
            tasks.closeExternal(Activity.RESULT_CANCELED, null);
            return;
        }
        Activity fg = foreground();
        if (fg == null) return;
        List<Screen.Win> ws = screen.windows(fg);
        View root = ws.isEmpty() ? fg.getWindow().getDecorView() : ws.get(ws.size() - 1).root;
        long t = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    // ---- the phone's own apps ----

    /** The permission dialog in front: the user allows every permission the app asked for. */
    private void allow() {
        if (tasks.external == null || !Tasks.isPermissionDialog(tasks.external.intent)) {
            out.println("[phone] no permission dialog is open");
            return;
        }
        answerPermissions(PackageManager.PERMISSION_GRANTED);
    }

    /** The permission dialog closes, every permission asked granted or refused; the app gets the dialog's answer. */
    private void answerPermissions(int result) {
        String[] asked = Tasks.permissionsAsked(tasks.external.intent);
        // Every permission asked is granted at once; Android's own dialog lets the user answer
        // each permission group separately.
        if (result == PackageManager.PERMISSION_GRANTED && asked.length > 0) shadowOf(app).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        Intent answer = new Intent(Tasks.REQUEST_PERMISSIONS)
                .putExtra(Tasks.PERMISSION_NAMES, asked).putExtra(Tasks.PERMISSION_RESULTS, results);
        out.println("[phone] " + (result == PackageManager.PERMISSION_GRANTED ? "allowed " : "refused ")
                + String.join(", ", asked));
        tasks.closeExternal(Activity.RESULT_OK, answer);
    }

    /** The gallery or camera in front answers with these files. */
    private void pick(String[] w) throws IOException {
        need(w, 2, "pick <file>...");
        if (tasks.external == null || !Tasks.isPicker(tasks.external.intent)) {
            out.println("[phone] no gallery or camera is waiting for a choice");
            return;
        }
        List<File> files = new ArrayList<File>();
        for (int i = 1; i < w.length; i++) {
            File f = new File(w[i]).getAbsoluteFile();
            if (!f.isFile()) {
                out.println("[phone] no such file: " + w[i]);
                return;
            }
            files.add(f);
        }
        Intent asked = tasks.external.intent;
        String action = asked.getAction();
        Intent data = new Intent();
        if ("android.media.action.IMAGE_CAPTURE".equals(action) || "android.media.action.VIDEO_CAPTURE".equals(action)) {
            Uri target = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (target != null) {
                copy(files.get(0), target);
                data = null;
            } else {
                data.setData(Uri.fromFile(files.get(0)));
            }
        } else {
            boolean many = asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            if (!many && files.size() > 1) {
                out.println("[phone] the app asked for one file: giving the first");
                files = files.subList(0, 1);
            }
            data.setData(Uri.fromFile(files.get(0)));
            if (many) {
                ClipData clip = new ClipData("picked", new String[]{"image/*"}, new ClipData.Item(Uri.fromFile(files.get(0))));
                for (int i = 1; i < files.size(); i++) clip.addItem(new ClipData.Item(Uri.fromFile(files.get(i))));
                data.setClipData(clip);
            }
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        tasks.closeExternal(Activity.RESULT_OK, data);
    }

    private void copy(File from, Uri to) throws IOException {
        ContentResolver cr = app.getContentResolver();
        OutputStream os = "file".equals(to.getScheme()) ? new java.io.FileOutputStream(to.getPath()) : cr.openOutputStream(to);
        InputStream is = new FileInputStream(from);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
        } finally {
            is.close();
            os.close();
        }
    }

    /** Opens a screen directly, as a shortcut would: open <class> [key=value | key:int=5 | key:long= | key:bool= | key:double=]. */
    private void open(String[] w) {
        need(w, 2, "open <activity-class> [key=value ...]");
        String cls = activityName(w[1]);
        if (cls == null) {
            out.println("[phone] the manifest declares no activity " + w[1]);
            return;
        }
        Intent i = new Intent().setClassName(app.getPackageName(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int k = 2; k < w.length; k++) {
            int eq = w[k].indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("extra without '=': " + w[k]);
            String key = w[k].substring(0, eq), value = w[k].substring(eq + 1);
            int colon = key.indexOf(':');
            String type = colon < 0 ? "string" : key.substring(colon + 1);
            if (colon >= 0) key = key.substring(0, colon);
            if (type.equals("int")) i.putExtra(key, Integer.parseInt(value));
            else if (type.equals("long")) i.putExtra(key, Long.parseLong(value));
            else if (type.equals("bool")) i.putExtra(key, Boolean.parseBoolean(value));
            else if (type.equals("double")) i.putExtra(key, Double.parseDouble(value));
            else i.putExtra(key, value);
        }
        // A phone's own app still in front is closed as cancelled first, so the app sees
        // RESULT_CANCELED before the new screen opens.
        if (tasks.external != null) tasks.closeExternal(Activity.RESULT_CANCELED, null);
        tasks.open(i);
    }

    /** A declared activity by full name, by name below the app's package, or by simple name. */
    private String activityName(String given) {
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            String pkg = app.getPackageName();
            String dotted = given.startsWith(".") ? pkg + given : given;
            String below = pkg + "." + given;
            String bySimple = null;
            for (ActivityInfo a : pi.activities) {
                if (a.name.equals(dotted) || a.name.equals(below)) return a.name;
                if (a.name.endsWith("." + given) && bySimple == null) bySimple = a.name;
            }
            return bySimple;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The push service delivers a message: the broadcast its client library sends to the app's receiver. */
    private void push(String rest) {
        int brace = rest.indexOf('{');
        String message = brace < 0 ? rest : rest.substring(0, brace).trim();
        String extras = brace < 0 ? "{}" : rest.substring(brace).trim();
        // Nothing comes over the network: the app's own broadcast imitates the push client, with
        // action and extra names read from JPushInterface when that class is loadable, else the
        // fixed strings given here.
        Intent i = new Intent(jpush("ACTION_MESSAGE_RECEIVED", "cn.jpush.android.intent.MESSAGE_RECEIVED"));
        i.putExtra(jpush("EXTRA_MESSAGE", "cn.jpush.android.MESSAGE"), message);
        i.putExtra(jpush("EXTRA_EXTRA", "cn.jpush.android.EXTRA"), extras);
        i.addCategory(app.getPackageName());
        i.setPackage(app.getPackageName());
        // This only warns; the broadcast is still sent.
        if (!shadowOf(app).hasReceiverForIntent(i) && app.getPackageManager().queryBroadcastReceivers(i, 0).isEmpty()) {
            out.println("[phone] no receiver of the app takes " + i.getAction());
        }
        app.sendBroadcast(i);
    }

    private static String jpush(String field, String fallback) {
        try {
            return (String) Class.forName("cn.jpush.android.api.JPushInterface").getField(field).get(null);
        } catch (ReflectiveOperationException e) {
            return fallback;
        }
    }

    // ---- time ----

    /** Runs what the main looper has due now, and what the app started meanwhile, until nothing changes. */
    void settle() {
        for (int round = 0; round < 100; round++) {
            idleNow();
            boolean changed = tasks.drain();
            notice();
            if (!changed && shadowMainLooper().isIdle()) break;
        }
    }

    private void idleNow() {
        // On a real phone an uncaught exception on the main thread ends the app; here it is
        // reported and the looper is run again, up to 100 tries, so the session keeps going.
        for (int i = 0; i < 100; i++) {
            try {
                shadowMainLooper().idle();
                return;
            } catch (Throwable t) {
                crash("main thread", t);
            }
        }
    }

    /**
     * Lets time pass: the main looper's clock moves on in steps while background work (HTTP) runs;
     * the clock stands still while the backend stand-in is answering. untilQuiet: stops early once nothing
     * is scheduled and no request has been answered for a while.
     */
    private void waitFor(long ms, boolean untilQuiet) {
        long passed = 0;
        long quietSince = -1;
        String shown = null;
        long shownSince = 0;
        while (passed < ms) {
            settle();
            waitForBackground();
            settle();
            if (untilQuiet) {
                boolean busy = serverBusy() || backgroundBusy();
                boolean nothing = shadowMainLooper().getNextScheduledTaskTime().isZero() && !busy;
                long now = realNow();
                if (!nothing) quietSince = -1;
                else if (quietSince < 0) quietSince = now;
                else if (now - quietSince >= 300) break;
                // what keeps ticking without changing the screen (a cursor blinking) is no work
                String sig = lastForeground + "\n" + screenSignature();
                if (!sig.equals(shown) || busy) {
                    shown = sig;
                    shownSince = passed;
                } else if (passed - shownSince >= QUIET_MS) {
                    break;
                }
            }
            sleepReal(10);
            long step = Math.min(STEP_MS, ms - passed);
            try {
                shadowMainLooper().idleFor(Duration.ofMillis(step));
            } catch (Throwable t) {
                crash("main thread", t);
            }
            passed += step;
        }
        settle();
        if (!untilQuiet) return;
        out.println("[phone] waited " + passed + " ms");
    }

    private String screenSignature() {
        StringBuilder sb = new StringBuilder();
        Activity fg = tasks.foreground();
        if (fg != null) screen.print(fg, sb);
        return sb.append(shadowOf(app).getShownToasts().size()).toString();
    }

    private boolean serverBusy() {
        if (server == null) return false;
        // For 150 ms of real time after the last answer the server still counts as busy, giving
        // the app's callbacks time to run.
        return server.inFlight() > 0 || realNow() - server.lastAnswered() < 150;
    }

    /** Background work running now: the backend answering, or a thread of the app doing something. */
    private boolean backgroundBusy() {
        if (server != null && server.inFlight() > 0) return true;
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] st = e.getValue();
            if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE || st.length == 0) continue;
            String top = st[0].getClassName() + "." + st[0].getMethodName();
            if (IDLE_FRAMES.contains(top) || JVM_THREADS.contains(t.getName())) continue;
            return true;
        }
        return false;
    }

    /** Frames where a RUNNABLE thread is in fact waiting for something to happen. */
    private static final Set<String> IDLE_FRAMES = new HashSet<String>(Arrays.asList(
            "java.lang.ref.Reference.waitForReferencePendingList", "sun.nio.ch.EPoll.wait",
            "sun.nio.ch.Net.accept", "sun.nio.ch.Net.poll", "java.lang.Thread.getStackTrace",
            "java.lang.Thread.dumpThreads"));
    private static final Set<String> JVM_THREADS = new HashSet<String>(Arrays.asList(
            "Signal Dispatcher", "Attach Listener", "HTTP-Dispatcher"));

    /** Lets the background work finish (the phone's clock stands still meanwhile), at most some seconds. */
    private void waitForBackground() {
        long until = realNow() + 5000;
        while (backgroundBusy() && realNow() < until) {
            sleepReal(5);
            settle();
        }
    }

    private static long realNow() {
        return Instant.now().toEpochMilli();
    }

    private static void sleepReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- what the user notices ----

    /** Reports a new screen, dialogs and toasts. */
    private void notice() {
        for (String sms; (sms = smsInbox.poll()) != null; ) event("sms", sms);
        Activity fg = tasks.foreground();
        String now = fg != null ? fg.getClass().getName() : tasks.external != null ? "(phone) " + Tasks.describe(tasks.external.intent) : "(home screen)";
        if (!now.equals(lastForeground)) {
            lastForeground = now;
            if (tasks.external == null) event("screen", now); // the phone's own apps announce themselves
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        while (toastsSeen < toasts.size()) {
            String text = Screen.toastText(toasts.get(toastsSeen++));
            toastsSinceScreen.add(text);
            event("toast", text);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (dialogsSeen.add(d) && d.isShowing()) event("dialog", summary(d));
        }
    }

    private String summary(Dialog d) {
        StringBuilder sb = new StringBuilder(d.getClass().getSimpleName());
        View decor = d.getWindow() == null ? null : d.getWindow().peekDecorView();
        if (decor != null) {
            List<String> texts = new ArrayList<String>();
            textsOf(decor, texts);
            if (!texts.isEmpty()) sb.append(": ").append(String.join(" | ", texts));
        }
        return sb.toString();
    }

    private static void textsOf(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(Screen.oneLine(((TextView) v).getText()));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) textsOf(g.getChildAt(i), into);
        }
    }

    private String screenText() {
        StringBuilder sb = new StringBuilder();
        Activity fg = tasks.foreground();
        if (fg != null) {
            screen.print(fg, sb);
        } else if (tasks.external != null && Tasks.isPermissionDialog(tasks.external.intent)) {
            Tasks.Entry under = tasks.top();
            if (under != null) screen.print(under.act, sb);
            sb.append("permission dialog: ").append(String.join(", ", Tasks.permissionsAsked(tasks.external.intent)))
                    .append(" (allow, or back to refuse)\n");
        } else if (tasks.external != null) {
            sb.append("the phone's own app is in front: ").append(Tasks.describe(tasks.external.intent)).append('\n');
        } else {
            sb.append("home screen (no activity of the app is open)\n");
        }
        for (String t : toastsSinceScreen) sb.append("toast: ").append(t).append('\n');
        toastsSinceScreen.clear();
        return sb.toString();
    }

    void event(String kind, String text) {
        out.println("[" + kind + "] " + text);
    }

    /** The app threw: report where and the first frames. */
    void crash(String where, Throwable t) {
        StackTraceElement[] top = t.getStackTrace();
        String key = where + " " + t.getClass().getName() + " " + (top.length > 0 ? top[0] : "");
        Integer seen = crashesSeen.get(key);
        crashesSeen.put(key, seen == null ? 1 : seen + 1);
        if (seen != null) {
            // Repeats of one crash (same place, type and top frame) print one line on the second
            // occurrence and on every 100th after it; with seen at 100 the line says 101 times.
            if (seen == 1 || seen % 100 == 0) out.println("[crash] " + where + ": " + t + " (again, " + (seen + 1) + " times)");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[crash] ").append(where).append(": ").append(t).append('\n');
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(st.length, 12); i++) sb.append("    at ").append(st[i]).append('\n');
        Throwable c = t.getCause();
        for (int depth = 0; c != null && depth < 3; depth++, c = c.getCause()) {
            sb.append("  caused by ").append(c).append('\n');
            StackTraceElement[] cs = c.getStackTrace();
            for (int i = 0; i < Math.min(cs.length, 6); i++) sb.append("    at ").append(cs[i]).append('\n');
        }
        out.print(sb);
    }
}
