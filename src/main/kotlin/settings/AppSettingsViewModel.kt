/*
 * Drives the fingerprint log-in toggle. The screen subscribes to eventObservable, calls start when
 * shown, forwards toggle and dialog answers to the matching methods, and acknowledges each event
 * it renders. Every event passes through emit, which publishes it and keeps it until acknowledged,
 * so start can replay what a stopped screen missed.
 */
package settings

import androidx.lifecycle.ViewModel
import cf.BiometricCredentials
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.security.GeneralSecurityException
import settings.AppSettingsContract.Event

/**
 * Fingerprint log-in on or off. It is on while a credential is stored ([BiometricCredentials], stored by the log-in
 * screen after a password log-in); turning it on needs that log-in, turning it off clears the credential.
 */
class AppSettingsViewModel(private val credentials: BiometricCredentials) : ViewModel() {
    /**
     * A PublishSubject delivers only to current subscribers and keeps nothing; the unacknowledged
     * list makes up for that.
     */
    private val events = PublishSubject.create<Event>()

    /** Events not yet rendered (a stopped screen gets them again on start). */
    private val unacknowledged = mutableListOf<Event>()

    fun eventObservable(): Observable<Event> = events

    /** Whether the device can confirm a fingerprint: the toggle shows only then. */
    fun isBiometricsEnabled(): Boolean? = credentials.canAuthenticate()

    fun start() {
        // The list is copied and cleared before replaying because emit adds each event back to the
        // list while it is being walked.
        val pending = unacknowledged.toList()
        unacknowledged.clear()
        pending.forEach(::emit)
        if (credentials.isStored && !credentials.canAuthenticate()) {
            emit(Event(disabled = true, setToggle = true))
            return
        }
        try {
            // If this throws, the credential is cleared and the error goes out. The toggle event
            // below still follows, reading isStored after the clear.
            credentials.decryptCipher()
        } catch (e: GeneralSecurityException) { // the key died with the device's fingerprints
            credentials.clear()
            emit(Event(details = AppSettingsErrorMessageHelper.Area.BIOMETRICS to AppSettingsErrorMessageHelper.Type.KEY_INVALIDATED))
        }
        emit(Event(setToggle = true, autoChecked = credentials.isStored))
    }

    fun stop() = Unit

    fun acknowledgeEvent(event: Event) {
        // Removal is by identity. Event is a data class, so two separately emitted events with
        // equal flags compare equal, and one acknowledgement would otherwise drop both.
        unacknowledged.removeAll { it === event }
    }

    /** The user turned the toggle [checked]. */
    fun setBiometricsEnabled(checked: Boolean) {
        if (checked == credentials.isStored) return
        emit(
            when {
                // Turning off is checked first, so it asks for confirmation before any device
                // check. Turning on asks for device settings when no fingerprint can be confirmed,
                // and for the password otherwise.
                !checked -> Event(askDisable = true)
                !credentials.canAuthenticate() -> Event(askOverride = true)
                else -> Event(askPassword = true)
            }
        )
    }

    /** Off: the stored credential goes (on: it is stored by the next password log-in). */
    fun saveBiometricsEnabled(enabled: Boolean) {
        if (!enabled) credentials.clear()
    }

    fun openSettingsClicked() = emit(Event(openSettings = true))

    /** Disabling confirmed. */
    fun confirmBiometrics() {
        credentials.clear()
        emit(Event(setToggle = true, autoChecked = false))
    }

    fun cancelBiometrics() = emit(Event(setToggle = true, autoChecked = credentials.isStored))

    /** The device has no fingerprint to confirm: its settings, where one is added. */
    fun confirmOverride() = emit(Event(openSettings = true, setToggle = true, autoChecked = false))

    fun cancelOverride() = emit(Event(setToggle = true, autoChecked = false))

    fun confirmPassword() = emit(Event(closeDialog = true))

    /** The password-required dialog is gone: the toggle stays off until a password log-in stores the credential. */
    fun dismissPassword() = emit(Event(setToggle = true, autoChecked = credentials.isStored))

    private fun emit(event: Event) {
        // The event is recorded before publishing, so an acknowledgement made from inside a
        // subscriber's onNext finds it.
        unacknowledged += event
        events.onNext(event)
    }
}
