// A stand-in for the ZBar scanner library's CameraManager, written for this project.
// It runs the android.hardware.Camera preview and crops preview frames to the scan frame for ZXing.
package com.zbar.lib;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

public final class CameraManager {

    private static volatile CameraManager instance;

    private Camera camera;
    private Point resolution;
    private boolean previewing;
    // The scan frame, in the coordinates of the portrait frames that CaptureActivityHandler hands to the decoder.
    private int frameLeft, frameTop, frameWidth, frameHeight;

    private CameraManager() {
    }

    /** Creates the single instance; later calls keep it. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    /** The instance made by init, or null before it. */
    public static CameraManager get() {
        return instance;
    }

    /** Opens the back camera if it is not open yet and starts its preview, turned to portrait, on holder. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            resolution = new Point(size.width, size.height);
        }
        camera.setPreviewDisplay(holder);
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The preview size as the camera delivers frames (landscape): x = width, y = height. */
    public synchronized Point getCameraResolution() {
        return resolution;
    }

    /** Stops the preview and releases the camera. */
    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /** The open camera, or null. Tests feed preview frames through it. */
    public synchronized Camera getCamera() {
        return camera;
    }

    /** Asks for the next preview frame, delivered once to callback on the main thread. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /** Sets the scan frame that buildLuminanceSource crops to. */
    public synchronized void setFramingRect(int left, int top, int width, int height) {
        frameLeft = left;
        frameTop = top;
        frameWidth = width;
        frameHeight = height;
    }

    /**
     * The luminance of a width x height frame cropped to the scan frame (clipped to the frame), or
     * null when they do not overlap.
     */
    public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        int left = Math.max(frameLeft, 0);
        int top = Math.max(frameTop, 0);
        int right = Math.min(frameLeft + frameWidth, width);
        int bottom = Math.min(frameTop + frameHeight, height);
        if (right <= left || bottom <= top) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }

}
