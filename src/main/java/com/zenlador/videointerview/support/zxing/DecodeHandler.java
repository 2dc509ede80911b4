package com.zenlador.videointerview.support.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.a.b.c_2;
import com.a.b.e_2;
import com.a.b.g_2;
import com.a.b.h_2;
import com.zenlador.videointerview.R;
import com.zenlador.videointerview.support.zxing.view.ScanActivity;

import java.util.Map;

/**
 * Runs on DecodeThread's Looper. Each message decodes one preview frame and reports the outcome to
 * the activity's handler.
 */
final class DecodeHandler extends Handler {

    private final ScanActivity activity;
    private boolean running = true;
    private final h_2 reader;

    DecodeHandler(ScanActivity activity,
                  Map<e_2, Object> hints) {
        reader = new h_2();
        reader.a(hints);
        this.activity = activity;
    }

    /**
     * pixels must hold width * height entries with a row stride of width. For example, 640 x 480
     * needs 307,200 entries.
     */
    private static Bitmap toBitmap(g_2 source, int[] pixels) {
        int width = source.b();
        int height = source.c();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void handleMessage(Message message) {
        // Once quit has been handled, later messages are ignored.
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
                // Quits this thread's Looper, which lets DecodeThread.run return.
                Looper.myLooper().quit();
                break;
        }
    }

    // 通过reader 解析预览帧数据
    private void decode(byte[] data, int width, int height) {
        com.a.b.m rawResult = null;
        com.a.b.j source = activity.getCameraManager().buildLuminanceSource(data, width, height);
        if (source != null) {
            c_2 bitmap = new c_2(new com.a.b.c.j(source));
            try {
                rawResult = reader.a(bitmap);
            } catch (com.a.b.l re) {
                // continue
            } finally {
                // Runs after every attempt, successful or not, before the next frame arrives.
                reader.a();
            }
        }

        Handler handler = activity.getHandler();
        if (rawResult != null) {
            // If the activity has no handler, the result is dropped.
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                // The frame is copied into an ARGB bitmap and sent with the success message under
                // the key "barcode_bitmap".
                bundle.putParcelable("barcode_bitmap", toBitmap(source, source.f()));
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
