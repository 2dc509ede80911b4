/*
 * A LinearLayout that inflates common_info_send_layout into itself and animates its own height
 * between its measured full height and the height of its content_layout child. expand and collapse
 * flip the expanded flag, store the listener as callback and hand an ExpandRunnable or
 * CollapseRunnable to the executor. Those runnables post messages to the CountDownHandler, which
 * changes the height. All three classes read and write the package-visible height fields.
 */
package com.zenlador.videointerview.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlador.videointerview.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 可展开收起的布局，逐步改变高度
 */
public class CountDownLayout extends LinearLayout {
    /**
     * 延时模拟用后台线程
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 内容部分的布局，用来获取布局的高度
     */
    RelativeLayout contentLayout;
    /**
     * 控件完全展开时的高度
     */
    int expandedHeight = 0;
    /**
     * 控件完全收缩后的高度
     */
    int collapsedHeight = 0;
    /**
     * 控件当前的高度
     */
    int currentHeight;
    /**
     * 布局当前是否是展开的状态
     */
    private boolean expanded = true;

    /**
     * 处理布局展开收起时的Handler
     */
    Handler handler = new CountDownHandler(this);

    public CountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.common_info_send_layout, this);
        contentLayout = (RelativeLayout) v.findViewById(R.id.content_layout);
    }

    /**
     * Runs only after a collapse, because expanded starts true. That collapse is also where
     * expandedHeight and collapsedHeight get measured. A repeat call leaves the earlier callback
     * in place.
     */
    public void expand(CountDownListener listener) {
        if (!expanded) {
            expanded = true;
            callback = listener;
            executor.execute(new ExpandRunnable(this));
        }
    }

    /**
     * Ignored while already collapsed, so repeated calls do not start overlapping animations.
     */
    public void collapse(CountDownListener listener) {
        if (expanded) {
            expanded = false;
            callback = listener;
            executor.execute(new CollapseRunnable(this));
        }
    }

    /**
     * 展开、收起时发给Handler的消息类型
     */
    static final int expandWhat = 1;
    static final int collapseWhat = 2;

    /** 当前完成的高度 */
    int animatedHeight;
    /** 展开收起完成后的回调 */
    CountDownListener callback;
}
