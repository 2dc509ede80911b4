/*
 * Background task that drives a CountDownLayout's collapse. It posts collapse messages to the
 * layout's handler every 10 ms until the handler has shrunk currentHeight to collapsedHeight.
 */
package com.zenlador.videointerview.view.widget;

class CollapseRunnable implements Runnable {
    final CountDownLayout layout;

    CollapseRunnable(CountDownLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.currentHeight = layout.getMeasuredHeight();
        // An expandedHeight of zero means the heights have not been measured yet, so only the
        // first run records the full height and the content height.
        if (layout.expandedHeight == 0) {
            layout.expandedHeight = layout.getMeasuredHeight();
            layout.collapsedHeight = layout.contentLayout.getMeasuredHeight();
        }

        // The loop reads currentHeight, which the handler lowers on its own thread by at most 40
        // pixels per message.
        while (layout.currentHeight > layout.collapsedHeight) {
            try {
                layout.handler.sendEmptyMessage(CountDownLayout.collapseWhat);
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
