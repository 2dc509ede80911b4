/*
 * Background task for expanding a CountDownLayout. It restarts animatedHeight at collapsedHeight
 * and posts an expand message every 10 ms until the handler has raised animatedHeight to
 * expandedHeight.
 */
package com.zenlador.videointerview.view.widget;

class ExpandRunnable implements Runnable {
    final CountDownLayout layout;

    ExpandRunnable(CountDownLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.animatedHeight = layout.collapsedHeight;
        while (layout.animatedHeight < layout.expandedHeight) {
            try {
                layout.handler.sendEmptyMessage(CountDownLayout.expandWhat);
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
