/*
 * Drives UploadVideoActivity's progress and result handling directly through
 * UploadProgressCallback; the test sits in the activity's package so it can set and read its
 * fields. After each callback the main looper is idled so posted UI updates are applied before the
 * asserts.
 */
package com.zenlador.videointerview.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.zenlador.videointerview.AppTestRunner;
import com.zenlador.videointerview.controller.userInfo.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UploadProgressTest {

    @Test
    public void progressSpansTheWholeSetAndAFailureOffersARetry() {
        UserSession.enterSimulation();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        UploadProgressCallback callback = new UploadProgressCallback(upload);
        // With 4 questions each is 25% of the whole, so 40% of question index 2 gives 2 × 25 + 40
        // × 25 / 100 = 60%.
        upload.questionCount = 4;
        upload.currentIndex = 2;
        upload.uploadCurrent();
        callback.onProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60%", upload.percentText.getText().toString());
        assertEquals("上传失败", upload.statusText.getText().toString()); // no recording of index 2 here

        callback.onResult("{\"code\":0,\"message\":\"ok\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // A success on index 2 moves the base to 3 × 25 = 75.
        assertEquals(75, upload.baseProgress);
        // A code other than 0 counts as failure: state 0 and the retry button visible.
        callback.onResult("{\"code\":2,\"message\":\"md5\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传失败 0 " + View.VISIBLE, upload.statusText.getText() + " " + upload.uploadState + " "
                + upload.actionButton.getVisibility());
        callback.onResult(null);
        callback.onResult("<html>502 Bad Gateway</html>");
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure, neither a null body nor a non-JSON one moves the index past 3.
        assertEquals(3, upload.currentIndex);

        // A success on the last index, 3 of 4, reaches 100% and state 2.
        callback.onResult("{\"code\":0,\"message\":\"ok\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100% 上传成功 2", upload.percentText.getText() + " " + upload.statusText.getText() + " "
                + upload.uploadState);
    }
}
