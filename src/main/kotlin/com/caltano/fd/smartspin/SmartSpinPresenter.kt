/*
 * Turns the spin screen's calls into Events on one PublishSubject. Every Event passes through
 * emit, which holds it until resume marks the screen resumed, so nothing made during a pause
 * reaches the view before the next resume. requestSpin runs at most one server spin at a time,
 * tracked by request, and its reply or error becomes exactly one Event on the main thread. resume
 * also stores the items and ids that the next spin sends, and reports a spin that outlasted its
 * timeout.
 */
package com.caltano.fd.smartspin

import com.caltano.fd.data.identity.Session
import com.caltano.fd.data.smartspin.SmartSpinDataSource
import com.caltano.fd.smartspin.SmartSpinContract.Event
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException

/**
 * Spins through the server: a pull spends the first remaining spin, the reply names the won offer
 * and the spins left. Events made while the screen is paused (the result screen on top) wait for
 * its next resume.
 */
class SmartSpinPresenter(
    private val dataSource: SmartSpinDataSource,
    private val session: Session,
    private val clock: () -> Long = System::currentTimeMillis,
) : SmartSpinContract.Presenter {

    private val events = PublishSubject.create<Event>()
    /**
     * Events made while paused, in the order they were made; resume replays them before any event
     * it makes itself.
     */
    private val waiting = mutableListOf<Event>()
    private var resumed = false
    private var items: List<String> = emptyList()
    private var deviceId = ""
    private var uuid = ""
    /**
     * The spin in flight. While it is non-null a second requestSpin does nothing; both result
     * callbacks set it back to null.
     */
    private var request: Disposable? = null

    override fun eventObservable(): Observable<Event> = events

    override fun resume(
        spinStarted: Boolean,
        spinStartTime: Long?,
        timeout: Long,
        items: List<String>,
        deviceId: String,
        uuid: String,
        pendingResult: SmartSpinContract.Result?
    ) {
        this.items = items
        this.deviceId = deviceId
        this.uuid = uuid
        resumed = true
        // Replays a snapshot and clears the list first; resumed is already true, so each replayed
        // event goes straight to the subject instead of back into the list.
        waiting.toList().also { waiting.clear() }.forEach(::emit)
        // A spin that outlived its time while the screen was away failed.
        if (spinStartTime != null && clock() - spinStartTime > timeout) {
            // Disposing drops the late reply, so it cannot emit a second outcome after this
            // failure, and clearing request lets a new spin start. Example: started at 1000,
            // timeout 30000, clock 32000 gives 31000 > 30000, a failure; exactly 30000 is not.
            request?.dispose()
            request = null
            emit(Event(isFailure = true))
        }
        // Back from the result of the last spin: the game is over.
        if (pendingResult != null && this.items.isEmpty()) {
            emit(Event(isCompleted = true))
        }
    }

    override fun pause() {
        resumed = false
    }

    override fun onCloseClicked(spinInProgress: Boolean) {
        if (!spinInProgress) emit(Event(isClose = true))
    }

    override fun requestSpin(spinInProgress: Boolean, canLaunch: Boolean, items: List<String>) {
        // A running spin, a view that cannot launch, or a pending request drops the tap silently,
        // before the empty check can report completion.
        if (spinInProgress || !canLaunch || request != null) return
        if (items.isEmpty()) {
            emit(Event(isCompleted = true))
            return
        }
        if (!session.isSignedIn) {
            emit(Event(isSignInRequired = true))
            return
        }
        emit(Event(isSpinStarted = true))
        // Spends items.first(). The reply's remainingSpins replaces items, so the next spin sends
        // whichever entry comes first then; observeOn keeps request and items on the main thread.
        request = dataSource.spin(items.first(), deviceId, uuid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                request = null
                this.items = result.remainingSpins
                val offerId = result.offerId
                emit(
                    Event(
                        isItemsChanged = true,
                        items = result.remainingSpins,
                        isWon = offerId != null,
                        offer = offerId?.let(SmartSpinContract::Offer),
                        // A spin already spent: the game is over when none is left, else it failed.
                        isCompleted = offerId == null && result.remainingSpins.isEmpty(),
                        isFailure = offerId == null && result.remainingSpins.isNotEmpty()
                    )
                )
            }, { error ->
                request = null
                // SignInRequiredException is checked before IOException; any other error counts as
                // a failed spin.
                emit(
                    when (error) {
                        is SmartSpinDataSource.SignInRequiredException -> Event(isSignInRequired = true)
                        is IOException -> Event(isNoInternet = true)
                        else -> Event(isFailure = true)
                    }
                )
            })
    }

    private fun emit(event: Event) {
        // The only path to the subject: while paused an event waits in the list, and otherwise it
        // is delivered at once.
        if (resumed) events.onNext(event) else waiting.add(event)
    }
}
