/*
 * Runs login flows against the in-process server. A valid typed code reaches the profile screen,
 * stores the code as the token, sets the base URL from the code's host part and passes the login
 * data in the intent. Empty, unknown and unreachable codes keep the login screen with no token
 * saved. A code whose answers are already recorded offers to resume the upload, and declining
 * opens the profile.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.module.network.ServerConfig;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.view.activity.LoginActivity;
import com.zenlador.videointerview.view.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void typedCodeLogsInToPersonalInfo() {
        String code = AppHarness.code("DEMO2024");
        AppHarness.login(code);
        PersonalInfoActivity info = (PersonalInfoActivity) AppHarness.top();
        // Codes are the interview code, "__", then host:port; for "DEMO2024__localhost:1" the
        // 8-character code plus two underscores gives substring(10) = "localhost:1".
        assertEquals("https://" + code.substring(10) + "/index.php/api/app/", ServerConfig.baseUrl);
        assertEquals(code, PrefsManager.getInstance().getString("token"));
        LoginDto data = (LoginDto) info.getIntent().getSerializableExtra("DATA");
        assertEquals("2024校园招聘-软件工程师", data.getProject().getName());
        assertEquals("张三", ((TextView) info.findViewById(R.id.name_edit)).getText().toString());
        // The analytics stub's record list must contain the event for logging in with a typed
        // code.
        assertTrue(MobclickAgent.records.contains("event:loginSuccessByInputStr"));
    }

    @Test
    public void emptyUnknownAndUnreachableCodesStayOnLogin() {
        LoginActivity login = (LoginActivity) AppHarness.launch();
        // An empty code sends nothing: no toast appears even after 500 ms.
        AppHarness.click("btn_login");
        AppHarness.idle(500);
        assertNull(ShadowToast.getLatestToast());

        ((TextView) login.findViewById(R.id.account_input)).setText(AppHarness.code("NOPE"));
        AppHarness.click("btn_login");
        AppHarness.waitFor("refusal", 10000, () -> ShadowToast.showedToast("面试码不存在"));

        ((TextView) login.findViewById(R.id.account_input)).setText("DEMO2024__localhost:1");
        AppHarness.click("btn_login");
        AppHarness.waitFor("network error", 10000, () -> ShadowToast.showedToast("网络错误，请稍后重试"));
        assertEquals(login, AppHarness.top());
        // An empty token shows none of the failed attempts was saved.
        assertEquals("", PrefsManager.getInstance().getString("token"));
    }

    @Test
    public void allAnswersRecordedAsksToResumeUpload() throws Exception {
        String code = AppHarness.code("NOLOGO7");
        AppHarness.loginRecorded(code, 2);
        // With all answers recorded, login asks whether to resume the upload; declining leads to
        // the profile screen instead.
        assertEquals("上次面试仍有未上传的视频，是否继续完成上传",
                org.robolectric.Shadows.shadowOf(AppHarness.dialog()).getMessage().toString());
        AppHarness.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppHarness.top() instanceof PersonalInfoActivity);
    }
}
