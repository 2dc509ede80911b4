/*
 * Called once a CountDownLayout expand or collapse reaches its target height.
 */
package com.zenlador.videointerview.view.widget;

/**
 * 展开收起动画结束后的回调
 */
public interface CountDownListener {
    public void onCountDownFinished();
}
