/*
 * Records a video answer to one interview question from the device camera and hands the file to
 * MediaPlayActivity for playback. onResume reloads the question index, shows the question, starts
 * the countdown and elapsed timer, and opens the camera. A record-button click starts a
 * MediaRecorder session through startRecording, or, while recording, ends it through onRecordStop.
 * onPause also calls onRecordStop, and the shared stopCodeTotal counter decides whether a call
 * opens playback or frees the hardware. Swipes and the toggle button collapse or expand the
 * question panel.
 */
package com.zenlador.videointerview.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.dto.QuestionDto;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.NetworkConfig;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.util.DebugConfig;
import com.zenlador.videointerview.view.widget.CountDownLayout;
import com.zenlador.videointerview.view.widget.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecordActivity extends Activity implements GestureDetector.OnGestureListener, SurfaceHolder.Callback,
        View.OnClickListener {

    /**
     * Panel holding the question, time limit, index, tip and timer views; initViews looks those
     * children up inside it.
     */
    private CountDownLayout countDownLayout;
    private Camera camera;
    List<QuestionDto> questions;
    public CamcorderProfile profile;
    private SurfaceView surfaceView;
    MediaRecorder mediaRecorder;
    TextView timerText;
    private ImageView recordButton;
    /**
     * Set true only after mediaRecorder.start() succeeds and cleared by every onRecordStop call;
     * the record button uses it to choose between starting and stopping.
     */
    boolean recording = false;
    long recordStartTime = 0;
    /**
     * Holds a CameraInfo facing constant that is also used as the camera id for Camera.open and
     * CamcorderProfile.get, so the profile is read for the camera that was opened.
     */
    private int cameraFacing;
    /**
     * Set by startRecording to the cache path for the current question, then passed to DebugConfig
     * and to MediaPlayActivity as the "path" extra.
     */
    private String outputPath;
    private GestureDetector gestureDetector;
    private TextView timeLimitText;
    private TextView questionText;
    /**
     * The poll pair (200 ms) and the elapsed pair (1000 ms) are null when not running; stopTimers
     * cancels and nulls them so startPolling and startTimer can build new ones.
     */
    private TimerTask pollTask;
    private Timer pollTimer;
    private Timer elapsedTimer;
    private TimerTask elapsedTask;
    /**
     * Time of the last accepted record-button click; used for the 2 second debounce in onClick.
     */
    private long lastClickTime = 0;
    private int cameraCount;
    TextView indexText;
    ImageButton toggleButton;
    TextView tipText;
    private boolean resumed;
    TextSwitcher textSwitcher;
    ProgressWheel progressWheel;
    private int stepCount = 1;

    /**
     * Preview size chosen by openCamera; 0 means no size was found, and startRecording then keeps
     * the profile's own frame size.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Running sum of stop codes passed to onRecordStop; onResume sets it back to 0.
     */
    private int stopCodeTotal = 0;

    /**
     * Toggle-button state; starting as true makes the first toggle click collapse the panel.
     */
    private boolean paused = true;

    /**
     * Set true by startCountdown and false by resetDisplay.
     */
    boolean ready = true;
    /**
     * Index of the question being answered. Every onResume reloads it from
     * NetworkConfig.questionIndex, so it does not survive a pause on its own.
     */
    int currentIndex = NetworkConfig.questionIndex;
    /**
     * Reset to 20 by startCountdown; resetDisplay and a camera-open failure set it to -1.
     */
    int countdownSeconds = 20;

    /**
     * Handler constructed with a reference to this activity.
     */
    Handler handler = new CountdownHandler(this);

    /**
     * Adds stopCode to stopCodeTotal and acts on the total. A total of 2 or less stops the recorder
     * and opens playback. A total of 5 or more releases recorder and camera. A stop click passes 1
     * and the onPause that follows passes 5, giving 1 and then 6: first playback opens, then the
     * hardware is freed. Totals of 3 or 4 do nothing.
     */
    final void onRecordStop(int stopCode) {
        stopCodeTotal += stopCode;
        recording = false;
        // Only this branch stops the recorder without a null check or catch, then opens playback
        // for the file just written.
        if (stopCodeTotal <= 2) {
            mediaRecorder.stop();
            DebugConfig.configureLogging(outputPath, false);
            openPreview();
        } else if (stopCodeTotal >= 5) {
            timerText.setText("00:00");
            timerText.setVisibility(View.INVISIBLE);
            // MediaRecorder.stop throws if the recorder was never started or captured no data; the
            // exception is swallowed so release() still runs.
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                } catch (Exception e) {
                }
                mediaRecorder.release();
            }
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Asks AppManager to finish the personal-info, welcome and question screens by class.
     */
    private void finishOtherActivities() {
        AppManager.finishActivity(PersonalInfoActivity.class);
        AppManager.finishActivity(WelcomeActivity.class);
        AppManager.finishActivity(QuestionActivity.class);
    }

    /**
     * Runs AmplitudeTimerTask at once and then every 200 ms; the null check keeps a second call
     * from scheduling another timer while one is running.
     */
    private void startPolling() {
        if (pollTimer == null || pollTask == null) {
            pollTimer = new Timer();
            pollTask = new AmplitudeTimerTask(this);
            pollTimer.schedule(pollTask, 0, 200);
        }
    }

    /**
     * Opens the front camera when there is more than one camera and the back camera when there is
     * exactly one, then starts the preview on the surface. With no camera it shows a toast and
     * returns, leaving camera unchanged. Any exception stops the timers, sets countdownSeconds to
     * -1 and finishes the activity, so no preview size is picked.
     */
    private void openCamera() {
        cameraCount = Camera.getNumberOfCameras();
        cameraFacing = CameraInfo.CAMERA_FACING_BACK;

        try {
            if (cameraCount == 0) {
                Toast.makeText(MediaRecordActivity.this, "您的手机摄像头不可用", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (cameraCount > 1) {
                camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);//获取摄像头
                cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
            } else if (cameraCount == 1) {
                camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);//获取摄像头
            }
            surfaceView.getHolder().addCallback(this);

            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();//预览方式
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MediaRecordActivity.this, "摄像头打开失败", Toast.LENGTH_LONG)
                    .show();
            stopTimers();
            countdownSeconds = -1;
            finish();
            return;
        }

        // Example: for supported sizes 1920x1080, 720x720, 640x480, the first fails on width and
        // the second is square, so 640x480 is kept. If none match, the fields keep their earlier
        // values.
        Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // pick the first non-square preview size with a width between 480 and 720
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size size = supportedPreviewSizes.get(i);
            if (size.width >= 480 && size.width <= 720 && size.width != size.height) {
                previewWidth = size.width;
                previewHeight = size.height;
                break;
            }
        }
    }

    /**
     * Runs ElapsedTimerTask at once and then every second with an "mm:ss" formatter; like
     * startPolling it does nothing if a timer already exists.
     */
    private void startTimer() {
        if (elapsedTimer == null || elapsedTask == null) {
            elapsedTimer = new Timer();
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            elapsedTask = new ElapsedTimerTask(this, format);
            elapsedTimer.schedule(elapsedTask, 0, 1000);
        }
    }

    /**
     * Order matters here: the camera must stop its preview and be unlocked before setCamera. Audio
     * and video sources must be set before setProfile, which also sets the output format and
     * encoders. prepare() must come before start(). If any step after unlocking throws, only a
     * toast is shown, recording stays false and the timers already started keep running.
     */
    final void startRecording() {
        resizeProgressWheel();
        showCountDown();
        resetDisplay();
        timerText.setVisibility(View.VISIBLE);
        // A recorder left by an earlier attempt is released first; releasing twice does nothing.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();// 创建mediarecorder对象
        // camera can still be null when openCamera found no camera.
        if (cameraCount != 0 && camera != null) {
            mediaRecorder.reset();
            startPolling();
            try {
                // If unlocking fails an error shows, the timers stop and the method returns;
                // recording stays false.
                camera.stopPreview();
                camera.unlock();
            } catch (Exception e) {
                Toast.makeText(MediaRecordActivity.this, "出错", Toast.LENGTH_SHORT).show();
                stopTimers();
                return;
            }

            startTimer();
            try {
                mediaRecorder.setCamera(camera);
                // 设置录制视频源为Camera(相机)
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                try {
                    // The question's time is taken as seconds: a time of "60" gives 60000 ms. If
                    // reading or parsing it throws, the limit falls back to 20000 ms.
                    mediaRecorder.setMaxDuration(Integer.valueOf(questions.get(currentIndex).getTime()) * 1000);

                } catch (Exception e) {
                    mediaRecorder.setMaxDuration(20 * 1000);
                    e.printStackTrace();
                }

                /* 设置录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4 */

                profile = CamcorderProfile.get(cameraFacing, CamcorderProfile.QUALITY_HIGH);

                profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                // 设置录制的视频编码h263 h264
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
                profile.videoCodec = MediaRecorder.VideoEncoder.H264;
                if (previewHeight != 0 && previewWidth != 0) {
                    profile.videoFrameWidth = previewWidth;
                    profile.videoFrameHeight = previewHeight;
                }
                profile.videoBitRate = 1024000;
                mediaRecorder.setProfile(profile);
                VideoCacheManager.getInstance().createCacheDir();
                // The file path depends on the question index, so each question has its own output
                // file.
                outputPath = VideoCacheManager.getInstance().getQuestionVideoPath(currentIndex);
                File file = new File(outputPath);
                mediaRecorder.setOutputFile(file.getAbsolutePath());

                // 设置视频预览显示
                mediaRecorder.setPreviewDisplay(surfaceView.getHolder()
                        .getSurface());
                mediaRecorder.setOnInfoListener(new MaxDurationListener(this));

                // 准备、开始
                mediaRecorder.prepare();
                mediaRecorder.start();
                recordStartTime = System.currentTimeMillis();
                recording = true;
                recordButton.setBackgroundResource(R.drawable.stop_recording);
            } catch (Exception e) {
                Toast.makeText(MediaRecordActivity.this, "出错", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MediaRecordActivity.this, "摄像头打不开!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes the progress wheel to the record button's measured size; before the button's first
     * layout pass those sizes are 0.
     */
    private void resizeProgressWheel() {
        progressWheel.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = progressWheel.getLayoutParams();
        lp.height = recordButton.getMeasuredHeight();
        lp.width = recordButton.getMeasuredWidth();
        progressWheel.setHeight(lp.height);
        progressWheel.setLayoutParams(lp);
    }

    /**
     * Needs currentIndex to be a valid index into questions. The index label is 1-based: index 0
     * of 5 questions is formatted with 1 and 5.
     */
    private void showQuestion() {
        questionText.setText(questions.get(currentIndex).getQuestion());
        timeLimitText.setText(getString(R.string.time_limit,
                questions.get(currentIndex).getTime()));
        indexText.setText(getString(R.string.question_index,
                currentIndex + 1, questions.size()));
    }

    /**
     * The factory has to be set before the TextSwitcher's first setText, since the switcher builds
     * its two child views from it.
     */
    private void loadQuestions() {
        questions = UserSession.getQuestions();
        showQuestion();
        textSwitcher.setFactory(new TimerTextViewFactory(this));


        Animation in = AnimationUtils.loadAnimation(this, R.anim.countdown_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.countdown_out);

        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
    }

    /**
     * Each call starts a new CountdownRunnable thread from 20 seconds.
     */
    private void startCountdown() {
        ready = true;
        countdownSeconds = 20;
        new Thread(new CountdownRunnable(this)).start();
    }

    /**
     * Clears the countdown state so a recording start shows no countdown text or tip.
     */
    private void resetDisplay() {
        ready = false;
        countdownSeconds = -1;
        textSwitcher.setText("");
        tipText.setText("");
    }

    private void showCountDown() {
        countDownLayout.collapse(new QuestionChangeListener(this));
    }

    private void showNextQuestion() {
        indexText.setText(getString(R.string.question_index, currentIndex + 1, questions.size()));
        countDownLayout.expand(new ResetImageListener(this));
    }

    /**
     * Each field is null-checked, so calls before any start, or repeated calls, do nothing.
     */
    private void stopTimers() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }

        if (elapsedTask != null) {
            elapsedTask.cancel();
            elapsedTask = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    protected void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.MediaRecord_video_sv);//获取界面中预览区域
        recordButton = (ImageView) findViewById(
                R.id.MediaRecord_Start_btn);//获取开始按钮
        toggleButton = (ImageButton) findViewById(R.id.toggle_button);
        countDownLayout = (CountDownLayout) findViewById(R.id.count_down_layout);
        timerText = (TextView) countDownLayout.findViewById(R.id.time_text);
        questionText = (TextView) countDownLayout.findViewById(R.id.question_text);
        timeLimitText = (TextView) countDownLayout.findViewById(R.id.time_limit);
        tipText = (TextView) countDownLayout.findViewById(R.id.timer_icon);
        indexText = (TextView) countDownLayout.findViewById(R.id.question_count);
        textSwitcher = (TextSwitcher) countDownLayout.findViewById(R.id.timer_switcher);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    protected void setListeners() {
        recordButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);

    }

    /**
     * Passes the recorded file path and the question index as the "path" and "position" extras.
     */
    public void openPreview() {
        Intent intent = new Intent(this, MediaPlayActivity.class);
        intent.putExtra("path", outputPath);
        intent.putExtra("position", currentIndex);
        startActivity(intent);
    }

    /**
     * Outside simulation mode, back opens the exit dialog instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (!UserSession.isSimulation()) {
            AppManager.showExitDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clicks within 2 seconds of the last accepted one are dropped without updating lastClickTime:
     * clicks at 0 ms, 1500 ms and 2100 ms are accepted, ignored and accepted. Nothing is recorded
     * unless external storage is mounted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggle_button:
                if (paused) {
                    paused = false;
                    showCountDown();
                } else {
                    paused = true;
                    showNextQuestion();
                }


                break;
            case R.id.MediaRecord_Start_btn:
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(MediaRecordActivity.this, "SD卡出错", Toast.LENGTH_LONG).show();
                } else {
                    // ignore clicks within 2 seconds of the last accepted one
                    if (System.currentTimeMillis() - lastClickTime >= 2000) {
                        lastClickTime = System.currentTimeMillis();
                        if (!recording) {
                            startRecording();
                        } else {
                            onRecordStop(1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.media_recorder);

        finishOtherActivities();

        initViews();
        setListeners();
        loadQuestions();

        AppManager.addActivity(this);
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Timers stop first, then code 5 is added: after a stop click (total 1) the total reaches 6
     * and recorder and camera are released; without one the total reaches 5 and the same release
     * happens.
     */
    @Override
    protected void onPause() {

        stopTimers();
        onRecordStop(5);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the total makes the next stop click (total 1) open playback again.
        stopCodeTotal = 0;
        currentIndex = NetworkConfig.questionIndex;
        showQuestion();
        startCountdown();
        showNextQuestion();
        resumed = true;
        recordButton.setBackgroundResource(R.drawable.start_recording);
        surfaceView.getHolder().setType(
                SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置分辨率
        surfaceView.getHolder().setFixedSize(320, 240);
        startTimer();
        // The camera opens last, after the timers, so a failure inside openCamera can cancel the
        // timers just started.
        openCamera();
        progressWheel.setVisibility(View.INVISIBLE);
        MobclickAgent.onResume(this);
    }

    /**
     * distanceY is the previous minus the current y, so a finger moving up by more than 20 px
     * collapses the panel and moving down by more than 20 px expands it; smaller moves do nothing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (distanceY > 20) {
            showCountDown();
        } else if (distanceY < (-20)) {
            showNextQuestion();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Touches go to the gesture detector, but the return value is always the superclass result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * When a new surface appears, the preview is attached to it and restarted and the camera is
     * locked back to this process; failures are only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
                camera.lock();
            }
        } catch (Exception e) {
            Log.e("MainActivity", e.toString());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
