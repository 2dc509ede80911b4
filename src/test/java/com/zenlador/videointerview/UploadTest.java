/*
 * Follows recorded answers through upload to the local test server. The first test records all
 * three answers of the real interview, notes each file's MD5 before moving on, and compares them
 * with the files the server stored. It then checks that the cache and the session are cleared and
 * the analytics events recorded. The second test starts an upload on mobile data with the server
 * stopped, expects a failure and a retry button, then retries with no network and again on Wi-Fi.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.util.Md5Util;
import com.zenlador.videointerview.view.activity.LoginActivity;
import com.zenlador.videointerview.view.activity.UploadVideoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UploadTest {

    @Test
    public void realInterviewUploadsEveryAnswer() {
        InterviewTest.realInterview();
        String[] md5 = new String[3];
        for (int i = 0; i < 3; i++) {
            InterviewTest.recordAnswer();
            // The MD5 is taken right after recording, before next_button, so the comparison after
            // upload shows each file arrived unchanged.
            md5[i] = Md5Util.md5OfFile(new File(VideoCacheManager.getInstance().getQuestionVideoPath(i)));
            AppHarness.click("next_button");
            AppHarness.surfaces();
        }
        assertTrue(AppHarness.top() instanceof UploadVideoActivity);
        AppHarness.waitFor("upload", 20000, () -> AppHarness.text("upload_status").equals("上传成功"));
        assertEquals("100%", AppHarness.text("progress_text"));
        assertEquals("视频已全部上传成功", shadowOf(AppHarness.dialog()).getMessage().toString());
        for (int i = 0; i < 3; i++) {
            // The server stores each answer as target/server-store/<code>/<index>.mp4.
            assertEquals(md5[i], Md5Util.md5OfFile(new File("target/server-store/DEMO2024/" + i + ".mp4")));
        }
        // After success the cache directory is gone and the login data cleared.
        assertFalse(new File(VideoCacheManager.getInstance().getCacheDir()).exists());
        assertNull(UserSession.getLoginDto());
        assertTrue(MobclickAgent.records.contains("event:finishRecordVideo"));
        assertTrue(MobclickAgent.records.contains("event:finishUploadVideo"));
        AppHarness.press(DialogInterface.BUTTON_NEGATIVE);
        // Once the dialog is dismissed, the action button holds the exit label and leads back to
        // login.
        assertEquals("退出", AppHarness.text("upload_action"));
        AppHarness.click("upload_action");
        assertTrue(AppHarness.top() instanceof LoginActivity);
    }

    @Test
    public void mobileDataAsksFirstAndAFailedUploadIsRetried() throws Exception {
        String code = AppHarness.code("NOLOGO7");
        AppHarness.loginRecorded(code, 2);
        AppHarness.network(ConnectivityManager.TYPE_MOBILE);
        int port = AppHarness.server.port();
        // The port is kept so the server can be restarted on it for the retry.
        AppHarness.server.stop();
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("建议您在WiFi连接状态下上传", shadowOf(AppHarness.dialog()).getMessage().toString());
        // The negative button leads on to an upload attempt, which fails while the server is down.
        AppHarness.press(DialogInterface.BUTTON_NEGATIVE);
        AppHarness.waitFor("failure", 10000, () -> AppHarness.text("upload_status").equals("上传失败"));
        assertEquals(View.VISIBLE, AppHarness.view("upload_action").getVisibility());
        assertTrue(ShadowToast.showedToast("网络异常，请重新上传"));

        AppHarness.startServer(port);
        // network(-1) leaves no active network, so the retry is refused with a toast.
        AppHarness.network(-1);
        AppHarness.click("upload_action");
        assertTrue(ShadowToast.showedToast("网络不给力啊！"));
        AppHarness.network(ConnectivityManager.TYPE_WIFI);
        AppHarness.click("upload_action");
        AppHarness.waitFor("upload", 10000, () -> AppHarness.text("upload_status").equals("上传成功"));
        // 1.mp4 is the second of NOLOGO7's two answers, counting from zero.
        assertTrue(new File("target/server-store/NOLOGO7/1.mp4").exists());
    }
}
