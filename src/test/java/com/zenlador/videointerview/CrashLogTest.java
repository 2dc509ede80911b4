package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.zenlador.videointerview.module.error.CrashHandler;
import com.zenlador.videointerview.module.storage.VideoCacheManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionIsLoggedAndEndsTheApp() throws Exception {
        // Launching first lets the application's setup install the handler that the next line
        // checks.
        Activity login = AppHarness.launch();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        String cache = VideoCacheManager.getInstance().getCacheDir();
        // set once per class loader, i.e. by the first test of the run; point it at this test's storage
        ReflectionHelpers.setStaticField(CrashHandler.class, "logDir", cache + "/err_log");
        // Emptying the cache first is what lets the count below expect exactly one log file, the
        // one from this crash.
        VideoCacheManager.getInstance().clearCache();
        // A one-element array, because the anonymous class can only write to a captured local
        // through an object; -1 left here at the assert means exit was never reached.
        int[] exit = {-1};
        SecurityManager old = System.getSecurityManager();
        // Every other permission check passes, so only System.exit is intercepted; throwing from
        // checkExit keeps the exit from ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkPermission(Permission p, Object c) { }
            @Override public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            Thread t = new Thread(() -> {
                throw new IllegalStateException("outer", new IOException("inner"));
            });
            t.start();
            // The 10 s cap makes a handler that hangs fail the asserts instead of blocking the
            // run.
            t.join(10000);
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals(1, exit[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(login.isFinishing());
        File[] logs = new File(cache, "err_log").listFiles();
        assertEquals(1, logs == null ? 0 : logs.length);
        assertTrue(logs[0].getName().matches("crash-[-0-9]+\\.cr"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // Each exception appears as class name, colon and message with no space, followed by a
        // newline.
        for (String s : new String[] {"manufacturer=", "sys_version=35", "model=", "free_mem=", "connect_type=",
                "versionName=1.0", "java.lang.IllegalStateException:outer\n", "java.io.IOException:inner\n"}) {
            assertTrue(s + " missing from " + log, log.contains(s));
        }
    }
}
