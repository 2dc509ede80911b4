/*
 * Resets the player screen when a video ends. The button shows play again, the position rewinds to
 * zero, firstPlay is set, and the progress timer stops.
 */
package com.zenlador.videointerview.view.activity;

import android.media.MediaPlayer;

import com.zenlador.videointerview.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayActivity activity;

    PlaybackCompletionListener(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playPauseButton.setImageResource(R.drawable.play_play);
        activity.mediaPlayer.seekTo(0);
        activity.firstPlay = true;
        activity.stopProgressTimer();
    }
}
