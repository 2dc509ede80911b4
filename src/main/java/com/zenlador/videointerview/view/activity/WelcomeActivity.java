/*
 * Welcome screen that PersonalInfoCallback opens after a successful submission. It shows the
 * company text and logo from the logged-in session and lets the user start the questions or leave.
 * The logo comes from the bitmap cached in ThumbnailHelper when there is one. Otherwise it comes
 * from an asynchronous image task that reports to LogoLoadCallback.
 */
package com.zenlador.videointerview.view.activity;

import android.content.Intent;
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

public class WelcomeActivity extends BaseActivity {
    private Button startButton;
    private ImageButton exitButton;
    private TextView startText;
    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        initViews();
        bindListeners();
        startText.setText(UserSession.getLoginDto().getStart_text());

        // There are three cases. With no cached bitmap and a non-empty logo value, a download
        // starts. With an empty logo value, the bundled default is shown even if a bitmap is
        // cached. Otherwise the cached bitmap is shown.
        if (ThumbnailHelper.getInstance().getBitmap() == null && !TextUtils.isEmpty(UserSession.getLoginDto().getLogo())) {
            loadLogo();
        } else {
            if (TextUtils.isEmpty(UserSession.getLoginDto().getLogo())) {
                logoView.setImageResource(R.drawable.zzj_logo);
            } else {
                logoView.setImageBitmap(ThumbnailHelper.getInstance().getBitmap());
            }
        }
    }

    private void loadLogo() {
        // TaskFactory receives the callback and the logo value. LogoLoadCallback later writes into
        // logoView directly, so that field is not private.
        TaskFactory.createImageTask(new LogoLoadCallback(this), UserSession.getLoginDto().getLogo());
    }

    @Override
    protected void initViews() {
        startButton = (Button) findViewById(R.id.welcome_button);
        exitButton = (ImageButton) findViewById(R.id.welcome_title_backup);
        startText = (TextView) findViewById(R.id.company_description);
        logoView = (ImageView) findViewById(R.id.company_logo);
    }

    @Override
    protected void bindListeners() {
        startButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_button:
                // Start opens QuestionActivity without finishing, so back returns here. The exit
                // button only finishes this screen.
                startActivity(new Intent(this, QuestionActivity.class));
                break;
            case R.id.welcome_title_backup:
                finish();
                break;
            default:
                break;
        }
    }
}
