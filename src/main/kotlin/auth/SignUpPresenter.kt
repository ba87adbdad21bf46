/*
 * Drives the sign-up form. start loads the service's password rules once; onFieldsChanged turns
 * each edit into flags for submit, the associate field and the rule list. onSubmitClicked checks
 * the form locally, then the associate id and the e-mail with the service, and only on success
 * fills the draft and moves on. Every result goes out through one subject as an Event; error codes
 * are 1 failed call, 2 e-mail taken, 3 password rules unmet, 4 form invalid, 5 associate unknown.
 */
package auth

import android.util.Patterns
import auth.SignUpContract.Event
import auth.SignUpContract.Flag
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.feature.identity.data.net.PasswordValidationRule
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The sign-up form: shows the service's password rules as the password is typed, the associate
 * field when asked for, and on submit checks the fields, the password, the associate id and the
 * e-mail before the phone step; the fields are kept in [draft].
 */
class SignUpPresenter(private val identity: IdentityDataSource, private val draft: SignUpDraft) : SignUpContract.Presenter {
    /**
     * PublishSubject replays nothing, so events sent before the view subscribes are lost.
     */
    private val events = PublishSubject.create<Event>()
    /**
     * Holds the service calls so stop can cancel them; clear leaves it usable for the next start.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until the rules load, or after a failed load; start asks again while it stays null.
     */
    private var rules: List<PasswordValidationRule>? = null
    /**
     * The disclaimer box as onFieldsChanged last saw it; submit reads it because onSubmitClicked
     * takes no disclaimer argument.
     */
    private var disclaimerChecked = false

    override val eventObservable: Observable<Event> = events

    /**
     * Pairs a rule with whether the current password matches it.
     */
    private class Requirement(private val rule: PasswordValidationRule, private val met: Boolean) : SignUpContract.PasswordRequirement {
        override fun getDescription() = rule.description
        override fun isMet() = met
        override fun getAnnouncement() = rule.accessibilityString
    }

    override fun start(email: String, fullName: String, password: String, disclaimer: Boolean, associate: Boolean, associateId: String) {
        // The form's values at start, sent once the rules are known so the first Event already
        // lists them.
        val fields = { onFieldsChanged(email, fullName, password, disclaimer, associate, associateId, false) }
        if (rules != null) return fields()
        // On failure the form still updates, only without a rule list; a stop before the answer
        // cancels both callbacks.
        disposables.add(identity.passwordRules().subscribe({ rules = it; fields() }, { fields() }))
    }

    override fun stop() = disposables.clear()

    override fun onFieldsChanged(email: String, fullName: String, password: String, disclaimer: Boolean, associate: Boolean, associateId: String, hasRequirementsShown: Boolean) {
        disclaimerChecked = disclaimer
        // A rule counts as met when its regex matches anywhere in the password, as [0-9] does in
        // "abc1".
        val requirements = rules?.map { Requirement(it, it.regex.containsMatchIn(password)) }
        // Every edit sends these flags, so any edit also clears an associate error.
        val flags = mutableSetOf(
            if (disclaimer) Flag.EnableSubmit else Flag.DisableSubmit,
            if (associate) Flag.ShowAssociateField else Flag.HideAssociateField,
            Flag.ClearAssociateError,
        )
        // The list is sent unless the password is empty and the list is already up, so clearing
        // the field after typing leaves the list alone.
        if (requirements != null && (password.isNotEmpty() || !hasRequirementsShown)) {
            flags += Flag.ShowPasswordRequirements
            flags += Flag.ClearPasswordError
        }
        events.onNext(Event(flags, requirements))
    }

    override fun onSubmitClicked(email: String, fullName: String, password: String, promotions: Boolean, associate: Boolean, associateId: String) {
        // Splits on runs of whitespace: " Ana  Maria Lopez " gives Ana, Maria and Lopez; a single
        // name fails the check below.
        val names = fullName.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val address = email.trim()
        when {
            // Checked in this order, so a form with both a bad e-mail and a weak password reports
            // 4, not 3.
            !disclaimerChecked || names.size < 2 || !Patterns.EMAIL_ADDRESS.matcher(address).matches() || password.isEmpty() ||
                (associate && associateId.isBlank()) -> return error(4)
            // With no rules loaded, null == false is false and the password check is skipped.
            rules?.all { it.regex.containsMatchIn(password) } == false -> return error(3)
        }
        // Asks for loading and a disabled submit until an outcome event re-enables it.
        events.onNext(Event(Flag.ShowLoading, Flag.DisableSubmit))
        // Shoppers who aren't associates skip the lookup as if known; a false status means the id
        // isn't known.
        val associateCheck = if (associate) identity.isAssociate(associateId.trim()).map { it.status } else Single.just(true)
        // The e-mail is checked only after the associate id passes; the outcome is 0 unique, 2
        // taken or 5 unknown associate, and a failed call gives 1.
        disposables.add(associateCheck.flatMap { known ->
            if (!known) Single.just(5) else identity.emailInUse(address).map { if (it.isUnique) 0 else 2 }
        }.subscribe({ outcome ->
            when (outcome) {
                0 -> {
                    // The draft is filled only on success, with trimmed values; "Ana Maria Lopez"
                    // becomes first name Ana and last name Maria Lopez.
                    draft.email = address
                    draft.firstName = names.first()
                    draft.lastName = names.drop(1).joinToString(" ")
                    draft.password = password
                    draft.associateCode = associateId.trim().takeIf { associate }
                    draft.emailOptIn = promotions
                    // Terms count as accepted because submit requires the disclaimer.
                    draft.termsOptIn = true
                    // Clears the pending profile id of an earlier attempt, so verifyPhoneRequest
                    // fails until a new one is set.
                    draft.transientOpaqueId = null
                    events.onNext(Event(setOf(Flag.HideLoading, Flag.EnableSubmit, Flag.NavigateToNextStep), nextStep = address))
                }
                // ShowAssociateError marks the associate field as well as showing the error.
                5 -> events.onNext(Event(setOf(Flag.HideLoading, Flag.EnableSubmit, Flag.ShowAssociateError, Flag.ShowError), error = 5))
                else -> error(outcome)
            }
        }, { error(1) }))
    }

    /**
     * Every failure hides loading and re-enables submit along with the error.
     */
    private fun error(code: Int) = events.onNext(Event(setOf(Flag.HideLoading, Flag.EnableSubmit, Flag.ShowError), error = code))

    override fun onErrorDialogConfirmed() = events.onNext(Event(Flag.DismissErrorDialog))
    override fun onTermsClicked() = events.onNext(Event(Flag.OpenTermsAndConditions))
    override fun onPrivacyPolicyClicked() = events.onNext(Event(Flag.OpenPrivacyPolicy))
    override fun onSmartCouponsTermsClicked() = events.onNext(Event(Flag.OpenSmartCouponsTerms))
    override fun onLoginClicked() = events.onNext(Event(Flag.NavigateToLogin))
}
