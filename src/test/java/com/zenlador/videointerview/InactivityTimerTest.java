/*
 * Covers the SDK-keyed implementation factory and the inactivity countdown. The factory test
 * registers classes at several SDK levels and expects the highest level not above the running one
 * to win, with the default returned when the class cannot be loaded. The timer test routes
 * AsyncTask work onto recorded daemon threads, then drives battery broadcasts and onPause to check
 * when a countdown thread is alive.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.zenlador.videointerview.support.zxing.AsyncTaskExecFactory;
import com.zenlador.videointerview.support.zxing.HoneycombAsyncTaskExecInterface;
import com.zenlador.videointerview.support.zxing.InactivityTimer;
import com.zenlador.videointerview.support.zxing.VersionedImplFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(AppTestRunner.class)
public class InactivityTimerTest {

    @Test
    public void factoryPicksTheNewestImplementationThisSdkRuns() {
        assertTrue(new AsyncTaskExecFactory().build() instanceof HoneycombAsyncTaskExecInterface);
        // Double-brace subclass so addImplementationClass can be called inline; levels 1, SDK and
        // SDK+1 give LinkedList, since SDK+1 is above the running level and SDK outranks 1.
        Object picked = new VersionedImplFactory<Object>(Object.class, "default") {{
            addImplementationClass(1, "java.util.ArrayList");
            addImplementationClass(Build.VERSION.SDK_INT, "java.util.LinkedList");
            addImplementationClass(Build.VERSION.SDK_INT + 1, "java.util.HashMap");
        }}.build();
        assertTrue(picked instanceof LinkedList);
        // A class name that cannot be loaded makes build fall back to the default value.
        assertEquals("default", new VersionedImplFactory<Object>(Object.class, "default") {{
            addImplementationClass(1, "no.such.Impl");
        }}.build());
    }

    @Test
    public void countdownStopsOnPowerOrPauseAndRestartsOnBattery() throws Exception {
        List<Thread> countdowns = new ArrayList<>();
        // Each task gets its own started daemon thread, kept in the list so running() can count
        // live countdowns; daemon so a countdown still sleeping cannot hold the JVM open.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread t = new Thread(task);
            t.setDaemon(true);
            countdowns.add(t);
            t.start();
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InactivityTimer timer = new InactivityTimer(activity);
        timer.onResume();
        assertEquals(1, running(countdowns));
        // Plugged in over USB stops the countdown; a plugged value of 0 (on battery) starts a
        // fresh one.
        battery(activity, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(0, running(countdowns));
        battery(activity, 0);
        assertEquals(1, running(countdowns));
        // After onPause, an on-battery broadcast leaves no countdown running.
        timer.onPause();
        battery(activity, 0);
        assertEquals(0, running(countdowns));
        assertFalse(activity.isFinishing());
    }

    static void battery(Activity activity, int plugged) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Idling the main looper delivers the broadcast to its receiver before the caller counts
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long running(List<Thread> countdowns) throws InterruptedException {
        // The 300 ms sleep gives a cancelled countdown thread time to end, so isAlive reflects the
        // new state.
        Thread.sleep(300);
        return countdowns.stream().filter(Thread::isAlive).count();
    }
}
