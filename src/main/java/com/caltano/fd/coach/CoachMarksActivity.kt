/*
 * Plays a full-screen coach-marks video whose start and end are driven by a presenter. The
 * playback position in playTime survives stop/start and activity recreation, and it is handed to
 * presenter.start, which answers with a playVideo event carrying the position to resume from. The
 * skip button, back press and video completion all call presenter.onCoachMarksFinished, and a
 * later finishCoachMarks event closes the activity. The system bars stay hidden while the window
 * has focus.
 */
package com.caltano.fd.coach

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import base.BaseActivity
import databinding.ActivityCoachMarksBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import onboarding.CoachMarksContract.CoachMarksPresenter
import onboarding.CoachMarksContract.Event
import org.koin.android.ext.android.inject
import rx.addTo
import ui.setOnDebouncedClickListener

class CoachMarksActivity : BaseActivity() {

    val presenter: CoachMarksPresenter by inject()
    private val disposables = CompositeDisposable()
    private var bindingOrNull: ActivityCoachMarksBinding? = null
    private val binding get() = bindingOrNull!!

    private var mediaController: MediaController? = null
    /**
     * Last playback position in milliseconds. It is null until it is restored in onCreate or
     * recorded in onStop, and it is passed to presenter.start.
     */
    private var playTime: Int? = null

    // region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCoachMarksBinding.inflate(layoutInflater)
            .also { bindingOrNull = it }
            .also { setContentView(it.root) }

        // Stays null on a first launch. If a saved bundle lacks the key, getInt returns 0.
        playTime = savedInstanceState?.getInt("play_time")

        binding.coachMarksSkip.setOnDebouncedClickListener() {
            presenter.onCoachMarksFinished()
        }
    }

    override fun onPause() {
        super.onPause()

        // From N on, a paused activity can stay visible in multi-window mode, so the video keeps
        // running until onStop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            binding.coachMarksVideo.pause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated activity resumes at the same position, e.g. 12000 restarts 12
        // seconds in.
        // From P on this runs after onStop, which has already recorded the position.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            playTime = binding.coachMarksVideo.currentPosition
        }
        // A null position is stored as 0, so a recreated activity then plays from the start.
        outState.putInt("play_time", playTime ?: 0)
    }

    override fun onStart() {
        super.onStart()
        presenter.eventObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)
        presenter.start(playTime)
    }

    override fun onStop() {
        presenter.stop()
        disposables.clear()
        // The position is read before stopPlayback releases the player; a later onStart resumes
        // from it.
        playTime = binding.coachMarksVideo.currentPosition
        binding.coachMarksVideo.stopPlayback()

        super.onStop()
    }
    // endregion

    // region rendering etc
    fun render(event: Event) {
        if (event.playVideo()) {
            // A playVideo event without a resume position throws IllegalStateException; the value
            // is converted to Int for VideoView.seekTo.
            playVideo(event.videoResumeFromMs()
                ?.toInt()
                ?: error("Required value was null."))
            binding.coachMarksVideo.start()
        }
        if (event.finishCoachMarks()) {
            finish()
        }
    }

    private fun playVideo(seekTo: Int) {
        // Created once per activity instance and reused on every later playVideo event.
        if (mediaController == null) {
            mediaController = MediaController(this)
            mediaController!!.setMediaPlayer(binding.coachMarksVideo)
        }
        binding.coachMarksVideo.setVideoURI(getVideoUri("coach_marks"))
        binding.coachMarksVideo.setMediaController(mediaController)
        binding.coachMarksVideo.seekTo(seekTo)
        // Returning false from OnErrorHandler lets VideoView fall back to its own error handling.
        binding.coachMarksVideo.setOnErrorListener(OnErrorHandler())
        binding.coachMarksVideo.setOnCompletionListener { mediaPlayer ->
            onVideoCompleted(mediaPlayer)
        }
    }

    private fun onVideoCompleted(mediaPlayer: MediaPlayer) {
        // Restores the system bars before handing the finish decision to the presenter.
        showSystemUi()
        presenter.onCoachMarksFinished()
    }
    // endregion

    override fun onBackPressed() {
        // Back does not finish directly; it goes through the same presenter path as skip and
        // completion.
        presenter.onCoachMarksFinished()
    }

    // region helpers
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive flags can be cleared while the window is in the background or covered, so they
        // are reapplied each time focus returns.
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun getVideoUri(filename: String) =
        Uri.parse("android.resource://${packageName}/raw/$filename")

    private fun hideSystemUi() {
        // Non-sticky immersive mode keeps the bars hidden until the user swipes from an edge.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun showSystemUi() {
        // The layout flags are kept, so the content does not shift when the bars reappear.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }
    // endregion

    private class OnErrorHandler : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return false
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, CoachMarksActivity::class.java)
    }
}
