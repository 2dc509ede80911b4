/*
 * Checks that NotificationService posts an upload reminder at 9:30 local time but not at 11:30,
 * and that the reminder opens UploadVideoActivity. The helper at changes the JVM's default time
 * zone so the local clock reads hour:30 right now. The test saves the original zone and restores
 * it in finally, since the default zone is shared by everything else in the run.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenlador.videointerview.controller.userInfo.NotificationService;
import com.zenlador.videointerview.module.network.ServerConfig;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.view.activity.UploadVideoActivity;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ReminderTest {

    /** A zone whose local time is now hour:30. */
    static void at(int hour) {
        // Example: at 14:10 UTC, at(9) gives 570 − 850 = −280 minutes; the double modulo turns
        // that into 1160, since Java's % can be negative. The zone is GMT+19:20, where 14:10 +
        // 19:20 reads as 09:30.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = ((hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    @Test
    public void remindsToUploadRecordedAnswersOnlyBetweenNineAndEleven() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            Application app = RuntimeEnvironment.getApplication();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            String code = AppHarness.code("NOLOGO7");
            // the login screen sets this from the code; the service does not
            ServerConfig.setHost(code.substring(code.lastIndexOf("__") + 2));
            PrefsManager.getInstance().putString("token", code);
            // Two recorded answers give the reminder something to upload.
            AppHarness.recordAll(2); // NOLOGO7's two answers
            at(8);
            AppHarness.launch();
            AppHarness.idle(1500);
            at(11);
            Robolectric.buildService(NotificationService.class).create();
            AppHarness.idle(2500);
            // At 11:30, even after 2500 ms idle, no notification may be posted.
            assertEquals(0, shadowOf(nm).size());
            at(9);
            Robolectric.buildService(NotificationService.class).create();
            // At 9:30 a reminder must appear within 10000 ms.
            AppHarness.waitFor("reminder", 10000, () -> shadowOf(nm).size() > 0);
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals(app.getString(R.string.version_tips), n.extras.getString(Notification.EXTRA_TITLE));
            // The content intent must start UploadVideoActivity.
            assertEquals(UploadVideoActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
