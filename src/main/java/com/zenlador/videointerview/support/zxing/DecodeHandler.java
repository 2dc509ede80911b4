/*
 * Decodes camera preview frames on the decode thread. Each decode message's byte data is turned
 * into a luminance source through the activity's camera manager and read by one reused
 * MultiFormatReader. Then a success message with a thumbnail, or a failure message, is posted to
 * the activity's handler. A quit message stops the thread's Looper.
 */
package com.zenlador.videointerview.support.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.zenlador.videointerview.R;
import com.zenlador.videointerview.support.zxing.view.ScanActivity;

import java.util.Map;

final class DecodeHandler extends Handler {

    private final ScanActivity activity;
    /**
     * Once false, every later message is ignored, including queued decode requests.
     */
    private boolean running = true;
    private final MultiFormatReader reader;

    DecodeHandler(ScanActivity activity,
                  Map<DecodeHintType, Object> hints) {
        // Hints are set once here; decodeWithState reuses them on every frame instead of resetting
        // them.
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }

    /**
     * Builds an ARGB_8888 bitmap the size of the source's thumbnail from the rendered pixel array,
     * one row per thumbnail width.
     */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source, int[] pixels) {
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                // arg1 and arg2 carry the frame width and height.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                // Stops this thread's message loop, which ends DecodeThread.run.
                Looper.myLooper().quit();
                break;
        }
    }

    // 通过reader 解析预览帧数据
    private void decode(byte[] data, int width, int height) {
        com.google.zxing.Result rawResult = null;
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
        // A null source skips decoding and falls through to the failure message.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (com.google.zxing.ReaderException re) {
                // continue
            } finally {
                // Clears reader state between frames, whether decoding succeeded or threw.
                reader.reset();
            }
        }

        Handler handler = activity.getHandler();
        if (rawResult != null) {
            // If the activity has no handler, the result is dropped silently. The thumbnail is
            // stored under "barcode_bitmap".
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                bundle.putParcelable("barcode_bitmap", toBitmap(source, source.renderThumbnail()));
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

}
