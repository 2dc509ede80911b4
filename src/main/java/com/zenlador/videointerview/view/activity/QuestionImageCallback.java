/*
 * Shows the downloaded logo on the question screen. Unlike the welcome screen's callback, it sets
 * the image only for a non-null, successful result. A failed load leaves the view as it was.
 */
package com.zenlador.videointerview.view.activity;

import com.zenlador.videointerview.module.network.ApiResult;
import com.zenlador.videointerview.module.task.SimpleTaskListener;
import com.zenlador.videointerview.util.ThumbnailHelper;

class QuestionImageCallback extends SimpleTaskListener<Void, ApiResult> {
    final QuestionActivity activity;

    QuestionImageCallback(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        super.onResult(result);
        if (result != null && result.isSuccess()) {
            activity.logoImage.setImageBitmap(ThumbnailHelper.getInstance().getBitmap());
        }
    }
}
