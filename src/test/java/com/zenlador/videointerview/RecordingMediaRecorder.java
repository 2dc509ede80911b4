/*
 * Shadows MediaRecorder so that recording in tests acts as it does on a device. start notes the
 * start time and, when a maximum duration is set, posts a main-thread task that reports
 * MAX_DURATION_REACHED to the info listener. stop cancels that task, writes a file at the output
 * path and registers a first frame for it with ShadowMediaMetadataRetriever. The amplitude is full
 * scale while recording and zero otherwise.
 */
package com.zenlador.videointerview;

import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The recorder device of the test host: like a phone's, it reports a microphone level, ends at
 * the maximum duration and leaves a video file with a first frame behind.
 */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable maxReached = () -> {
        // The state check skips the report when recording is no longer under way by the time the
        // delay runs.
        if (getInfoListener() != null && getState() == STATE_RECORDING) {
            getInfoListener().onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        }
    };
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
        if (getMaxDuration() > 0) {
            // The delay is the maximum duration itself, in milliseconds, counted on the main
            // looper.
            main.postDelayed(maxReached, getMaxDuration());
        }
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        main.removeCallbacks(maxReached);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            // Because the text includes the path and start time, files from different paths or
            // starts differ in content; 64 KiB of zeros follow to give the file some size.
            out.write(("video of " + getOutputPath() + " recorded at " + started).getBytes());
            out.write(new byte[64 * 1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Registers a 160x120 bitmap at time 1 for this path, so a frame can be read back from the
        // recorded file.
        ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 1,
                Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected int getMaxAmplitude() {
        // 32767 is the largest value a signed 16-bit sample can take.
        return getState() == STATE_RECORDING ? 32767 : 0;
    }
}
