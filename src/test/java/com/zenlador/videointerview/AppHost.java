package com.zenlador.videointerview;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host and shows the login screen; then runs the steps given in the "steps"
 * property, ';' apart, printing the screen after each. "@server" in a step stands for the address
 * of the server replacement, which runs in this process. Steps:
 * type ID TEXT, click ID, focus ID, back, yes, no, item N, date Y M D, wait SECONDS, surface,
 * net wifi|mobile|none, server stop|start, restart (the app's process starts again, its saved data kept), notes (the posted notifications), qr TEXT / blank (a camera frame with or
 * without a QR code), crash main|thread (an uncaught exception, which ends the process as on a
 * phone, after its crash log is printed).
 */
@RunWith(AppTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        AppHarness.launch();
        System.out.println(AppHarness.screen());
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            step = step.trim();
            if (step.contains("@server")) {
                step = step.replace("@server", AppHarness.code("").substring(2));
            }
            System.out.println("> " + step);
            String[] w = step.split(" ", 3);
            switch (w[0]) {
                case "type": ((TextView) AppHarness.view(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "click": AppHarness.click(w[1]); break;
                case "focus": AppHarness.view(w[1]).requestFocus(); break;
                case "server": { // stop, or start again on the same port
                    if (w[1].equals("stop")) {
                        AppHarness.server.stop();
                    } else {
                        AppHarness.startServer(AppHarness.server.port());
                    }
                    break;
                }
                case "restart": RuntimeEnvironment.getApplication().onCreate(); AppHarness.launch(); break;
                case "back": AppHarness.top().onBackPressed(); AppHarness.sync(); break;
                case "yes": AppHarness.press(DialogInterface.BUTTON_POSITIVE); break;
                case "no": AppHarness.press(DialogInterface.BUTTON_NEGATIVE); break;
                case "item": shadowOf(AppHarness.dialog()).clickOnItem(Integer.parseInt(w[1])); AppHarness.sync(); break;
                case "date": {
                    String[] d = step.split(" ");
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    ((DatePickerDialog) dialog).updateDate(Integer.parseInt(d[1]), Integer.parseInt(d[2]) - 1,
                            Integer.parseInt(d[3]));
                    ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    break;
                }
                case "wait": AppHarness.idle((long) (Double.parseDouble(w[1]) * 1000)); break;
                case "surface": AppHarness.surfaces(); break;
                case "net": AppHarness.network(w[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI
                        : w[1].equals("mobile") ? ConnectivityManager.TYPE_MOBILE : -1); break;
                case "notes": {
                    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
                        System.out.println("  notification: " + n.extras.getString(android.app.Notification.EXTRA_TITLE)
                                + " -> " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
                    }
                    break;
                }
                case "qr": shadowOf(com.zbar.lib.CameraManager.get().getCamera()).invokePreviewCallback(AppHarness.cameraFrame(w[1])); break;
                case "blank": shadowOf(com.zbar.lib.CameraManager.get().getCamera()).invokePreviewCallback(AppHarness.cameraFrame(null)); break;
                case "crash": {
                    RuntimeException crash = new IllegalStateException("crash step", new RuntimeException("cause"));
                    java.io.File logs = new java.io.File(com.zenlador.videointerview.module.storage.VideoCacheManager
                            .getInstance().getCacheDir(), "err_log");
                    Thread show = new Thread(() -> { // prints the crash log before the process ends
                        try {
                            while (logs.list() == null || logs.list().length == 0) {
                                Thread.sleep(10);
                            }
                            Thread.sleep(200);
                            System.out.println("  crash log " + logs.listFiles()[0] + ":\n" + new String(
                                    java.nio.file.Files.readAllBytes(logs.listFiles()[0].toPath()), "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    show.setDaemon(true);
                    show.start();
                    if (w[1].equals("main")) { // as Android's runtime hands the main thread's uncaught exceptions on
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
                    } else {
                        new Thread(() -> { throw crash; }).start();
                    }
                    break;
                }
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            AppHarness.idle(300);
            System.out.println(AppHarness.screen());
        }
    }
}
