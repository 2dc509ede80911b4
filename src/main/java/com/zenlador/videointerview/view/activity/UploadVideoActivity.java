/*
 * Uploads the recorded answer videos one at a time and shows overall progress on a wheel drawn
 * over the cached image. onCreate checks the network and either warns about mobile data or calls
 * prepareUpload, which picks the starting index and calls uploadCurrent. Each UploadTask reports
 * through UploadProgressCallback into UploadHandler, which moves on to the next file or ends the
 * session. They share currentIndex, questionCount, baseProgress, progressPerItem and uploadState.
 * The action button retries after a failure and returns to login after success.
 */
package com.zenlador.videointerview.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.dto.QuestionDto;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.storage.VideoCacheManager;
import com.zenlador.videointerview.module.task.UploadTask;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.util.DebugConfig;
import com.zenlador.videointerview.util.Md5Util;
import com.zenlador.videointerview.util.NetworkUtils;
import com.zenlador.videointerview.util.ToastUtil;
import com.zenlador.videointerview.view.widget.ProgressWhell;

import java.io.File;
import java.util.List;

public class UploadVideoActivity extends BaseActivity {
    ProgressWhell progressWheel;
    TextView percentText;
    TextView statusText;
    TextView actionButton;
    private TextView endText;

    /**
     * These are the what values that UploadProgressCallback sends and UploadHandler switches on.
     */
    static final int PROGRESS_UPDATED = 8;
    static final int UPLOAD_FAILED = 9;
    static final int TASK_FINISHED = 7;

    /**
     * prepareUpload fills questionCount from UserSession. currentIndex is the index of the file
     * being sent, and UploadProgressCallback advances it after each success.
     */
    int questionCount;
    int currentIndex = 0;

    // 0 未上传 1 正在上传 2 上传完成
    int uploadState = 0;
    boolean canUpload = true;

    private AlertDialog wifiDialog;

    private boolean networkChecked = false;

    AlertDialog confirmDialog;

    /**
     * uploadCurrent sets these for each file, and UploadHandler reads them to place one file's
     * percent within the whole session.
     */
    double progressPerItem;
    int baseProgress;
    private boolean isUploading = false;

    /**
     * The handler is created during construction, so its messages are handled on the thread that
     * builds the activity.
     */
    Handler handler = new UploadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In landscape the method returns before setting a layout, so that instance has no views,
        // dialogs or upload.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_upload_video);
        } else {
            return;
        }
        initViews();

        bindListeners();

        AppManager.addActivity(this);

        confirmDialog = new AlertDialog.Builder(UploadVideoActivity.this)
                .setMessage(R.string.success_upload_video)
                .setNegativeButton("确定", null)
                .create();
        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only its button does.
        confirmDialog.setCancelable(false);

        wifiDialog = new AlertDialog.Builder(UploadVideoActivity.this)
                .setTitle("提示")
                .setMessage("建议您在WiFi连接状态下上传")
                .setNegativeButton("忽略，继续上传", new ContinueUploadListener(UploadVideoActivity.this))
                .setPositiveButton("已知", new AcknowledgeListener(UploadVideoActivity.this))
                .create();

        // networkChecked starts false for each new instance, so this check runs once per creation.
        if (!networkChecked) {
            networkChecked = true;
            checkNetworkAndUpload();
        }
    }

    public void checkNetworkAndUpload() {
        // There are three outcomes. With no network a toast is shown and nothing starts. On mobile
        // data the warning dialog is shown and its buttons decide. Otherwise the upload starts at
        // once.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showToast("网络不给力啊！");
            return;
        } else if (NetworkUtils.isMobileNetwork(getApplicationContext())) {
            if (!wifiDialog.isShowing())
                wifiDialog.show();
            return;
        } else {
            prepareUpload();
        }
    }

    @Override
    protected void initViews() {
        actionButton = (TextView) findViewById(R.id.upload_action);
        endText = (TextView) findViewById(R.id.video_end_text);
        endText.setText(UserSession.getLoginDto().getEnd_text());
        progressWheel = (ProgressWhell) findViewById(R.id.upload_progress);
        // The wheel's background is decoded from the cached image path.
        progressWheel.setProgressBackground(BitmapFactory.decodeFile(VideoCacheManager.getInstance().getImagePath()));
        percentText = (TextView) findViewById(R.id.progress_text);
        statusText = (TextView) findViewById(R.id.upload_status);
    }

    @Override
    protected void bindListeners() {
        actionButton.setOnClickListener(this);
    }

    protected void prepareUpload() {
        // Without mounted external storage, only a toast is shown and no upload starts.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            List<QuestionDto> questionDtoList = UserSession.getQuestions();
            questionCount = questionDtoList.size();
            // The upload starts at the index of the first question whose isVideo is 0. For
            // example, if questions 0 and 1 hold 1 and question 2 holds 0 with index 2, the upload
            // begins at 2. If none match, currentIndex keeps its value.
            for (int i = 0; i < questionCount; i++) {
                if (questionDtoList.get(i).getIsVideo().equals("0")) {
                    currentIndex = Integer.parseInt(questionDtoList.get(i).getIndex());
                    break;
                }
            }
            uploadCurrent();
        } else {
            Toast.makeText(UploadVideoActivity.this, "存储卡出错", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * UploadHandler calls this again for each following file, so it resets state, button and
     * per-file progress values every time.
     */
    final void uploadCurrent() {
        uploadState = 1;
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setTextColor(getResources().getColor(R.color.gray80));
        statusText.setText("上传中");

        // With 4 questions and currentIndex 2, progressPerItem is 0.25 and baseProgress is 50.
        progressPerItem = 1.0 / questionCount;
        baseProgress = (int)(currentIndex * (100.0 / questionCount));

        String path = VideoCacheManager.getInstance().getQuestionVideoPath(currentIndex);

        File file = new File(path);

        DebugConfig.configureLogging(path, true);

        String md5 = Md5Util.md5OfFile(file);

        // If the file does not exist, no task starts and the upload is reported as failed.
        if (file.exists()) {
            // The task receives the path, the index as a string, and the file's MD5, and reports
            // back to a new UploadProgressCallback.
            new UploadTask(getApplicationContext(), path, currentIndex + "", md5,
                    new UploadProgressCallback(this)).execute();
        } else {
            handler.sendEmptyMessage(UPLOAD_FAILED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to AppManager.showExitDialog instead of the default finish.
        AppManager.showExitDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_action:
                // Taps during state 1 do nothing, and the button is also hidden while uploading.
                if (uploadState == 0) {
                    checkNetworkAndUpload();
                } else if (uploadState == 2) {
                    startActivity(new Intent(UploadVideoActivity.this, LoginActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from AppManager, matching the addActivity call in onCreate.
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
