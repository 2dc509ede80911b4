/*
 * Holds a ZXing ParsedResult, the Activity and an optional raw Result for subclasses to format.
 * The constructors are package-private, so subclasses must sit in this package.
 */
package com.zenlador.videointerview.support.zxing;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 扫描结果处理的基类，子类按结果类型格式化显示内容
 */
public abstract class ResultHandler {

    private final ParsedResult result;
    private final Activity activity;
    private final Result rawResult;

    ResultHandler(Activity activity, ParsedResult result) {
        // With this constructor rawResult stays null.
        this(activity, result, null);
    }

    ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.result = result;
        this.activity = activity;
        this.rawResult = rawResult;
    }

    public final ParsedResult getResult() {
        return result;
    }

    /**
     * The parsed result's display text without '\r'. Subclasses override it to format their type.
     */
    public CharSequence getDisplayContents() {
        String contents = result.getDisplayResult();
        // Only carriage returns are dropped: "a\r\nb" becomes "a\nb".
        return contents.replace("\r", "");
    }

}
