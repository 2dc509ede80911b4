/*
 * Shows the interview start screen: the question count and project name from the session's
 * LoginDto, a logo, and a confirmation dialog before recording begins. The logo comes from a
 * cached bitmap, a placeholder, or an image task, as chosen in onCreate.
 */
package com.zenlador.videointerview.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.controller.userInfo.UserSession;
import com.zenlador.videointerview.module.task.TaskFactory;
import com.zenlador.videointerview.util.ThumbnailHelper;

public class QuestionActivity extends BaseActivity {
    ImageView logoImage;
    private TextView questionCountText;
    private TextView projectNameText;
    private ImageButton backButton;
    private Button startButton;
    private AlertDialog confirmDialog;

    private void loadLogo() {
        TaskFactory.createImageTask(new QuestionImageCallback(this), UserSession.getLoginDto().getLogo());
    }

    /**
     * The positive button hands over to StartRecordingListener; a null negative listener just
     * dismisses the dialog.
     */
    private void createConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.notice)
                .setMessage(R.string.confirm_to_start).setPositiveButton(R.string.start, new StartRecordingListener(this))
                .setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    protected void initViews() {
        questionCountText = (TextView) findViewById(R.id.question_total);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        startButton = (Button) findViewById(R.id.start_btn);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        projectNameText = (TextView) findViewById(R.id.company_name);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.start_btn:
                confirmDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_statement);
        initViews();
        bindListeners();
        questionCountText.setText(String.valueOf(UserSession.getLoginDto()
                .getQuestions().size()));
        projectNameText.setText(UserSession.getLoginDto().getProject().getName());
        // With no cached bitmap and a non-empty logo URL, the logo is fetched through an image
        // task. Otherwise the placeholder is used when there is no URL, and the cached bitmap when
        // there is one.
        if (ThumbnailHelper.getInstance().getBitmap() == null
                && !TextUtils.isEmpty(UserSession.getLoginDto().getLogo())) {
            loadLogo();
        } else {
            if (TextUtils.isEmpty(UserSession.getLoginDto().getLogo())) {
                logoImage.setImageResource(R.drawable.logo_bg);
            } else {
                logoImage.setImageBitmap(ThumbnailHelper.getInstance()
                        .getBitmap());
            }

        }
        createConfirmDialog();
    }
}
