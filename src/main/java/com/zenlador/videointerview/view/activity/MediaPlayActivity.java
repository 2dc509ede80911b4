/*
 * Plays back a recorded answer video and lets the user replay it, record it again or move on. The
 * intent supplies the video path and the question position; the MediaPlayer is built when the
 * surface is created and released in onPause, while a Timer task updates progress every half
 * second from resume to pause. The next button either advances NetworkConfig.questionIndex and
 * reopens MediaRecordActivity, or on the last question resets the index and goes to login for a
 * simulation or to UploadVideoActivity otherwise. The activity registers with AppManager itself,
 * as it does not extend BaseActivity.
 */
package com.zenlador.videointerview.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.event.EventNames;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.NetworkConfig;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.util.DebugConfig;
import com.zenlador.videointerview.util.StreamUtils;
import com.zenlador.videointerview.util.ThumbnailHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener {
    private int videoWidth;
    private int videoHeight;
    MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String videoPath;
    private int position;
    ImageView playPauseButton;
    int duration;
    private File videoFile;
    TextView timeText;
    private ImageView reRecordButton;
    private ImageView nextButton;
    private SurfaceView surfaceView;

    private Timer progressTimer;
    private TimerTask progressTask;

    private void startProgressTimer() {

        // Formats elapsed time as minutes:seconds for the timer task.
        final SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // 启动一个计时器来更新播放进度
        // A timer already running is stopped first, so only one runs.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new PlaybackTimerTask(this, sdf);
        // Runs at once, then every 500 ms on the timer's own thread.
        progressTimer.schedule(progressTask, 0, 500);
    }

    /**
     * Called from surfaceCreated, so the holder passed to setDisplay already has a surface.
     * prepare blocks until the file is ready and start then plays at once; an IOException from a
     * bad path goes to the caller.
     */
    private void initPlayer() throws IOException {
        // 实例化MediaPlayer对象
        mediaPlayer = new MediaPlayer();
        // 设置播放的资源路径
        mediaPlayer.setDataSource(videoPath);
        // 把声音设定成Music, 总音量分为Ring, Alarm, Music, System
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 为mediaPlayer添加各种事件监听
        mediaPlayer.setOnBufferingUpdateListener(this);

        mediaPlayer.setOnPreparedListener(this);
        // 把SurfaceView装入mediaPlayer, surfaceHolder是上面创建的SurfaceView的一个实例
        mediaPlayer.setDisplay(surfaceHolder);

        // Completion is handled by a separate listener class that holds this activity.
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * True until the first play click, which restarts the progress timer and clears it.
     */
    protected boolean firstPlay = true;

    /**
     * Time of the last accepted play/pause click; starting at 0, the first click always passes the
     * one-second check.
     */
    private long lastClickTime;

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_pause_button:
                // Clicks less than 1000 ms after the last accepted one are ignored, e.g. a click
                // at 1500 ms after one at 1000 ms is dropped.
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setImageResource(R.drawable.play_button);
                } else {
                    if (firstPlay) {
                        // startProgressTimer cancels any running timer first, so this restarts the
                        // one from onResume instead of adding a second.
                        startProgressTimer();
                        firstPlay = false;
                    }
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.pause_button);
                }
                break;
            case R.id.again_button:
                // Re-record keeps this activity open and passes return_state 0; the next-question
                // path below passes -1 and finishes.
                Intent intent = new Intent(MediaPlayActivity.this, MediaRecordActivity.class);
                intent.putExtra("return_state", 0);
                startActivity(intent);
                break;
            case R.id.next_button:
                // Last question when position reaches size - 1: with 3 questions, position 2 comes
                // here and resets the index to 0, while position 1 increments it and records the
                // next one.
                if (position >= UserSession.getQuestions().size() - 1) {
                    NetworkConfig.questionIndex = 0;
                    if (UserSession.isSimulation()) {
                        Toast.makeText(getApplicationContext(), "模拟面试完成", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, LoginActivity.class));
                        // A simulation returns to login, clears the video cache and closes the
                        // record screen along with this one.
                        VideoCacheManager.getInstance().clearCache();
                        AppManager.finishActivity(MediaRecordActivity.class);
                        finish();
                    } else {
                        // A real interview logs the finish event and continues to the upload
                        // screen.
                        MobclickAgent.onEvent(this.getApplicationContext(), EventNames.finishRecordVideo);
                        startActivity(new Intent(this, UploadVideoActivity.class));
                        AppManager.finishActivity(MediaRecordActivity.class);
                        finish();
                    }
                } else {
                    NetworkConfig.questionIndex++;
                    intent = new Intent(MediaPlayActivity.this, MediaRecordActivity.class);
                    intent.putExtra("return_state", -1);
                    startActivity(intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    protected void initViews() {

        reRecordButton = (ImageView) findViewById(R.id.again_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        timeText = (TextView) findViewById(R.id.timeText);

        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    protected void bindListeners() {
        reRecordButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置当前Activity的界面
        setContentView(R.layout.activity_play);
        // 获取启动本Activity的Intent
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        // 获取Intent中的视频路径
        videoPath = intent.getStringExtra("path");
        // The caller must supply the path extra; position defaults to 0 when absent.
        videoFile = new File(videoPath);
        // 初始化按钮等组件
        initViews();
        // 初始化事件监听
        bindListeners();
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logging for this path is switched off here and back on in onResume.
        DebugConfig.configureLogging(videoPath, false);
        stopProgressTimer();
        // The field is nulled after release so the check in surfaceDestroyed sees no player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MobclickAgent.onPause(this);
    }
    /**
     * Can be called when nothing runs, since each field is checked for null before cancelling.
     */
    final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {

        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // A zero width or height skips resizing and leaves duration unchanged.
        if (videoHeight != 0 && videoWidth != 0) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);

            duration = mediaPlayer.getDuration();// 获取最大进度
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        DebugConfig.configureLogging(videoPath, true);
        // Only the first question's video is turned into a thumbnail, saved to the cache's image
        // path.
        if (position == 0) {
            Bitmap bm = ThumbnailHelper.getVideoThumbnail(this, videoPath);
            StreamUtils.saveBitmap(VideoCacheManager.getInstance().getImagePath(), bm);
        }
        startProgressTimer();
        MobclickAgent.onResume(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Any failure building the player is only logged, leaving the screen without playback.
        try {
            initPlayer();
        } catch (Exception e) {
            Log.i("cat", ">>>error", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // Stop and reset happen only while playing; a paused player is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }
}
