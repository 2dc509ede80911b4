/*
 * Checks that the application is an MApplication and that launching opens LoginActivity with its
 * title text, code input and scan button on screen.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlador.videointerview.module.application.MApplication;
import com.zenlador.videointerview.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void startsToTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        LoginActivity login = (LoginActivity) AppHarness.launch();
        assertEquals("模拟面试", ((TextView) login.findViewById(R.id.tv_question)).getText().toString());
        // isShown requires the view and every ancestor to be visible and the view to be attached
        // to a window.
        assertTrue(login.findViewById(R.id.account_input).isShown());
        assertTrue(login.findViewById(R.id.scan_button).isShown());
    }
}
