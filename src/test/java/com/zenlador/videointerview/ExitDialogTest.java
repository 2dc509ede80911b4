/*
 * Back on the login screen and on the upload screen both raise the same exit confirmation. The
 * negative button dismisses it and leaves the screen open; the positive button on the upload
 * screen finishes that screen together with the login screen beneath it, leaving no activity on
 * top.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenlador.videointerview.view.activity.UploadVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ExitDialogTest {

    @Test
    public void backAsksBeforeClosingEveryScreen() throws Exception {
        Activity login = AppHarness.launch();
        login.onBackPressed();
        assertEquals("确定要退出面试吗？", shadowOf(AppHarness.dialog()).getMessage().toString());
        AppHarness.press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(AppHarness.dialog());
        assertFalse(login.isFinishing());

        // answers already recorded: the login offers to resume the upload, which opens over the login screen
        AppHarness.loginRecorded(AppHarness.code("NOLOGO7"), 2);
        login = AppHarness.top();
        // Network type -1 means no connection, set before confirming the resume so the upload
        // screen opens offline.
        AppHarness.network(-1);
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        Activity upload = AppHarness.top();
        assertTrue(upload instanceof UploadVideoActivity);

        upload.onBackPressed();
        assertEquals("确定要退出面试吗？", shadowOf(AppHarness.dialog()).getMessage().toString());
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        // Both screens finishing shows that confirming closes the whole stack, not only the top
        // screen.
        assertTrue(upload.isFinishing() && login.isFinishing());
        assertNull(AppHarness.top());
    }
}
