/*
 * Drives the app's background paths under Robolectric against the test server reached through the
 * AppScreens base class: keep-alive and job services, push broadcasts, the version offer and APK
 * install, downloads with a local record, the upload queue, the image preview and a cold-fix
 * restart. Each test builds its state with helpers such as push and upload. It lets the main
 * looper run with settle, or polls with waitUntil where work finishes later. It then checks the
 * intents, dialogs, logs, files or server rows left behind. setUp clears the hot-fix status and
 * the activities AppManager holds, because both are singletons that outlive one test.
 */
package com.dravero.youxiaobang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravero.youxiaobang.AppScreens;
import com.dravero.youxiaobang.MyProcessAIDL;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.common.BaseConfig;
import com.dravero.youxiaobang.ui.dialog.VersionDialog;
import com.dravero.youxiaobang.ui.main.AboutActivity;
import com.dravero.youxiaobang.ui.student.StudentMainActivity;
import com.dravero.youxiaobang.utils.UploadUtils;
import com.dravero.youxiaobang.utils.download.DownType;
import com.dravero.youxiaobang.utils.download.FileDownLoadUtil;
import com.dravero.youxiaobang.utils.hotifx.HotFixStatusUtils;
import com.dravero.youxiaobang.utils.intent.ImagePreviewIntent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import custom.base.entity.FileNet;
import custom.base.entity.Version;
import custom.base.utils.PreferencesManager;
import custom.base.utils.StorageUtil;
import custom.frame.http.retrofit.IRequest;
import custom.frame.ui.activity.AppManager;
import custom.frame.ui.dialog.HintDialog;
import custom.widgets.imagePreview.ImagePreviewActivity;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import retrofit2.Call;

/** Background work: keep-alive services, push messages, hot fix, downloads, uploads, going to the background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest extends AppScreens {

    @Before
    public void setUp() {
        // A COLD_FIX or OTHER status left by an earlier test would otherwise change how
        // MainService or the closing of a screen behaves here.
        HotFixStatusUtils.getInstance().setFixStatus(HotFixStatusUtils.FIX_STATUS.NONE);
        AppManager.getInstance().finishAllActivity();  // screens of earlier tests
    }

    /** MainService starts the keep-alive and job services, goes foreground with a channel, and both sides bind. */
    @Test
    public void keepAliveServicesStartAndBindEachOther() throws Exception {
        // The component names let the shadow answer bindService for each intent with a binder
        // instead of leaving the bind unanswered.
        ComponentName mainName = new ComponentName(app, MainService.class);
        ComponentName keepName = new ComponentName(app, KeepLiveService.class);
        ServiceController<KeepLiveService> keep = Robolectric.buildService(KeepLiveService.class).create();
        ServiceController<MainService> main = Robolectric.buildService(MainService.class).create();
        // Each service's own onBind binder is registered as the answer to binding its intent, so
        // when MainService and KeepLiveService bind each other, each receives the other's real
        // binder and its connection callback runs.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, KeepLiveService.class),
                keepName, keep.get().onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MainService.class),
                mainName, main.get().onBind(new Intent()));

        // Starting MainService is what starts KeepLiveService and TaskService; startedServices
        // drains the shadow's queue, so both names must be read from this one call.
        main.startCommand(0, 1);
        List<String> started = startedServices();
        assertTrue(started.contains(KeepLiveService.class.getName()));
        assertTrue(started.contains(TaskService.class.getName()));
        // settle runs the posted connection callbacks, and only after that do the success lines
        // appear in ShadowLog.
        keep.startCommand(0, 1);
        settle();
        assertTrue(logged(MainService.TAG, "连接KeepLiveService服务成功"));
        assertTrue(logged(KeepLiveService.TAG, "连接ChofnCRMService服务成功"));
        // Turning the binder into the AIDL interface and asking its name shows that onBind returns
        // the MyProcessAIDL stub, not just any binder.
        assertEquals("KeepLiveService", MyProcessAIDL.Stub.asInterface(keep.get().onBind(new Intent())).getServiceName());

        Notification n = shadowOf(main.get()).getLastForegroundNotification();
        // The foreground notification's channel id must match a channel already created in
        // NotificationManager, and a small icon must be set.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        assertNotNull(n.getSmallIcon());

        ServiceController<TaskService> task = Robolectric.buildService(TaskService.class).create();
        // By now a periodic job with id 100 must be pending in JobScheduler; the id is the one the
        // code under test schedules with.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(100);
        assertNotNull("the periodic job is scheduled", job);
        assertTrue(job.isPeriodic());
        // Drains the services started so far, so the check after onStartJob sees only what that
        // call starts.
        startedServices();
        // MainService is reported as running through ActivityManager's service list, the case in
        // which the job must not start it again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = mainName;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // The job parameters are null, so this path of onStartJob must work without reading them.
        task.get().onStartJob(null);
        assertFalse("a running MainService is not started again", startedServices().contains(MainService.class.getName()));
    }

    /** A version message is stored; a hot-fix message reaches MainService, which asks the hot-fix service. */
    @Test
    public void pushMessagesReachTheirHandlers() {
        // Action 999 carries a version; with clearVersion 0 the receiver stores it as a Version
        // object under PRE_VERSION in the preferences.
        push("新版本", extras(999, "id", "7", "version", "9.9.9", "clearVersion", 0));
        Version v = (Version) PreferencesManager.getInstance(app).getObject("PRE_VERSION", Version.class);
        assertNotNull("the version is stored", v);
        assertEquals("9.9.9", v.getVersion());

        // MainService is created before the hot-fix message (action 1000), since it is the part
        // that records the resulting status.
        Robolectric.buildService(MainService.class).create();
        push("热修复", extras(1000, "hotFixType", 0));
        // the hot-fix stand-in answers "no new patch", which MainService records as OTHER
        assertEquals(HotFixStatusUtils.FIX_STATUS.OTHER, HotFixStatusUtils.getInstance().getFixStatus());
    }

    /** A pushed newer version is offered by the next main screen, downloaded from the backend and handed to the installer. */
    @Test
    public void aNewVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // upload places the bytes on the test server and returns their path; BASE_URL plus that
        // path becomes the message's download_path.
        String path = upload("app.apk", "new release".getBytes(StandardCharsets.UTF_8));
        push("新版本", extras(999, "id", "8", "version", "9.9.9", "size", "1.5", "content", "修复若干问题",
                "download_path", BaseConfig.BASE_URL + path, "clearVersion", 0));

        // Opening the student main screen reads the stored version and offers it; settle lets the
        // VersionDialog appear.
        Robolectric.buildActivity(StudentMainActivity.class).setup();
        settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("the update is offered", offer instanceof VersionDialog && offer.isShowing());
        // The text joins the app's own V1.0.0, the pushed 9.9.9 with a V prefix, and the size
        // "1.5" followed by MB.
        assertEquals("V1.0.0 -> V9.9.9 (1.5MB)", ((TextView) offer.findViewById(R.id.dialog_version_change)).getText().toString());
        offer.findViewById(R.id.dialog_version_enter).performClick();
        final Intent[] install = new Intent[1];
        // Each poll confirms the mobile-data HintDialog if it is showing, and drains every started
        // activity, keeping the ACTION_VIEW one; the download finishes some time after the tap, so
        // one check would not do.
        waitUntil("the installer is asked", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof HintDialog && d.isShowing()) d.findViewById(R.id.dialog_hint_enter).performClick();  // on mobile data
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK reaches the installer through the app's FileProvider authority, package name
        // plus ".fileprovider", rather than as a file URI.
        assertEquals(app.getPackageName() + ".fileprovider", install[0].getData().getAuthority());
        // The file sits in StorageUtil's directory of type 16 under the URI's last path segment;
        // reading "new release" back shows the bytes came from the server.
        File apk = new File(StorageUtil.getDirByType(16), install[0].getData().getLastPathSegment());
        assertEquals("new release", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /** A file already downloaded is handed back from the local record without fetching it again. */
    @Test
    public void aDownloadedFileIsNotFetchedAgain() throws Exception {
        String url = BaseConfig.BASE_URL + upload("clip.amr", "voice".getBytes(StandardCharsets.UTF_8));
        final List<String> events = new ArrayList<String>();
        // One-element arrays let the anonymous listener hand the file back out to the test method.
        final File[] got = new File[1];
        FileDownLoadUtil.OnDownLoadListener listener = new FileDownLoadUtil.OnDownLoadListener() {
            public void downloadFinish(File file) { events.add("finish"); got[0] = file; }
            public void downloading(long read, long count) { }
            public void error(Call<ResponseBody> call, Throwable t) { events.add("error " + t); }
            public void startDownload() { events.add("start"); }
            public void cancel(Call<ResponseBody> call) { events.add("cancel"); }
        };
        FileDownLoadUtil util = new FileDownLoadUtil(app);
        util.setOnDownLoadListener(listener);
        String save = StorageUtil.getDirByType(4) + File.separator + "clip.amr";
        // On the first call no local record exists, so the listener must see start and then
        // finish.
        util.downFileByLogic(IRequest.getInstance(app).getAppApi(), url, "clip.amr", "1", save, DownType.NORMAL);
        // Error events begin with "error ", so the list's text containing "error" ends the wait on
        // any failure.
        waitUntil("the download ends", () -> events.contains("finish") || events.toString().contains("error"));
        assertEquals(Arrays.asList("start", "finish"), events);
        assertEquals("voice", new String(Files.readAllBytes(got[0].toPath()), StandardCharsets.UTF_8));

        events.clear();
        // A new FileDownLoadUtil with the same url, name, id and save path finds the record the
        // first call left and reports finish at once, without start; the assert right after the
        // call, with no waiting, relies on that.
        FileDownLoadUtil again = new FileDownLoadUtil(app);
        again.setOnDownLoadListener(listener);
        again.downFileByLogic(IRequest.getInstance(app).getAppApi(), url, "clip.amr", "1", save, DownType.NORMAL);
        assertEquals("handed back at once, no download started", Collections.singletonList("finish"), events);
    }

    /** The upload queue sends each file in turn with progress and hands back their server paths; a failing one is retried, then reported. */
    @Test
    public void uploadQueueSendsEachFileAndRetries() throws Exception {
        File dir = Files.createTempDirectory("up").toFile();
        File a = new File(dir, "a.png");
        File b = new File(dir, "b.png");
        Files.write(a.toPath(), "aaa".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "bbbb".getBytes(StandardCharsets.UTF_8));
        final List<String> events = new ArrayList<String>();
        final List<String> paths = new ArrayList<String>();
        // UploadUtils is a singleton, so this listener replaces any listener an earlier test set.
        UploadUtils up = UploadUtils.getInstance();
        up.setOnUploadFinishListener(new UploadUtils.OnUploadFinishListener() {
            public void onUploadStart() { events.add("start"); }
            // currentIndex counts from zero: the second of two files reports "uploading 1/2", a
            // lone file "uploading 0/1".
            public void onUploading(int currentIndex, int sumCount, int progress) { events.add("uploading " + currentIndex + "/" + sumCount); }
            public void onUploadFinish(List<String> urlList) { events.add("finish"); paths.addAll(urlList); }
            public void onError(Throwable ex) { events.add("error"); }
            public void cancel() { events.add("cancel"); }
        });
        up.uploadImgs("fileUpload/upload3", Arrays.asList(a.getPath(), b.getPath()));
        waitUntil("the queue ends", () -> events.contains("finish") || events.contains("error"));
        assertEquals("start", events.get(0));
        assertTrue(events.contains("uploading 1/2"));
        assertEquals(2, paths.size());
        // paths.get(1) is b's server path; fetching it back and getting "bbbb" shows that order
        // and content were kept.
        assertEquals("bbbb", new String(serverGet(paths.get(1)), StandardCharsets.UTF_8));

        events.clear();
        // The file does not exist, so every attempt fails: four "uploading 0/1" events are the
        // first try plus three retries, and error comes last.
        up.uploadImgs("fileUpload/upload3", Collections.singletonList(new File(dir, "gone.png").getPath()));
        waitUntil("the queue gives up", () -> events.contains("finish") || events.contains("error"));
        assertEquals("error", events.get(events.size() - 1));
        assertEquals("tried once and retried three times", 4, Collections.frequency(events, "uploading 0/1"));
    }

    /** An image list opens in the preview at the tapped image. */
    @Test
    public void imagesOpenInThePreview() {
        // Any started activity serves as the context that launches the viewer.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ArrayList<FileNet> images = new ArrayList<FileNet>();
        images.add(new FileNet().setFilepath("upload/1_a.png"));
        images.add(new FileNet().setFilepath("upload/2_b.png"));
        // Position 1 is the second of the two images, which the pager shows as item 1 and the
        // index label as "2/2".
        ImagePreviewIntent.startImageViewer(screen, 1, images);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), shown.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, shown).setup().get();
        assertEquals(1, ((ViewPager) preview.findViewById(custom.widgets.R.id.act_image_preview_pager)).getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(custom.widgets.R.id.act_image_preview_index)).getText().toString());
    }

    /** When the app's last screen goes, a patch waiting for a cold start restarts the app. */
    @Test
    public void leavingTheLastScreenAppliesAColdFix() {
        Robolectric.buildService(MainService.class).create();
        HotFixStatusUtils.getInstance().setFixStatus(HotFixStatusUtils.FIX_STATUS.COLD_FIX);
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        settle();
        // A pending cold fix alone does not end the process while a screen is still open.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        about.get().findViewById(R.id.back_ll).performClick();
        // The back tap is followed by the full pause, stop and destroy so the last screen really
        // goes; ShadowProcess records the killProcess call that follows.
        about.pause().stop().destroy();
        settle();
        assertTrue("the process ends, to start again with the patch", ShadowProcess.wasKilled(Process.myPid()));
    }

    // ---- helpers ----

    /** The push service delivers a message to the app's receiver, as the device's push command does. */
    private void push(String message, String extras) {
        // The broadcast carries the push library's message action and extras; settle delivers it
        // to the registered receiver and lets its work run.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        settle();
    }

    /** The extras of a push message: its action and its data (a JSON object, sent as text). */
    private static String extras(int action, Object... dataPairs) {
        JsonObject data = new JsonObject();
        // Arguments are read as name and value pairs; with an odd count the last one is dropped,
        // since the loop needs i + 1 within the array. For example, extras(999, "id", "7") gives
        // {"action":999,"data":"{\"id\":\"7\"}"}, where data is a JSON string, not an object.
        for (int i = 0; i + 1 < dataPairs.length; i += 2) {
            // Gson keeps each value's type, so clearVersion 0 stays a number and "7" stays a
            // string.
            data.add((String) dataPairs[i], new Gson().toJsonTree(dataPairs[i + 1]));
        }
        JsonObject extras = new JsonObject();
        extras.addProperty("action", action);
        extras.addProperty("data", data.toString());
        return extras.toString();
    }

    /**
     * Each call empties the shadow's queue, so a name appears in only one call's result.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * True when any log item under the tag contains the text, not only when it equals it.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private static byte[] serverGet(String path) throws IOException {
        // Reads straight from the test server on the loopback address with no proxy, under its
        // /mobileServer/ prefix, so a path from the upload queue can be checked byte for byte.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobileServer/" + path)
                .openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return readAll(in);
        }
    }
}
