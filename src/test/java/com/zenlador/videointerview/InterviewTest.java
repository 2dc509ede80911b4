/*
 * Drives whole interview flows through AppHarness: practice mode from the login screen and a real
 * interview entered by code, both reaching the recording screen through shared helpers that click
 * start, confirm the dialog and call surfaces(). Tests then check finishing practice, switching
 * between practice and real question sets, the pre-recording countdown, the recording panel and
 * level, the maximum duration, a missing camera, back handling and playback controls. Many steps
 * use waitFor with a timeout because the app moves on through timers and background work.
 */
package com.zenlador.videointerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.view.activity.LoginActivity;
import com.zenlador.videointerview.view.activity.MediaPlayActivity;
import com.zenlador.videointerview.view.activity.MediaRecordActivity;
import com.zenlador.videointerview.view.activity.WelcomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class InterviewTest {

    /**
     * Opens practice mode from the login screen and lands on the first question's recording
     * screen.
     */
    static void practice() {
        AppHarness.launch();
        AppHarness.click("tv_question");
        AppHarness.click("start_btn");
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        AppHarness.surfaces();
    }

    static void realInterview() {
        AppHarness.login(AppHarness.code("DEMO2024"));
        startAnswering();
    }

    /** From the profile of a logged-in interview to its first question. */
    static void startAnswering() {
        AppHarness.click("save_text");
        // The welcome screen opens only after saving the profile completes, so this polls for up
        // to 10 s.
        AppHarness.waitFor("welcome", 10000, () -> AppHarness.top() instanceof WelcomeActivity);
        AppHarness.click("welcome_button");
        AppHarness.click("start_btn");
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        AppHarness.surfaces();
    }

    /** Records the current question for two seconds by the button, then opens its playback. */
    static void recordAnswer() {
        // The first press starts recording and the second stops it about two seconds later, which
        // opens playback.
        AppHarness.idle(2100);
        AppHarness.click("MediaRecord_Start_btn");
        AppHarness.idle(2100);
        AppHarness.click("MediaRecord_Start_btn");
        AppHarness.waitFor("playback", 5000, () -> AppHarness.top() instanceof MediaPlayActivity);
        AppHarness.surfaces();
    }

    /** Records and plays back each question in turn, moving on with next. */
    static void answerAll(int questions) {
        // The counter reads "第i题 / 共n题"; for 3 questions it shows 1, 2, 3 of 3, and next after the
        // last one leaves the recording flow.
        for (int i = 1; i <= questions; i++) {
            assertEquals("第" + i + "题 / 共" + questions + "题", AppHarness.text("question_count"));
            recordAnswer();
            AppHarness.click("next_button");
            AppHarness.surfaces();
        }
    }

    @Test
    public void practiceRunsEveryQuestionThenReturnsToLogin() {
        practice();
        answerAll(3);
        assertTrue(AppHarness.top() instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast("模拟面试完成"));
        // Finishing practice removes the whole cache directory, not just its files.
        assertFalse(new File(VideoCacheManager.getInstance().getCacheDir()).exists());
    }

    @Test
    public void aRealInterviewAfterAPracticeShowsItsOwnQuestions() {
        practice();
        answerAll(3);
        // After practice ends on the login screen, a real code is typed there, so the question
        // text must come from the real interview's set.
        AppHarness.typeLogin(AppHarness.code("DEMO2024"));
        startAnswering();
        assertEquals("请做一个简短的自我介绍。", AppHarness.text("question_text"));
    }

    @Test
    public void aPracticeAfterARealInterviewShowsItsOwnQuestions() throws java.io.IOException {
        // Logs in with one answer recorded, accepts the resume, waits for the upload to succeed,
        // declines the following dialog and returns to where practice can be chosen.
        AppHarness.loginRecorded(AppHarness.code("HR8899"), 1);
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        AppHarness.waitFor("upload", 10000, () -> AppHarness.text("upload_status").equals("上传成功"));
        AppHarness.press(DialogInterface.BUTTON_NEGATIVE);
        AppHarness.click("upload_action");
        AppHarness.click("tv_question");
        assertEquals("模拟面试", AppHarness.text("company_name"));
        AppHarness.click("start_btn");
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        // Practice must show its own first question and restart the count at 1 of 3 after a real
        // interview.
        assertEquals("请用一分钟做一个自我介绍。", AppHarness.text("question_text"));
        assertEquals("第1题 / 共3题", AppHarness.text("question_count"));
    }

    @Test
    public void countdownTicksThenStartsRecordingAtZero() {
        practice();
        MediaRecordActivity record = (MediaRecordActivity) AppHarness.top();
        // The countdown starts at 20 in the label; at 11 the big-digit view is still empty, and
        // from 10 it shows the digits.
        assertEquals("20秒后开始录制", AppHarness.text("timer_icon"));
        TextView digits = (TextView) ((TextSwitcher) AppHarness.view("timer_switcher")).getCurrentView();
        AppHarness.waitFor("11", 15000, () -> AppHarness.text("timer_icon").equals("11秒后开始录制"));
        assertEquals("", digits.getText().toString());
        AppHarness.waitFor("big digits", 3000, () -> AppHarness.text("timer_icon").equals("10秒后开始录制"));
        // 300 ms lets the switcher finish changing to its new view before reading it.
        AppHarness.idle(300);
        assertEquals("10", ((TextView) ((TextSwitcher) AppHarness.view("timer_switcher")).getCurrentView())
                .getText().toString());
        // Reaching zero sets the activity's recording flag and clears the label.
        AppHarness.waitFor("recording", 20000, () -> ReflectionHelpers.getField(record, "recording"));
        assertEquals("", AppHarness.text("timer_icon"));
    }

    @Test
    public void recordingPanelTimerAndLevel() {
        realInterview();
        MediaRecordActivity record = (MediaRecordActivity) AppHarness.top();
        // A panel whose question part is an exact number of 40 px steps taller than its top row.
        View panel = AppHarness.view("count_down_layout");
        // With collapsedHeight 80 px below expandedHeight, the panel moves exactly two 40 px steps
        // and stops on its target.
        ReflectionHelpers.setField(panel, "expandedHeight", panel.getMeasuredHeight());
        ReflectionHelpers.setField(panel, "collapsedHeight", panel.getMeasuredHeight() - 80);
        // Two presses 300 ms apart leave the activity in its recording state, as the next assert
        // requires.
        AppHarness.click("MediaRecord_Start_btn");
        AppHarness.idle(300);
        AppHarness.click("MediaRecord_Start_btn");
        assertTrue(ReflectionHelpers.getField(record, "recording"));
        // While collapsed, the counter view shows the question text instead of the count.
        AppHarness.waitFor("collapsed", 5000, () -> AppHarness.text("question_count").equals("请做一个简短的自我介绍。"));
        // Two toggles collapse then expand again, ending with the count text and the re-record
        // drawable.
        AppHarness.click("toggle_button");
        AppHarness.click("toggle_button");
        AppHarness.waitFor("expanded", 5000, () -> AppHarness.text("question_count").equals("第1题 / 共3题")
                && shadowOf(((ImageView) AppHarness.view("toggle_button")).getDrawable()).getCreatedFromResId()
                        == R.drawable.re_record_selector);
        // A vertical scroll of 30 collapses the panel again.
        record.onScroll(null, null, 0, 30);
        AppHarness.waitFor("collapsed by swipe", 5000, () -> AppHarness.text("question_count").startsWith("请做"));
        // String comparison works here because the time is zero-padded mm:ss, so anything from
        // 00:01 passes.
        AppHarness.waitFor("elapsed", 5000, () -> AppHarness.text("time_text").compareTo("00:01") >= 0);
        int level = ReflectionHelpers.getField(AppHarness.view("progress_wheel"), "progress");
        assertEquals(300, level);
        AppHarness.idle(1000);
        // Stopping opens playback with the path of question 0's video, which must be a non-empty
        // file.
        AppHarness.click("MediaRecord_Start_btn");
        MediaPlayActivity play = (MediaPlayActivity) AppHarness.top();
        assertEquals(VideoCacheManager.getInstance().getQuestionVideoPath(0), play.getIntent().getStringExtra("path"));
        assertTrue(new File(play.getIntent().getStringExtra("path")).length() > 0);
    }

    @Test
    public void maximumDurationStopsTheRecording() {
        practice();
        // A time limit of "1" on the first question makes recording end by itself and open
        // playback without a second press.
        UserSession.getQuestions().get(0).setTime("1");
        AppHarness.click("MediaRecord_Start_btn");
        AppHarness.waitFor("playback", 10000, () -> AppHarness.top() instanceof MediaPlayActivity);
    }

    @Test
    public void withoutACameraOnlyAToastShows() {
        AppHarness.launch();
        // Cleared before the record screen opens, so no camera is reported: a toast on opening,
        // another on start, and the screen stays.
        ShadowCamera.clearCameraInfo();
        AppHarness.click("tv_question");
        AppHarness.click("start_btn");
        AppHarness.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("您的手机摄像头不可用"));
        AppHarness.click("MediaRecord_Start_btn");
        assertTrue(ShadowToast.showedToast("摄像头打不开!"));
        assertTrue(AppHarness.top() instanceof MediaRecordActivity);
    }

    @Test
    public void backAsksInARealInterviewButNotInPractice() {
        // A real interview asks before leaving the record screen; practice finishes it straight
        // away.
        realInterview();
        AppHarness.top().onBackPressed();
        assertEquals("确定要退出面试吗？", shadowOf(AppHarness.dialog()).getMessage().toString());
        practice();
        MediaRecordActivity record = (MediaRecordActivity) AppHarness.top();
        record.onBackPressed();
        assertTrue(record.isFinishing());
    }

    static android.media.MediaPlayer player(MediaPlayActivity play) {
        return ReflectionHelpers.getField(play, "mediaPlayer");
    }

    @Test
    public void playbackPausesRewindsRecordsAgainAndMovesOn() {
        realInterview();
        recordAnswer();
        MediaPlayActivity play = (MediaPlayActivity) AppHarness.top();
        assertTrue(new File(VideoCacheManager.getInstance().getImagePath()).exists());
        AppHarness.waitFor("remaining time", 5000, () -> !AppHarness.text("timeText").isEmpty());
        // The seconds follow a three-character prefix; with a roughly 4000 ms clip at position
        // 1500, (4000 - 1500) / 1000 = 2, so shown must be 2 or 3.
        int shown = Integer.parseInt(AppHarness.text("timeText").substring(3));
        assertTrue(shown <= 3 && shown >= (4000 - player(play).getCurrentPosition()) / 1000);
        AppHarness.click("play_pause_button");
        assertFalse(player(play).isPlaying());
        AppHarness.idle(1100);
        // Keeps the task running while paused so the check after resuming can test whether it was
        // stopped.
        java.util.TimerTask resumeTimer = ReflectionHelpers.getField(play, "progressTask");
        AppHarness.click("play_pause_button");
        assertTrue(player(play).isPlaying());
        assertFalse(resumeTimer.cancel()); // already stopped when play started a new one
        // firstPlay turning true marks completion, after which the player is rewound to 0 and the
        // play icon is back.
        AppHarness.waitFor("completion", 15000, () -> ReflectionHelpers.getField(play, "firstPlay"));
        assertEquals(0, player(play).getCurrentPosition());
        assertEquals(R.drawable.play_play,
                shadowOf(((ImageView) AppHarness.view("play_pause_button")).getDrawable()).getCreatedFromResId());

        // Again reopens recording for the same question; recording once more and pressing next
        // reaches question 2.
        AppHarness.click("again_button");
        assertTrue(AppHarness.top() instanceof MediaRecordActivity);
        assertEquals("第1题 / 共3题", AppHarness.text("question_count"));
        AppHarness.surfaces();
        recordAnswer();
        AppHarness.click("next_button");
        assertEquals("第2题 / 共3题", AppHarness.text("question_count"));
    }
}
