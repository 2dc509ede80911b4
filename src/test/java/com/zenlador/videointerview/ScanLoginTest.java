/*
 * Tests the scan-to-login path. The scan button on the login screen opens CaptureActivity, preview
 * frames are fed in through the Robolectric camera shadow, and a frame carrying an interview code
 * must lead to the profile screen with that code stored as the token. A second test swaps in a
 * camera whose open throws, and expects a toast with the login screen still on top.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.zbar.lib.CameraManager;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.view.activity.CaptureActivity;
import com.zenlador.videointerview.view.activity.LoginActivity;
import com.zenlador.videointerview.view.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ScanLoginTest {

    @Test
    public void scanningACodeLogsIn() {
        AppHarness.launch();
        AppHarness.click("scan_button");
        CaptureActivity capture = (CaptureActivity) AppHarness.top();
        AppHarness.surfaces();
        Camera camera = CameraManager.get().getCamera();
        // A frame with no code must not finish the capture screen.
        shadowOf(camera).invokePreviewCallback(AppHarness.cameraFrame(null));
        // Clearing the callback means a later frame reaches the app only if it asks again through
        // requestPreviewFrame, so the successful second frame shows the app re-requests after a
        // failed decode.
        camera.setOneShotPreviewCallback(null); // one-shot, as on a device: the app must ask again
        AppHarness.idle(500);
        assertTrue(AppHarness.top() == capture && !capture.isFinishing());
        String code = AppHarness.code("NOLOGO7");
        shadowOf(camera).invokePreviewCallback(AppHarness.cameraFrame(code));
        AppHarness.waitFor("profile screen", 10000, () -> AppHarness.top() instanceof PersonalInfoActivity);
        // The scanned code itself becomes the stored token.
        assertEquals(code, PrefsManager.getInstance().getString("token"));
    }

    /** A camera that another app holds: opening it fails, as on a phone. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Throws as Camera.open does when the camera service cannot be reached.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatWillNotOpenIsReported() {
        AppHarness.launch();
        AppHarness.click("scan_button");
        AppHarness.surfaces();
        // The failed open is reported by a toast, and the login screen is on top.
        assertTrue(ShadowToast.showedToast("摄像头打开失败"));
        assertTrue(AppHarness.top() instanceof LoginActivity);
    }
}
