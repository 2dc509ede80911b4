/*
 * Thread that owns the decode Looper. The constructor builds ZXing hints: formats, optional
 * character set and the result point callback. run creates the DecodeHandler on this thread, and
 * getHandler blocks until that has happened.
 */
package com.zenlador.videointerview.support.zxing;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.zenlador.videointerview.support.zxing.view.ScanActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程，在自己的Looper上运行DecodeHandler
 */
public final class DecodeThread extends Thread {

    private final ScanActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;

    public DecodeThread(ScanActivity activity,
                        Collection<BarcodeFormat> decodeFormats,
                        String characterSet,
                        com.google.zxing.ResultPointCallback resultPointCallback) {

        this.activity = activity;
        // Counted down once in run, after the handler exists.
        handlerInitLatch = new CountDownLatch(1);

        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

        // Without requested formats, take them from the preferences
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            if (prefs.getBoolean("preferences_decode_1D", false)) {
                decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            }
            if (prefs.getBoolean("preferences_decode_QR", false)) {
                decodeFormats.addAll(BarcodeFormats.QR_FORMATS);
            }
            if (prefs.getBoolean("preferences_decode_Data_Matrix", false)) {
                decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Blocks until run has created the handler. If interrupted first, the interrupt is swallowed
     * and null may be returned.
     */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the handler is made, so DecodeHandler binds to this thread's Looper.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks here processing messages until DecodeHandler quits the Looper.
        Looper.loop();
    }

}
