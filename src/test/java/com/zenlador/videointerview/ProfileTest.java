/*
 * Drives the profile screen end to end through AppHarness: logging in with an interview code,
 * editing and saving fields, then checking what the server stored and what the welcome and
 * question screens show. The first test nulls UserSession's static data and recreates the top
 * activity, so the screen must rebuild its choices without them. Its later steps depend on the
 * dialogs that each layout click opens, in order. The other tests cover a server refusal shown as
 * a toast, a downloaded logo shared through ThumbnailHelper, and the bundled drawables shown when
 * a code has no logo.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.ApiActions;
import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.network.RequestExecutor;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.util.ThumbnailHelper;
import com.zenlador.videointerview.view.activity.MediaRecordActivity;
import com.zenlador.videointerview.view.activity.PersonalInfoActivity;
import com.zenlador.videointerview.view.activity.QuestionActivity;
import com.zenlador.videointerview.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * Reads the text of a view in the activity AppHarness reports as on top; the cast means id
     * must name a TextView or a subclass such as EditText.
     */
    static String text(int id) {
        return ((TextView) AppHarness.top().findViewById(id)).getText().toString();
    }

    static void type(int id, String value) {
        ((TextView) AppHarness.top().findViewById(id)).setText(value);
    }

    /**
     * Only works when the view's background is a ColorDrawable; any other drawable makes the cast
     * throw ClassCastException.
     */
    static int background(int id) {
        return ((ColorDrawable) AppHarness.top().findViewById(id).getBackground()).getColor();
    }

    @Test
    public void profileIsEditedAndSaved() throws Exception {
        String code = AppHarness.code("HR8899");
        AppHarness.login(code);
        // Android ends the process in the background and later restores the profile screen.
        for (String field : new String[] {"loginDto", "genders", "educations"}) {
            // Nulling these three static fields loses the in-memory session while the token kept
            // in PrefsManager stays, so the recreated screen has to reload the user and the choice
            // lists itself.
            ReflectionHelpers.setStaticField(UserSession.class, field, null);
        }
        // recreate runs the last stacked activity through destroy and create again; the cast below
        // expects the profile screen to be on top afterwards.
        AppHarness.stack.get(AppHarness.stack.size() - 1).recreate();
        PersonalInfoActivity info = (PersonalInfoActivity) AppHarness.top();
        assertEquals("女", text(R.id.gender_text));
        assertEquals("大专", text(R.id.education_text));
        assertEquals("无工作经验", text(R.id.workexp_text));
        TextView save = info.findViewById(R.id.save_text);
        // Before any edit, save shows the disabled text color.
        assertEquals(info.getResources().getColor(R.color.top_text_color_disable), save.getCurrentTextColor());

        // A click on the disabled save must leave the same activity on top, so nothing is
        // submitted.
        AppHarness.click("save_text");
        assertSame(info, AppHarness.top());
        type(R.id.mobile_edit, "13600000000");
        // After a mobile number is typed, save's text switches to the enabled color.
        assertEquals(info.getResources().getColor(R.drawable.top_text_color), save.getCurrentTextColor());

        // Each layout click opens a list dialog, and clickOnItem picks by zero-based position;
        // positions 0, 1 and 5 give the texts asserted below.
        AppHarness.click("gender_layout");
        shadowOf(AppHarness.dialog()).clickOnItem(0);
        AppHarness.click("education_layout");
        shadowOf(AppHarness.dialog()).clickOnItem(1);
        AppHarness.click("workexp_layout");
        shadowOf(AppHarness.dialog()).clickOnItem(5);
        AppHarness.click("birthday_layout");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June and the birthday shows as 1995-6-7.
        date.updateDate(1995, 5, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's callback reach the views before their texts are read.
        AppHarness.idle(50);
        assertEquals("男 硕士 5年 1995-6-7", text(R.id.gender_text) + " " + text(R.id.education_text) + " "
                + text(R.id.workexp_text) + " " + text(R.id.birthday_text));

        int white = info.getResources().getColor(R.color.white);
        int black5 = info.getResources().getColor(R.color.black_5);
        // Each row is an edit field, its row group, and the color that group must have while the
        // field has focus: white for name and mobile, black_5 for school, company and job.
        int[][] rows = {{R.id.name_edit, R.id.name_item_group, white}, {R.id.mobile_edit, R.id.mobile_item_group, white},
                {R.id.school_edit, R.id.school_item_group, black5}, {R.id.company_edit, R.id.company_item_group, black5},
                {R.id.job_edit, R.id.job_item_group, black5}};
        for (int[] row : rows) {
            View edit = info.findViewById(row[0]);
            edit.requestFocus();
            assertEquals(row[2], background(row[1]));
            edit.clearFocus();
            // Once focus leaves, the group's color must differ from the focused color.
            assertTrue(background(row[1]) != row[2]);
        }

        type(R.id.company_edit, "示例公司");
        AppHarness.click("save_text");
        AppHarness.waitFor("welcome", 10000, () -> AppHarness.top() instanceof WelcomeActivity);
        // A fresh login with the same code reads the profile back from the server, so the assert
        // below checks what was stored rather than what the screen shows.
        ApiResult again = new RequestExecutor(ApiActions.loginAction(code)).execute();
        LoginDto saved = (LoginDto) again.getData();
        // The chosen gender, education and work experience come back as the codes 1, 2 and 5;
        // birthday, company and mobile come back as entered.
        assertEquals("1 2 5 1995-6-7 示例公司 13600000000", saved.getUserinfo().getGender() + " "
                + saved.getUserinfo().getEducation() + " " + saved.getUserinfo().getWorkexp() + " "
                + saved.getUserinfo().getBirthday() + " " + saved.getUserinfo().getCompany() + " "
                + saved.getUserinfo().getMobile());
    }

    @Test
    public void refusedSaveShowsTheServerMessage() {
        AppHarness.login(AppHarness.code("DEMO2024"));
        // Replacing the stored token with an unknown code makes the server refuse the save; its
        // message appears as a toast and the profile screen stays on top.
        PrefsManager.getInstance().putString("token", AppHarness.code("GONE"));
        AppHarness.click("save_text");
        AppHarness.waitFor("refusal", 10000, () -> ShadowToast.showedToast("面试码不存在"));
        assertTrue(AppHarness.top() instanceof PersonalInfoActivity);
    }

    @Test
    public void welcomeAndIntroShowTheDownloadedLogoThenStartRecording() {
        AppHarness.login(AppHarness.code("DEMO2024"));
        AppHarness.click("save_text");
        AppHarness.waitFor("welcome", 10000, () -> AppHarness.top() instanceof WelcomeActivity);
        // The logo is downloaded in the background, so the test waits until the view has a
        // drawable.
        AppHarness.waitFor("logo", 10000, () -> ((ImageView) AppHarness.view("company_logo")).getDrawable() != null);
        assertTrue(text(R.id.company_description).startsWith("欢迎参加视频面试"));
        // assertSame requires the welcome screen to show the very Bitmap that ThumbnailHelper
        // holds; the question screen is checked the same way below.
        assertSame(ThumbnailHelper.getInstance().getBitmap(),
                ((BitmapDrawable) ((ImageView) AppHarness.view("company_logo")).getDrawable()).getBitmap());

        AppHarness.click("welcome_button");
        assertTrue(AppHarness.top() instanceof QuestionActivity);
        assertEquals("3 2024校园招聘-软件工程师", text(R.id.question_total) + " " + text(R.id.company_name));
        assertSame(ThumbnailHelper.getInstance().getBitmap(),
                ((BitmapDrawable) ((ImageView) AppHarness.view("logo_image")).getDrawable()).getBitmap());
        AppHarness.click("start_btn");
        // Confirming the dialog that start opens leads to the recording screen.
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHarness.top() instanceof MediaRecordActivity);
    }

    @Test
    public void withoutALogoTheBundledOnesShow() {
        AppHarness.login(AppHarness.code("NOLOGO7"));
        // Name and mobile are typed before saving, since this code's profile is otherwise left as
        // loaded.
        type(R.id.name_edit, "王五");
        type(R.id.mobile_edit, "13700000000");
        AppHarness.click("save_text");
        AppHarness.waitFor("welcome", 10000, () -> AppHarness.top() instanceof WelcomeActivity);
        ImageView logo = (ImageView) AppHarness.view("company_logo");
        // getCreatedFromResId reports which bundled resource built the drawable: zzj_logo on the
        // welcome screen and logo_bg on the question screen.
        assertEquals(R.drawable.zzj_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        AppHarness.click("welcome_button");
        logo = (ImageView) AppHarness.view("logo_image");
        assertEquals(R.drawable.logo_bg, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
