/*
 * Drives the app under Robolectric for tests. The static stack of ActivityControllers is the
 * harness's back stack, with top() at its end. open pushes started activities, and sync walks the
 * stack after each action, opening newly started activities, destroying finished ones and routing
 * their results through the requests and requesters maps. Actions such as click, press and
 * surfaces call sync themselves. waitFor and idle advance in 10 ms steps of real sleep plus main
 * looper time, so background threads also progress. code lazily starts one shared InterviewServer,
 * and screen renders the top activity for failure messages.
 */
package com.zenlador.videointerview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.umeng.analytics.MobclickAgent;
import com.zenlador.videointerview.controller.userInfo.NotificationService;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.NetworkConfig;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.util.ThumbnailHelper;

import interviewserver.InterviewServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host side of runs and tests: starts the app the way Android does (MApplication from the
 * manifest, its service, then the launcher), moves activities through their lifecycle as they
 * start and finish, gives the device a camera, recorder, player, storage and network, and runs the
 * interview server replacement on this machine.
 */
public final class AppHarness {

    /**
     * Shared by every test in the JVM. The first code() call creates it and later calls reuse it,
     * so its store persists after the first wipe.
     */
    static InterviewServer server;
    /**
     * Ordered bottom to top. Entries leave only when sync removes a finishing activity, or all at
     * once in launch.
     */
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by the started activity. open fills it only for request codes >= 0, and sync drains it
     * when that activity finishes.
     */
    static final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    /**
     * Maps each activity to whatever was on top when it opened. That activity gets the result,
     * unless it is finishing itself.
     */
    static final Map<Activity, Activity> requesters = new HashMap<>();
    /**
     * The toast count at the last launch or screen() report, so screen() reports only toasts shown
     * since then.
     */
    static int toasts;

    /** "CODE__localhost:port": a login code pointing the app at the server replacement. */
    static String code(String code) {
        // The first call wipes the store left by earlier runs and starts the server on a free
        // port. For example, code("A1") with port 50123 gives "A1__localhost:50123".
        if (server == null) {
            deleteAll(new File("target/server-store"));
            startServer(0);
        }
        return code + "__localhost:" + server.port();
    }

    /** Starts the server replacement on the port (0: any free one), with its data in target/server-store. */
    static void startServer(int port) {
        // The keystore and seed data paths come from the server.keystore and server.data system
        // properties. Any failure, including a missing property, is rethrown as
        // IllegalStateException.
        try {
            server = InterviewServer.start(port, new File(System.getProperty("server.keystore")), "changeit",
                    new File(System.getProperty("server.data")), new File("target/server-store"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Works depth-first, because File.delete cannot remove a non-empty directory. A missing path
     * is passed over quietly.
     */
    static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    /** Starts NotificationService and the launcher activity; returns the activity on top. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resets static state that would otherwise carry from one test into the next: the session,
        // the logo singleton, the question index, registered activities and MobclickAgent.records.
        ReflectionHelpers.setStaticField(UserSession.class, "loginDto", null);
        ReflectionHelpers.setStaticField(ThumbnailHelper.class, "instance", null);
        NetworkConfig.questionIndex = 0;
        AppManager.finishAllActivities();
        MobclickAgent.records.clear();
        stack.clear();
        // Sets the toast baseline so screen() reports only toasts shown after this launch.
        toasts = ShadowToast.shownToastCount();
        device();
        // Takes the service recorded as started so far, if any, and runs its create and one
        // onStartCommand (flags 0, startId 1) before the first activity.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Request code -1 marks a plain start, so no result routing is recorded for the launcher.
        open(new ShadowActivity.IntentForResult(launcher, -1, null), null);
        return top();
    }

    /** From the app's start, logs in with the code typed into the login screen. */
    static void login(String code) {
        launch();
        typeLogin(code);
    }

    /** Logs in with the code typed into the login screen on top. */
    static void typeLogin(String code) {
        Activity login = top();
        ((TextView) login.findViewById(R.id.account_input)).setText(code);
        click("btn_login");
        // Finishes when a different activity is on top or a dialog is showing, such as a login
        // error. The check compares references with the login activity captured before the click.
        waitFor("login", 10000, () -> top() != login || dialog() != null);
    }

    /** Logs in from the app's start with every answer of the interview already recorded. */
    static void loginRecorded(String code, int questions) throws java.io.IOException {
        launch();
        // The token is saved before recording, so recordAll writes to the paths of the interview
        // this code logs in to. login then relaunches the app.
        PrefsManager.getInstance().putString("token", code);
        recordAll(questions);
        login(code);
    }

    /** Leaves a recording of each answer of the interview that the saved token logs in to. */
    static void recordAll(int questions) throws java.io.IOException {
        VideoCacheManager.getInstance().createCacheDir();
        for (int i = 0; i < questions; i++) {
            // Each file holds only the bytes of "answer i", for example "answer 0", not real video
            // data.
            java.nio.file.Files.write(new File(VideoCacheManager.getInstance().getQuestionVideoPath(i)).toPath(),
                    ("answer " + i).getBytes());
        }
    }

    /** The phone the app runs on: storage, two cameras with a recording profile, media, WiFi. */
    static void device() {
        // External storage reports as mounted, so storage checks succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Camera ids 0 and 1 get facing 0 and 1, CAMERA_FACING_BACK and CAMERA_FACING_FRONT, and
        // each gets a QUALITY_HIGH profile.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30,
                            1280, 720, 3, 96000, 44100, 1));
        }
        // Every data source reports a 4000 ms duration with preparation delay 0.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Each new player's shadow is given a 640x480 video size.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 480);
        });
        // The default is a connected WiFi network. Tests can switch it with network().
        network(ConnectivityManager.TYPE_WIFI);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "host-phone-1");
    }

    /** TYPE_WIFI, TYPE_MOBILE, or -1 for no network. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any negative type clears the active network, so getActiveNetworkInfo returns null.
        // Otherwise the info is connected and available with the given type.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        if (info != null) {
            // Any type other than WiFi is named "MOBILE", which is what DeviceInfo.getNetworkType
            // reports.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    static Activity top() {
        // Null when nothing is open. sync, the waitFor conditions and screen rely on that.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Opens the started intent's activity above the top. For a singleTask activity already live in
     * the stack, it instead finishes everything above that one and lets sync bring it back, so no
     * second instance is made. The previous top is paused before the new one is set up and stopped
     * after.
     */
    @SuppressWarnings("unchecked")
    private static void open(ShadowActivity.IntentForResult started, Activity requester) {
        Activity previous = top();
        try {
            // The intent must name its component, because the class is loaded by that name.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    started.intent.getComponent().getClassName());
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    started.intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // Searches top-down so the nearest live instance is reused. For example, with
                // stack [A, B, C], opening singleTask A finishes B and C.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                        for (int j = i + 1; j < stack.size(); j++) {
                            stack.get(j).get().finish();
                        }
                        // sync destroys the finished activities and resumes the reused one. No new
                        // intent is delivered to it.
                        sync();
                        return;
                    }
                }
            }
            // A previous top that is already finishing is left for sync to tear down instead of
            // being paused here.
            if (previous != null && !previous.isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, started.intent);
            stack.add(controller);
            // Only starts made with a request code of 0 or more are tracked for result delivery.
            if (started.requestCode >= 0) {
                requests.put(controller.get(), started);
                requesters.put(controller.get(), previous);
            }
            // setup runs create, start, postCreate and resume, then makes the activity visible.
            controller.setup();
            if (previous != null && !previous.isFinishing()) {
                // The previous activity is found again by identity, and it is stopped after the
                // new one has resumed.
                stack.get(stack.indexOf(find(previous))).stop();
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches linearly by identity and returns null when the activity is not on the stack.
     */
    private static ActivityController<? extends Activity> find(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    /** Starts what was started and destroys what finished, as Android would. */
    static void sync() {
        // Repeats until a pass changes nothing, because handling one start or finish can cause
        // another, for example a delivered result that makes the requester start something.
        for (boolean changed = true; changed; ) {
            changed = false;
            Activity current = top();
            // Only the top activity's started intents are taken, one per pass. Each opened
            // activity becomes the top and is checked on the next pass.
            ShadowActivity.IntentForResult next = current == null ? null
                    : shadowOf(current).getNextStartedActivityForResult();
            if (next != null) {
                open(next, current);
                changed = true;
                continue;
            }
            // Scans top-down and handles one finishing activity per pass, then loops again because
            // the indices have shifted.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (a.isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    // Only the top activity is still resumed, so only it needs pause and stop
                    // before destroy. Lower ones were stopped when something opened above them.
                    if (wasTop) {
                        c.pause().stop();
                    }
                    c.destroy();
                    stack.remove(i);
                    ShadowActivity.IntentForResult request = requests.remove(a);
                    Activity requester = requesters.remove(a);
                    // The result code and intent are whatever the finished activity set. They go
                    // only to a requester that is still alive.
                    if (request != null && requester != null && !requester.isFinishing()) {
                        shadowOf(requester).receiveResult(request.intent, shadowOf(a).getResultCode(),
                                shadowOf(a).getResultIntent());
                    }
                    // The newly exposed top goes through restart and resume, as when returning to
                    // a stopped activity.
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    changed = true;
                    break;
                }
            }
        }
    }

    /** Lets real time pass: background threads run and the main looper's clock follows. */
    static void idle(long millis) {
        // At least one step runs, even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    private static void step() {
        try {
            // The real sleep gives background threads time. The main looper's clock then advances
            // by the same 10 ms, and sync applies any starts or finishes that this caused.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        sync();
    }

    /** Runs until the condition holds; fails after the timeout. */
    static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        // The condition is checked before each step, so a condition that already holds returns at
        // once without advancing anything.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + screen());
            }
            step();
        }
    }

    /** Creates the surfaces of the screen on top, as the window system would. */
    static void surfaces() {
        // Calls surfaceCreated for every callback of every SurfaceView in the top window. The
        // callback list is copied so callbacks can register or unregister during the loop.
        for (View v : views(top().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    cb.surfaceCreated(holder);
                }
            }
        }
        // Picks up any activity that surfaceCreated started or finished.
        sync();
    }

    /**
     * A pre-order walk: each view goes into the given list before its children, and the same list
     * is returned.
     */
    static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Resolves the id by resource name in the top activity, for example "btn_login". An unknown
     * name resolves to id 0.
     */
    static View view(String idName) {
        Activity a = top();
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /**
     * performClick runs the listener at once, then sync handles the activities it started or
     * finished.
     */
    static void click(String idName) {
        view(idName).performClick();
        sync();
    }

    /**
     * Only the latest dialog counts, and only while it is an AlertDialog that is still showing.
     */
    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static void press(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE. The main looper is idled
        // so work the click posted runs before sync.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sync();
    }

    /**
     * A 640x480 NV21 camera preview frame (landscape, as the camera delivers it) of a portrait
     * scene showing a QR code of text in its centre, or nothing when text is null.
     */
    static byte[] cameraFrame(String text) {
        // NV21 is a w*h luma plane followed by chroma at half that size: 640*480*3/2 = 460800
        // bytes.
        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        // One value fills the whole buffer, chroma included. QR modules later overwrite luma bytes
        // with a lower, darker value.
        java.util.Arrays.fill(frame, (byte) 0xE0);
        if (text != null) {
            BitMatrix qr;
            try {
                // Encodes the text as a 220x220 BitMatrix.
                qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 220, 220);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // portrait scene 480 wide, 640 high; the camera sees it turned: frame(x, y) = scene(479 - y, x)
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // The offsets centre the 220 square in the 480x640 scene: (480-220)/2 = 130
                    // and (640-220)/2 = 210. For example, frame x=210, y=349 gives sx=0, sy=0, the
                    // code's top-left corner.
                    int sx = 479 - y - 130, sy = x - 210;
                    if (sx >= 0 && sx < 220 && sy >= 0 && sy < 220 && qr.get(sx, sy)) {
                        // Since y < h, only luma bytes are written.
                        frame[y * w + x] = 0x10;
                    }
                }
            }
        }
        return frame;
    }

    /** What the screen on top shows: visible texts, the open dialog, the latest toast. */
    static String screen() {
        StringBuilder s = new StringBuilder();
        Activity a = top();
        s.append("[").append(a == null ? "no activity" : a.getClass().getSimpleName()).append("]");
        if (a != null) {
            for (View v : views(a.getWindow().getDecorView(), new ArrayList<>())) {
                // Lists only shown leaf views whose ids are above 0x7f000000, the app's own
                // resource ids, so framework decor views and views without ids are skipped.
                if (v.isShown() && v.getId() > 0x7f000000 && !(v instanceof ViewGroup)) {
                    String name = a.getResources().getResourceEntryName(v.getId());
                    String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                    // An ImageView with a drawable is described by the drawable's intrinsic size
                    // instead of text.
                    if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                        Drawable img = ((ImageView) v).getDrawable();
                        text = "image " + img.getIntrinsicWidth() + "x" + img.getIntrinsicHeight();
                    }
                    // Newlines are flattened so each view stays on one line of the report.
                    s.append("\n  ").append(name).append(" ").append(v.getClass().getSimpleName())
                            .append(text.isEmpty() ? "" : ": " + text.replace('\n', ' '));
                }
            }
        }
        AlertDialog d = dialog();
        if (d != null) {
            s.append("\n  dialog: ").append(shadowOf(d).getTitle()).append(" / ").append(shadowOf(d).getMessage());
        }
        // A toast is reported only if one appeared since the last report or launch, then the
        // baseline moves so it is not repeated.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            s.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return s.toString();
    }
}
