/*
 * Moves a CountDownLayout's height one 40-pixel step toward its target for each message and
 * applies the new height through the layout params. Collapse messages lower currentHeight toward
 * collapsedHeight, and expand messages raise animatedHeight toward expandedHeight. The background
 * runnables keep sending messages until the target is reached.
 */
package com.zenlador.videointerview.view.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class CountDownHandler extends Handler {
    final CountDownLayout countDownLayout;

    CountDownHandler(CountDownLayout countDownLayout) {
        this.countDownLayout = countDownLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CountDownLayout.collapseWhat:
                // Messages that arrive after the target is reached do nothing, which absorbs extra
                // messages the runnable posts before it sees the final height.
                if (countDownLayout.currentHeight > countDownLayout.collapsedHeight) {
                    // The last step clamps instead of overshooting and fires the callback. For
                    // example, current 130 with collapsed 100 gives 100, not 90.
                    if (countDownLayout.currentHeight - 40 <= countDownLayout.collapsedHeight) {
                        countDownLayout.currentHeight = countDownLayout.collapsedHeight;
                        countDownLayout.callback.onCountDownFinished();
                    } else {
                        countDownLayout.currentHeight -= 40;
                    }
                    // The params are cast to RelativeLayout.LayoutParams, so the layout must sit
                    // inside a RelativeLayout.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countDownLayout.getLayoutParams();
                    lp.height = countDownLayout.currentHeight;
                    countDownLayout.setLayoutParams(lp);
                }
                break;
            case CountDownLayout.expandWhat:
                if (countDownLayout.animatedHeight < countDownLayout.expandedHeight) {
                    if (countDownLayout.animatedHeight + 40 >= countDownLayout.expandedHeight) {
                        countDownLayout.animatedHeight = countDownLayout.expandedHeight;
                        countDownLayout.callback.onCountDownFinished();
                    } else {
                        countDownLayout.animatedHeight += 40;
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countDownLayout.getLayoutParams();
                    lp.height = countDownLayout.animatedHeight;
                    countDownLayout.setLayoutParams(lp);
                }
                break;
        }
    }
}
