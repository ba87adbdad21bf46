/*
 * Starts playback of a VideoView as soon as its MediaPlayer reports that the media is prepared.
 */
package com.pq.prestoq.flipp;

import android.media.MediaPlayer;
import android.widget.VideoView;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    StartOnPreparedListener(VideoActivity activity, VideoView view) {
        videoView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starting here, rather than right after loading, waits until the player is ready.
        videoView.start();
    }
}
