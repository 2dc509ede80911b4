// A stand-in for the ZBar scanner library's CaptureActivityHandler, written for this project.
// It sends camera preview frames to the project's ZXing DecodeThread and a decoded QR text to CaptureActivity.
package com.zbar.lib;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenlador.videointerview.R;
import com.zenlador.videointerview.support.zxing.DecodeThread;
import com.zenlador.videointerview.view.activity.CaptureActivity;

import java.util.EnumSet;

public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    // True while waiting for a frame or its decoding; frames and results are ignored otherwise.
    private boolean scanning;

    /** Call after the camera preview has started and the activity's scan frame is set. */
    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        CameraManager.get().setFramingRect(activity.getFrameLeft(), activity.getFrameTop(), activity.getFrameWidth(), activity.getFrameHeight());
        decodeThread = new DecodeThread(activity, EnumSet.of(BarcodeFormat.QR_CODE), null, null);
        decodeThread.start();
        scanning = true;
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning) {
            return;
        }
        Point resolution = CameraManager.get().getCameraResolution();
        int width = resolution.x;
        int height = resolution.y;
        if (data == null || data.length < width * height) {
            CameraManager.get().requestPreviewFrame(this);
            return;
        }
        // The NV21 frame is landscape; turn its luminance a quarter clockwise into the portrait
        // coordinates of the scan frame. The chroma planes are not needed.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        Message.obtain(decodeThread.getHandler(), R.id.decode, height, width, rotated).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (!scanning) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            scanning = false;
            activity.returnResult(((Result) message.obj).getText());
            // An empty text does not finish the activity, so scanning goes on.
            if (!activity.isFinishing()) {
                scanning = true;
                CameraManager.get().requestPreviewFrame(this);
            }
        } else if (message.what == R.id.decode_failed) {
            CameraManager.get().requestPreviewFrame(this);
        }
    }

    /** Stops scanning: quits the decode thread, waits for it and drops its pending results. */
    public void quitSynchronously() {
        scanning = false;
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

}
