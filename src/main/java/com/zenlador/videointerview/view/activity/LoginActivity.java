/*
 * Login screen: the user types a login code or scans one through CaptureActivity, and either way
 * the code may reset the server host and is passed to a login task with a LoginCallback while a
 * loading dialog shows. A question link instead enters simulation mode and opens QuestionActivity.
 * onCreate sets the layout, then finds views, binds listeners and builds the dialogs and text
 * watcher, an order each step relies on. The back key shows an exit dialog rather than leaving.
 */
package com.zenlador.videointerview.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.dto.LoginDto;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.network.ServerConfig;
import com.zenlador.videointerview.module.task.TaskFactory;
import com.zenlador.videointerview.util.AppManager;
import com.zenlador.videointerview.view.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class LoginActivity extends BaseActivity {
    private EditText accountInput;
    Button loginButton;
    private ImageButton scanButton;
    /**
     * Request code passed to CaptureActivity and matched again in onActivityResult.
     */
    private final int scanRequestCode = 1000;
    LoadingDialog loadingDialog;
    String loginCode;
    /**
     * Records whether the current login came from a scan (true) or from typed input (false).
     */
    boolean fromScan = false;
    private TextView questionLink;
    LoginDto loginDto;


    final void preloadLogo(String logoUrl) {
        // Starts an image task with no callback, so the image is only fetched, not delivered back
        // here.
        TaskFactory.createImageTask(null, logoUrl);
    }

    private void initDialogAndWatcher() {
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        // Needs accountInput, so initViews must have run first.
        accountInput.addTextChangedListener(new InputTextWatcher(this));
        createResumeDialog();
    }

   AlertDialog resumeUploadDialog;

    private void createResumeDialog() {
        // Built once and kept in resumeUploadDialog for later showing; each button gets its own
        // listener holding this activity.
        resumeUploadDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("上次面试仍有未上传的视频，是否继续完成上传")
                .setNegativeButton(R.string.back_up, new OpenPersonalInfoListener(this))
                .setPositiveButton(R.string.resume_upload, new OpenUploadListener(this)).create();

    }

    @Override
    protected void initViews() {
        accountInput = (EditText) findViewById(R.id.account_input);
        scanButton = (ImageButton) findViewById(R.id.scan_button);
        loginButton = (Button) findViewById(R.id.btn_login);
        questionLink = (TextView) findViewById(R.id.tv_question);
    }

    @Override
    protected void bindListeners() {
        scanButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        questionLink.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == scanRequestCode) {
                if (data != null) {
                    // The scanner returns the decoded text under "QR_DATA", the same key
                    // CaptureActivity sets.
                    loginCode = data.getStringExtra("QR_DATA");
                    // Text after the last "__" becomes the server host, e.g. "A1__srv" gives index
                    // 2 and host "srv"; a code without "__" keeps the current host. The full code
                    // is still the one sent to login.
                    int index = loginCode.lastIndexOf("__");
                    if (index != -1) {
                        ServerConfig.setHost(loginCode.substring(index + 2));
                    }
                    accountInput.setText(loginCode);
                    loadingDialog.show();
                    fromScan = true;
                    TaskFactory.createLoginTask(new LoginCallback(this), loginCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppManager.showExitDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                loginCode = accountInput.getText().toString();
                // Empty input does nothing; otherwise host handling matches the scan path.
                if (!TextUtils.isEmpty(loginCode)) {
                    int index = loginCode.lastIndexOf("__");
                    if (index != -1) {
                        ServerConfig.setHost(loginCode.substring(index + 2));
                    }
                    loadingDialog.show();
                    fromScan = false;
                    TaskFactory.createLoginTask(new LoginCallback(this), loginCode);
                }
                break;
            case R.id.scan_button:
                Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                startActivityForResult(intent, scanRequestCode);
                break;
            case R.id.tv_question:
                // Simulation mode is set before QuestionActivity starts.
                UserSession.enterSimulation();
                startActivity(new Intent(this, QuestionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be found after setContentView and before listeners are bound to them.
        initViews();
        bindListeners();
        initDialogAndWatcher();
        MobclickAgent.updateOnlineConfig(this.getApplicationContext());
        UmengUpdateAgent.update(this);
    }
}
