/*
 * Base for the app's activities. Before the platform's own onCreate it hides the title bar, locks
 * portrait and registers the activity with AppManager, and on destroy it unregisters it. Pause and
 * resume are also reported to MobclickAgent. Subclasses supply the views, listeners and onClick,
 * and call initViews and bindListeners themselves once their layout is set.
 */
package com.zenlador.videointerview.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zenlador.videointerview.module.task.BackgroundTask;
import com.zenlador.videointerview.util.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected abstract void initViews();

    protected abstract void bindListeners();

    private Vector<BackgroundTask> pendingTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and of a subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (pendingTasks != null) {
            for (BackgroundTask task : pendingTasks) {
                if (task != null) {
                    task.cancel(true);
                }
            }
        }
        pendingTasks = null;
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
