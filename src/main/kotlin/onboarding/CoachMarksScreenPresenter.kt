/*
 * Drives the coach-marks screen by pushing events through a subject. It records in the launch
 * settings that the marks were seen.
 */
package onboarding

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import launch.LaunchSettings

class CoachMarksScreenPresenter(private val settings: LaunchSettings) : CoachMarksContract.CoachMarksPresenter {
    /**
     * A PublishSubject keeps no past events, so anything sent before the view subscribes is lost.
     */
    private val events = PublishSubject.create<CoachMarksContract.Event>()

    override fun eventObservable(): Observable<CoachMarksContract.Event> = events

    override fun start(playTimeMs: Int?) {
        // A missing play time starts from 0 ms: start(null) sends play with resumeFromMs 0.
        events.onNext(CoachMarksContract.Event(play = true, resumeFromMs = (playTimeMs ?: 0).toLong()))
    }

    override fun stop() {}

    override fun onCoachMarksFinished() {
        // The seen flag is saved before the finish event, so the welcome screen's continue
        // finishes directly from then on.
        settings.coachMarksSeen = true
        events.onNext(CoachMarksContract.Event(finish = true))
    }
}
