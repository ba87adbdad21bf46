/*
 * Defines how the sign-up screen and its presenter talk. The view calls the presenter with the
 * form's current values on each change or tap, and the presenter answers only through
 * eventObservable. Each Event is a set of flags that the view checks one by one, plus the data
 * some flags need: the password rules, an error code or the next step's argument.
 */
package auth

import io.reactivex.Observable

interface SignUpContract {
    /**
     * start loads the password rules that onFieldsChanged checks; stop cancels pending service
     * calls. Each call passes the form's values as they are now.
     */
    interface Presenter {
        val eventObservable: Observable<Event>
        fun start(email: String, fullName: String, password: String, disclaimer: Boolean, associate: Boolean, associateId: String)
        fun stop()
        /**
         * hasRequirementsShown says whether the rule list is already on screen, so an empty
         * password can leave it as it is.
         */
        fun onFieldsChanged(email: String, fullName: String, password: String, disclaimer: Boolean, associate: Boolean, associateId: String, hasRequirementsShown: Boolean)
        fun onSubmitClicked(email: String, fullName: String, password: String, promotions: Boolean, associate: Boolean, associateId: String)
        fun onErrorDialogConfirmed()
        fun onTermsClicked()
        fun onPrivacyPolicyClicked()
        fun onSmartCouponsTermsClicked()
        fun onLoginClicked()
    }

    /** One password rule as the form shows it: met by the typed password or not. */
    interface PasswordRequirement {
        /**
         * Each requirement is computed for the password typed at that moment; getAnnouncement is
         * the screen-reader text and may be null.
         */
        fun getDescription(): String
        fun isMet(): Boolean
        fun getAnnouncement(): String?
    }

    /**
     * Most flags come in pairs, such as EnableSubmit and DisableSubmit, and an Event may carry
     * either or neither of a pair.
     */
    enum class Flag {
        ShowPasswordRequirements, ClearPasswordError, EnableSubmit, DisableSubmit, ShowLoading, HideLoading, ShowError,
        ShowAssociateError, ClearAssociateError, NavigateBack, DismissErrorDialog, NavigateToLogin, NavigateToNextStep,
        OpenPrivacyPolicy, OpenTermsAndConditions, OpenSmartCouponsTerms, ShowAssociateField, HideAssociateField
    }

    /** What the form does next; several flags may be set at once. */
    class Event(
        private val flags: Set<Flag>,
        private val requirements: List<PasswordRequirement>? = null,
        private val error: Int? = null,
        private val nextStep: String? = null,
    ) {
        /**
         * Builds an Event from flags alone, with no requirements, error code or next step.
         */
        constructor(vararg flags: Flag) : this(flags.toSet())

        /**
         * Each accessor below is true only when its flag is in the set.
         */
        fun showPasswordRequirements() = Flag.ShowPasswordRequirements in flags
        fun passwordRequirements() = requirements
        fun clearPasswordError() = Flag.ClearPasswordError in flags
        fun enableSubmit() = Flag.EnableSubmit in flags
        fun disableSubmit() = Flag.DisableSubmit in flags
        fun showLoading() = Flag.ShowLoading in flags
        fun hideLoading() = Flag.HideLoading in flags
        fun showError() = Flag.ShowError in flags
        /**
         * Null unless the Event was built with an error; SignUpPresenter sets it only together
         * with ShowError.
         */
        fun errorCode() = error
        fun showAssociateError() = Flag.ShowAssociateError in flags
        fun clearAssociateError() = Flag.ClearAssociateError in flags
        fun navigateBack() = Flag.NavigateBack in flags
        fun dismissErrorDialog() = Flag.DismissErrorDialog in flags
        fun navigateToLogin() = Flag.NavigateToLogin in flags
        fun navigateToNextStep() = Flag.NavigateToNextStep in flags
        /**
         * SignUpPresenter sets it, to the trimmed e-mail, only with NavigateToNextStep.
         */
        fun nextStepArgument() = nextStep
        fun openPrivacyPolicy() = Flag.OpenPrivacyPolicy in flags
        fun openTermsAndConditions() = Flag.OpenTermsAndConditions in flags
        fun openSmartCouponsTerms() = Flag.OpenSmartCouponsTerms in flags
        fun showAssociateField() = Flag.ShowAssociateField in flags
        fun hideAssociateField() = Flag.HideAssociateField in flags
    }
}
