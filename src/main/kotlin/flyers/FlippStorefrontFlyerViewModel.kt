/*
 * start and stop emit events stamped by the clock. onEvent records a shown time and, when a left
 * time arrives, logs how long the page was viewed. The clock is a parameter, so tests can pass
 * fixed times.
 */
package flyers

import android.util.Log
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A flyer page of the other storefront version: tells when the page shows and is left, and logs
 * how long it was viewed.
 */
class FlippStorefrontFlyerViewModel(private val clock: () -> Long = System::currentTimeMillis) : ViewModel() {
    private val events = PublishSubject.create<FlippStorefrontFlyerContract.Event>()
    /**
     * Null until an event with shownAt arrives, so a leftAt before any start logs nothing.
     */
    private var shownAt: Long? = null

    fun eventObservable(): Observable<FlippStorefrontFlyerContract.Event> = events

    fun start() {
        events.onNext(FlippStorefrontFlyerContract.Event(shownAt = clock()))
    }

    fun stop() {
        events.onNext(FlippStorefrontFlyerContract.Event(leftAt = clock()))
    }

    fun onEvent(event: FlippStorefrontFlyerContract.Event) {
        event.shownAt?.let { shownAt = it }
        // For example, shown at 1000 and left at 4500 logs 3500 ms. shownAt is not reset, so a
        // second leave is measured from the same start.
        event.leftAt?.let { left -> shownAt?.let { Log.d("Analytics", "flyer_viewed ms=${left - it}") } }
    }
}
