/*
 * Shows a VideoView built in code as the activity's entire content.
 */
package com.pq.prestoq.flipp

import android.app.Activity
import android.os.Bundle
import android.widget.VideoView

/** Plays the video of its intent's data full screen; playback starts once it is prepared. */
class VideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        // Set before setVideoURI starts preparing; without intent data nothing loads and the view
        // stays blank.
        videoView.setOnPreparedListener(StartOnPreparedListener(this, videoView))
        intent.data?.let { videoView.setVideoURI(it) }
    }
}
