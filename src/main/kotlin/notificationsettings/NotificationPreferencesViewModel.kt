/*
 * Keeps two values for each toggle, the shopper's current choice and the service's last answer,
 * and publishes every change as an Event. Reads run through fetch and saves through save, and both
 * end in answer. Saves are chained in order. Events stay in unhandled until the screen reports
 * them handled, so load can replay them.
 */
package notificationsettings

import androidx.lifecycle.ViewModel
import com.caltano.fd.data.identity.IdentityDataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import notificationsettings.NotificationPreferencesContract.Event
import rx.addTo

/**
 * The signed-in shopper's push and e-mail opt-ins, read from the identity service and saved there at each toggle.
 * A failed save shows its dialog and puts the toggles back as the service has them.
 */
class NotificationPreferencesViewModel(private val identity: IdentityDataSource) : ViewModel() {
    private val events = PublishSubject.create<Event>()
    private val loads = CompositeDisposable()
    /**
     * Kept apart from loads so that stop drops reads still pending, while saves already sent still
     * finish.
     */
    private val saves = CompositeDisposable()
    private var push = false
    private var email = false

    /** The opt-ins as the service last answered them. */
    private var servicePush = false
    private var serviceEmail = false

    /** Events not yet handled by the screen (a stopped screen gets them again at load). */
    private val unhandled = mutableListOf<Event>()

    fun eventObservable(): Observable<Event> = events

    fun load() {
        // The list is copied and cleared first, because emit adds each replayed event back to it.
        val pending = unhandled.toList()
        unhandled.clear()
        pending.forEach(::emit)
        emit(Event(shouldHideKeyboard = true))
        fetch(userRefresh = false)
    }

    fun refresh() = fetch(userRefresh = true)

    fun stop() = loads.clear()

    fun handleViewEvent(event: Event) {
        // Removes by identity, so an equal but separate event stays queued.
        unhandled.removeAll { it === event }
    }

    /**
     * Flips the current choice, not the service's, so two quick taps cancel each other out.
     */
    fun onPushToggled() = save(!push, email)

    fun onEmailToggled(checked: Boolean) = save(push, checked)

    /** The error dialog was closed: the toggles are read again. */
    fun onErrorDismissed() {
        emit(Event(shouldDismissDialog = true))
        fetch(userRefresh = false)
    }

    private fun fetch(userRefresh: Boolean) {
        emit(Event(isRefreshEnabled = true, userRefresh = userRefresh))
        identity.notificationPreferences().answer(loads, shown = true)
    }

    /** The saves sent so far, done or failed: the next one goes after them, so the service keeps the last choice. */
    private var sent = Completable.complete()

    /** The toggles take the shopper's choice at once, so the next toggle before the reply saves both. */
    private fun save(pushOptIn: Boolean, emailOptIn: Boolean) {
        push = pushOptIn
        email = emailOptIn
        // cache runs the request once and shares its result between answer and the next save's
        // andThen. Without it, each subscriber would send the save again.
        val saved = sent.andThen(identity.saveNotificationPreferences(pushOptIn, emailOptIn)).cache()
        // Errors become completion, so a failed save does not block the saves queued after it.
        sent = saved.ignoreElement().onErrorComplete()
        saved.answer(saves, shown = false)
    }

    /** The service's opt-ins: [shown] on the toggles (a read), or kept to fall back to (a save). */
    private fun Single<Map<*, *>>.answer(disposables: CompositeDisposable, shown: Boolean) {
        observeOn(AndroidSchedulers.mainThread())
            .subscribe({ preferences ->
                servicePush = preferences["pushOptIn"] == true
                serviceEmail = preferences["emailOptIn"] == true
                // A save's reply leaves the toggles alone, since they already show the shopper's
                // choice.
                if (shown) {
                    push = servicePush
                    email = serviceEmail
                }
                emit(toggles().copy(shouldEndRefresh = true))
            }, { error ->
                push = servicePush
                email = serviceEmail
                emit(toggles().copy(shouldEndRefresh = true, showNoInternet = error is IOException, showGenericError = error !is IOException))
            })
            .addTo(disposables)
    }

    private fun toggles() = Event(isPushEnabled = push, isPushDisabled = !push, isEmailEnabled = email, isEmailDisabled = !email)

    private fun emit(event: Event) {
        unhandled += event
        events.onNext(event)
    }

    override fun onCleared() {
        loads.dispose()
        saves.dispose()
    }
}
