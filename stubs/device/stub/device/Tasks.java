// Stand-in for a phone: the part of the system that runs the app's activities and services
// (what the phone's activity manager does: start, cover, finish, deliver results).
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** The activity stack of the app's one task, the phone's own apps in front of it, and the running services. */
final class Tasks {
    enum State { RESUMED, PAUSED, STOPPED }

    /** One activity of the stack. */
    static final class Entry {
        final ActivityController<? extends Activity> ctl;
        final Activity act;
        final Entry caller;
        final Intent request;
        final int requestCode;
        State state = State.RESUMED;
        boolean gone;

        Entry(ActivityController<? extends Activity> ctl, Entry caller, Intent request, int requestCode) {
            this.ctl = ctl;
            this.act = ctl.get();
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }
    }

    /** One of the phone's own apps (dialer, gallery, camera...) in front of the app. */
    static final class External {
        final Entry caller;
        final Intent intent;
        final int requestCode;

        External(Entry caller, Intent intent, int requestCode) {
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * The app has exactly one stack: unlike a phone, no second task is ever made, so
     * FLAG_ACTIVITY_NEW_TASK on its own and task affinity have no effect here; NEW_TASK only
     * matters together with CLEAR_TASK.
     */
    final List<Entry> stack = new ArrayList<Entry>();
    External external;
    private final Map<String, ServiceController<? extends Service>> services =
            new LinkedHashMap<String, ServiceController<? extends Service>>();
    private int startId;
    private int bindsSeen;
    private final Application app;
    private final Device device;

    Tasks(Device device, Application app) {
        this.device = device;
        this.app = app;
    }

    Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity the user sees, or null (the phone's own app or the home screen is in front). */
    Activity foreground() {
        Entry t = top();
        return external != null || t == null ? null : t.act;
    }

    /** Takes the activities and services the app started since the last look; true when anything changed. */
    boolean drain() {
        boolean changed = false;
        ShadowApplication sa = shadowOf(app);
        ShadowActivity.IntentForResult ifr;
        while ((ifr = sa.getNextStartedActivityForResult()) != null) {
            sa.getNextStartedActivity();
            launch(ifr.intent, ifr.requestCode);
            changed = true;
        }
        // Robolectric lists bound intents among the started ones: a bindService is no start
        Map<String, Integer> binds = new HashMap<String, Integer>();
        Intent si;
        while ((si = sa.getNextStartedService()) != null) {
            countNewBinds(sa, binds);
            String cls = serviceClass(si);
            Integer b = cls == null ? null : binds.get(cls);
            if (b != null && b > 0) {
                binds.put(cls, b - 1);
                continue;
            }
            startService(si);
            changed = true;
        }
        while ((si = sa.getNextStoppedService()) != null) {
            stopService(si);
            changed = true;
        }
        for (String name : new ArrayList<String>(services.keySet())) {
            ServiceController<? extends Service> sc = services.get(name);
            if (shadowOf(sc.get()).isStoppedBySelf()) {
                services.remove(name);
                // As with stopService, a service that is still bound is destroyed here, where
                // Android would keep it alive for its bindings.
                guard("service " + name, () -> sc.destroy());
                changed = true;
            }
        }
        if (changed) publishRunningServices();
        changed |= reap();
        return changed;
    }

    /** Starts an activity as the system would for this intent (requestCode >= 0: for a result). */
    void launch(Intent intent, int requestCode) {
        Entry caller = top();
        ComponentName cn = intent.getComponent();
        PackageManager pm = app.getPackageManager();
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        ActivityInfo info = null;
        if (cn != null) {
            try {
                info = pm.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
        }
        // Android throws ActivityNotFoundException from the app's startActivity call; here that
        // call has already returned, so the app goes on and the failure is only reported as an
        // event.
        if (cn != null && info == null && cn.getPackageName().equals(app.getPackageName())) {
            device.event("crash", "ActivityNotFoundException: " + cn.getClassName()
                    + " is not declared in AndroidManifest.xml");
            return;
        }
        if (info == null) {
            openExternal(caller, intent, requestCode);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(info.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            device.event("crash", "ClassNotFoundException: " + info.name);
            return;
        }
        int flags = intent.getFlags();
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        // singleInstance is handled like singleTask inside the app's one stack, whereas Android
        // always gives a singleInstance activity a task of its own.
        boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            clearAbove(-1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
            int at = lastIndexOf(cls);
            if (at >= 0) {
                clearAbove(at);
                Entry e = stack.get(at);
                if (singleTop || singleTask) {
                    newIntent(e, intent);
                    return;
                }
                finishNow(e);
            }
        } else if (singleTop && top() != null && top().act.getClass() == cls && external == null) {
            newIntent(top(), intent);
            return;
        }
        Entry below = top();
        if (below != null && below.state == State.RESUMED) pause(below);
        final ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent);
        Entry e = new Entry(ctl, requestCode >= 0 ? caller : null, intent, requestCode);
        stack.add(e);
        if (!guard(cls.getName(), () -> ctl.setup())) {
            stack.remove(e);
            e.gone = true;
            if (below != null && external == null) bringBack(below);
            return;
        }
        e.state = State.RESUMED;
        if (below != null && below.state == State.PAUSED) stop(below);
        if (external != null) {
            // the app came to the front on its own: the phone's app in front of it is left
            external = null;
        }
    }

    /** Opens a screen as a launcher would (a new task when there is none). */
    void open(Intent intent) {
        launch(intent, -1);
    }

    private void openExternal(Entry caller, Intent intent, int requestCode) {
        // A phone would open this second app as well; here it is dropped with a note, and the
        // caller never gets a result for it.
        if (external != null) {
            device.event("phone", "ignored while another app is in front: " + describe(intent));
            return;
        }
        external = new External(caller, intent, requestCode);
        if (caller != null) {
            if (caller.state == State.RESUMED) pause(caller);
            // the permission dialog leaves the screen beneath it in sight
            if (caller.state == State.PAUSED && !isPermissionDialog(intent)) stop(caller);
        }
        String what = describe(intent);
        if (isPermissionDialog(intent)) {
            device.event("phone", "the permission dialog asks for " + String.join(", ", permissionsAsked(intent))
                    + " (allow, or back to refuse)");
        } else if (isPicker(intent)) {
            device.event("phone", "the phone's gallery/camera is open for " + what + " (answer: pick <file>... or back)");
        } else {
            device.event("phone", "the phone opens " + what + " (back returns to the app)");
        }
    }

    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    static boolean isPermissionDialog(Intent i) {
        return REQUEST_PERMISSIONS.equals(i.getAction());
    }

    static String[] permissionsAsked(Intent i) {
        String[] p = i.getStringArrayExtra(PERMISSION_NAMES);
        return p == null ? new String[0] : p;
    }

    static boolean isPicker(Intent i) {
        String a = i.getAction();
        return Intent.ACTION_GET_CONTENT.equals(a) || Intent.ACTION_PICK.equals(a)
                || Intent.ACTION_OPEN_DOCUMENT.equals(a) || "android.media.action.IMAGE_CAPTURE".equals(a)
                || "android.media.action.VIDEO_CAPTURE".equals(a) || "android.provider.action.PICK_IMAGES".equals(a);
    }

    static String describe(Intent i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i.getAction() == null ? "(no action)" : i.getAction());
        if (i.getData() != null) sb.append(' ').append(i.getData());
        if (i.getType() != null) sb.append(" type ").append(i.getType());
        if (i.getComponent() != null) sb.append(' ').append(i.getComponent().flattenToShortString());
        return sb.toString();
    }

    /** The phone's app in front closes with this answer; the app comes back. */
    void closeExternal(int resultCode, Intent data) {
        External x = external;
        external = null;
        Entry c = x.caller;
        if (c == null || c.gone) return;
        bringBack(c, x.requestCode >= 0 ? x : null, resultCode, data);
    }

    private void bringBack(Entry e) {
        bringBack(e, null, 0, null);
    }

    private void bringBack(final Entry e, final External answer, final int resultCode, final Intent data) {
        if (e.state == State.STOPPED) {
            guard("restart " + e.act.getClass().getName(), () -> e.ctl.restart());
            e.state = State.PAUSED;
        }
        if (answer != null) {
            guard("result to " + e.act.getClass().getName(),
                    () -> shadowOf(e.act).receiveResult(answer.intent, resultCode, data));
        }
        if (e.state == State.PAUSED) {
            guard("resume " + e.act.getClass().getName(), () -> e.ctl.resume().topActivityResumed(true));
            e.state = State.RESUMED;
        }
    }

    private void pause(final Entry e) {
        guard("pause " + e.act.getClass().getName(), () -> e.ctl.topActivityResumed(false).pause());
        e.state = State.PAUSED;
    }

    private void stop(final Entry e) {
        guard("stop " + e.act.getClass().getName(), () -> e.ctl.stop());
        e.state = State.STOPPED;
    }

    private void newIntent(final Entry e, final Intent intent) {
        boolean wasTop = e == top() && external == null;
        if (wasTop && e.state == State.RESUMED) pause(e);
        guard("new intent " + e.act.getClass().getName(), () -> e.ctl.newIntent(intent));
        if (wasTop || e == top()) bringBack(e);
    }

    private int lastIndexOf(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).act.getClass() == cls) return i;
        }
        return -1;
    }

    /** Finishes every activity above index at (all of them for -1). */
    private void clearAbove(int at) {
        for (int i = stack.size() - 1; i > at; i--) finishNow(stack.get(i));
    }

    private void finishNow(final Entry e) {
        if (!e.act.isFinishing()) guard("finish " + e.act.getClass().getName(), () -> e.act.finish());
        if (e.state == State.RESUMED) pause(e);
        if (e.state == State.PAUSED) stop(e);
        destroy(e);
    }

    private void destroy(final Entry e) {
        stack.remove(e);
        e.gone = true;
        if (!e.act.isDestroyed()) guard("destroy " + e.act.getClass().getName(), () -> e.ctl.destroy());
    }

    /** Closes finished activities: results go to their callers, the one below comes back. */
    private boolean reap() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i >= stack.size()) continue;
            final Entry e = stack.get(i);
            if (!e.act.isFinishing() && !e.act.isDestroyed()) continue;
            changed = true;
            boolean wasTop = e == top();
            if (e.state == State.RESUMED) pause(e);
            stack.remove(e);
            e.gone = true;
            Entry next = top();
            final ShadowActivity sh = shadowOf(e.act);
            final Entry caller = e.caller;
            boolean resultDue = caller != null && !caller.gone && e.requestCode >= 0;
            if (wasTop && next != null && external == null) {
                if (next.state == State.STOPPED) {
                    guard("restart " + next.act.getClass().getName(), () -> next.ctl.restart());
                    next.state = State.PAUSED;
                }
                if (resultDue) {
                    guard("result to " + caller.act.getClass().getName(),
                            () -> shadowOf(caller.act).receiveResult(e.request, sh.getResultCode(), sh.getResultIntent()));
                    resultDue = false;
                }
                bringBack(next);
            }
            // A caller that is not brought back gets its result at once, possibly while paused or
            // stopped; Android keeps such a result until the caller resumes.
            if (resultDue) {
                guard("result to " + caller.act.getClass().getName(),
                        () -> shadowOf(caller.act).receiveResult(e.request, sh.getResultCode(), sh.getResultIntent()));
            }
            if (e.state == State.PAUSED) stop(e);
            if (!e.act.isDestroyed()) guard("destroy " + e.act.getClass().getName(), () -> e.ctl.destroy());
        }
        return changed;
    }

    private ComponentName serviceComponent(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null || ri.serviceInfo == null) return null;
            cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        return cn;
    }

    private String serviceClass(Intent intent) {
        ComponentName cn = serviceComponent(intent);
        return cn == null ? null : cn.getClassName();
    }

    /** Adds the bindService calls since the last look, counted by service class. */
    private void countNewBinds(ShadowApplication sa, Map<String, Integer> binds) {
        List<ServiceConnection> all = sa.getBoundServiceConnections();
        Map<ServiceConnection, Object> byConnection = ReflectionHelpers.getField(realBound(), "recordsByConnection");
        for (int i = bindsSeen; i < all.size(); i++) {
            Object record = byConnection.get(all.get(i));
            if (record == null) continue;
            ComponentName cn = ReflectionHelpers.getField(record, "component");
            Integer n = binds.get(cn.getClassName());
            binds.put(cn.getClassName(), n == null ? 1 : n + 1);
        }
        bindsSeen = all.size();
    }

    /** What the phone's activity manager reports as running (the app asks before starting a service again). */
    private void publishRunningServices() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
        // Only started services are listed; Android's list also holds services that are only
        // bound, and fills in more fields (such as the start time and client count) than are set
        // here.
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            info.started = true;
            info.process = app.getPackageName();
            info.pid = android.os.Process.myPid();
            info.uid = android.os.Process.myUid();
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    private void startService(Intent intent) {
        ComponentName cn = serviceComponent(intent);
        PackageManager pm = app.getPackageManager();
        if (cn == null) return;
        try {
            pm.getServiceInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            device.event("crash", "service " + cn.getClassName() + " is not declared in AndroidManifest.xml");
            return;
        }
        final String name = cn.getClassName();
        ServiceController<? extends Service> sc = services.get(name);
        if (sc == null) {
            Service bound = boundInstance(cn);
            if (bound != null) {
                // already created by a binding: one service, started now as well
                sc = ServiceController.of(bound, intent);
            } else {
                final Class<? extends Service> cls;
                try {
                    cls = Class.forName(name).asSubclass(Service.class);
                } catch (ClassNotFoundException e) {
                    device.event("crash", "ClassNotFoundException: " + name);
                    return;
                }
                final ServiceController<? extends Service> created = Robolectric.buildService(cls, intent);
                if (!guard("service " + name, () -> created.create())) return;
                shareWithBindings(cn, created.get());
                sc = created;
            }
            services.put(name, sc);
            publishRunningServices();
        }
        final ServiceController<? extends Service> run = sc;
        // One counter serves all services and is never reset; on a phone each service's start ids
        // count from 1 from its creation, so the ids seen here can be higher and skip numbers.
        final int id = ++startId;
        run.withIntent(intent);
        guard("service " + name, () -> run.startCommand(0, id));
    }

    /*
     * Bindings: Robolectric binds the app's own services for real (robolectric.bindRealServices, set by Phone)
     * and keeps what it created in its records. A service is one instance whether it was started or bound
     * first, as on a phone, so both sides share the records.
     */
    private static Object realBound() {
        Object si = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        return ReflectionHelpers.getField(si, "realBoundServices");
    }

    private Map<ComponentName, Object> boundRecords() {
        return ReflectionHelpers.getField(realBound(), "records");
    }

    private Service boundInstance(ComponentName cn) {
        Object record = boundRecords().get(cn);
        return record == null ? null : ReflectionHelpers.<Service>getField(record, "service");
    }

    private void shareWithBindings(ComponentName cn, Service service) {
        Map<ComponentName, Object> records = boundRecords();
        if (records.containsKey(cn)) return;
        try {
            Class<?> rc = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
            Constructor<?> c = rc.getDeclaredConstructor(ComponentName.class);
            c.setAccessible(true);
            Object record = c.newInstance(cn);
            ReflectionHelpers.setField(record, "service", service);
            records.put(cn, record);
        } catch (ReflectiveOperationException e) {
            device.event("phone", "cannot share " + cn.getClassName() + " with its bindings: " + e);
        }
    }

    private void stopService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) return;
        final ServiceController<? extends Service> sc = services.remove(cn.getClassName());
        // The service is destroyed even while bindings to it remain; on Android a service still
        // bound with BIND_AUTO_CREATE lives on until its last binding goes.
        if (sc != null) guard("service " + cn.getClassName(), () -> sc.destroy());
    }

    /** Runs a step of the app; a throw is the app crashing there, reported and survived. */
    boolean guard(String where, Runnable r) {
        try {
            r.run();
            return true;
        } catch (Throwable t) {
            device.crash(where, t);
            return false;
        }
    }

    /** Every activity of the stack, top first. */
    List<Entry> topDown() {
        List<Entry> l = new ArrayList<Entry>(stack);
        Collections.reverse(l);
        return l;
    }
}
