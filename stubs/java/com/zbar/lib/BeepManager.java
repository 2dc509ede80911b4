// A stand-in for the ZBar scanner library's BeepManager, written for this project.
package com.zbar.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public final class BeepManager {

    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // The volume keys then set the media volume, which the beep plays at.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /** Beeps when the ringer is in normal mode, and vibrates. */
    @SuppressWarnings("deprecation")
    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            } catch (RuntimeException e) {
                // No tone generator on this device; vibrate only.
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                vibrator.vibrate(VIBRATE_MS);
            } catch (SecurityException e) {
                // Without the VIBRATE permission, only the beep is given.
            }
        }
    }

    /** Releases the tone generator. */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

}
