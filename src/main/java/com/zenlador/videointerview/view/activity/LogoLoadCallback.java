/*
 * Finishes the welcome screen's logo load by copying the bitmap held by ThumbnailHelper into the
 * logo view.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.task.SimpleTaskListener;
import com.zenlador.videointerview.util.ThumbnailHelper;

class LogoLoadCallback extends SimpleTaskListener<Void, ApiResult> {
    final WelcomeActivity activity;

    LogoLoadCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        super.onResult(result);
        // The result is not checked, so whatever the helper holds is shown, including null.
        activity.logoView.setImageBitmap(ThumbnailHelper.getInstance().getBitmap());
    }
}
