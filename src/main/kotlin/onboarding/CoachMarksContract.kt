/*
 * Presenter contract for the coach-marks video and the events it sends. An event can ask to play
 * from a position or to finish.
 */
package onboarding

import io.reactivex.Observable

/** The coach-marks video: plays from the saved position (or the start) until skipped, backed out of or done. */
interface CoachMarksContract {
    interface CoachMarksPresenter {
        fun eventObservable(): Observable<Event>
        fun start(playTimeMs: Int?)
        fun stop()
        fun onCoachMarksFinished()
    }

    /**
     * Every field defaults to no action, so an event names only what it asks for. resumeFromMs
     * stays null unless a position is given.
     */
    data class Event(val play: Boolean = false, val resumeFromMs: Long? = null, val finish: Boolean = false) {
        fun playVideo() = play
        fun videoResumeFromMs() = resumeFromMs
        fun finishCoachMarks() = finish
    }
}
