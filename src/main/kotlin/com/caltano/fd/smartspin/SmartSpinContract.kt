/*
 * Declares the slot machine's presenter and what it sends back. The screen hands its saved state
 * to resume and its taps to the other methods, and receives Event objects on one Observable. Event
 * is a plain class rather than a data class, so two events compare equal only when they are the
 * same instance.
 */
package com.caltano.fd.smartspin

import io.reactivex.Observable

/** The slot machine's presenter and what it tells the screen. */
interface SmartSpinContract {

    /**
     * Every input arrives as parameters from the screen; resume hands back the full saved state
     * whenever the screen returns.
     */
    interface Presenter {
        /**
         * The screen subscribes here, and the presenter's other methods answer only through this
         * stream.
         */
        fun eventObservable(): Observable<Event>

        /**
         * The screen is shown again with its state: whether a spin was ever started, when the
         * current one started (null when none runs), how long a spin may take, the remaining
         * spins, the device and installation ids, and the result of the result screen (if any).
         */
        fun resume(
            spinStarted: Boolean,
            spinStartTime: Long?,
            timeout: Long,
            items: List<String>,
            deviceId: String,
            uuid: String,
            pendingResult: Result?
        )

        fun pause()

        /**
         * spinInProgress is the screen's own view of whether a spin is running, passed in with the
         * tap.
         */
        fun onCloseClicked(spinInProgress: Boolean)

        /** The handle was pulled: spin the first of [items] unless a spin runs or the result screen is opening. */
        fun requestSpin(spinInProgress: Boolean, canLaunch: Boolean, items: List<String>)
    }

    /** One thing for the screen to do; an event may carry several. */
    class Event(
        val isClose: Boolean = false,
        val isNoInternet: Boolean = false,
        val isFailure: Boolean = false,
        val isSignInRequired: Boolean = false,
        val isItemsChanged: Boolean = false,
        val items: List<String>? = null,
        val isRemainingChanged: Boolean = false,
        val remaining: Int? = null,
        val isSpinStarted: Boolean = false,
        val isWon: Boolean = false,
        val offer: Offer? = null,
        val isCompleted: Boolean = false,
    )

    /** The offer a spin won. */
    data class Offer(val id: String)

    /** What the result screen returned: its code (mapped) and the offer it showed. */
    data class Result(val code: Int, val offer: Offer?)
}
