/*
 * All that BaseMvpFragment needs from a presenter: an Observable of view events, which it
 * subscribes to once per view.
 */
package com.caltano.fd.views

import io.reactivex.Observable

/** A screen's presenter as [BaseMvpFragment] sees it: the stream of events for its view. */
interface MvpPresenter<E> {
    fun events(): Observable<E>
}
