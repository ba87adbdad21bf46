/*
 * Defines what the Account tab renders: the signed-in profile, and a one-shot event whose flags
 * and optional values tell the tab what to change.
 */
package oe

import vi.ServiceError

/** The Account tab's rows and the events its view model sends it (see AccountFragment.render). */
interface AccountContract {
    /** The signed-in shopper as the tab shows them; [associateId] is kept for the profile update. */
    data class Profile(
        val firstName: String,
        val lastName: String,
        val email: String,
        val phoneNumber: String,
        val storeName: String?,
        val associateId: String?,
    ) {
        /**
         * isBlank makes a number of only spaces count as empty too.
         */
        val isPhoneNumberEmpty: Boolean get() = phoneNumber.isBlank()
        /**
         * A null store name and a blank one both count as no store.
         */
        val hasStore: Boolean get() = !storeName.isNullOrBlank()
    }

    /** What the tab does next; several flags may be set at once. */
    data class Event(
        val scrollToTop: Boolean = false,
        val knownUser: Profile? = null,
        val refreshItems: Boolean = false,
        val refreshing: Boolean? = null,
        val stopRefreshing: Boolean = false,
        val updatedProfile: Profile? = null,
        val errorMessage: String? = null,
        val errorCode: Int? = null,
        val messageText: String = "",
        val messageError: ServiceError? = null,
        val hasMessage: Boolean = false,
        val networkError: Boolean = false,
        val signInRequired: Boolean = false,
        val signOutRequired: Boolean = false,
        val link: String? = null,
        val profileFetchFailed: Boolean = false,
        val showRemoveAdPreviewsItem: Boolean = false,
        val clearPending: Boolean = false,
        val overrideToken: String? = null,
        val showRemoveAdPreviewsDialog: Boolean = false,
    ) {
        /**
         * Each has* flag only tells whether the matching optional value was set.
         */
        val hasKnownUser: Boolean get() = knownUser != null
        /**
         * refreshing has three values: null says nothing about the spinner, while true or false
         * tells the tab to set it.
         */
        val hasRefreshing: Boolean get() = refreshing != null
        val hasUpdatedProfile: Boolean get() = updatedProfile != null
        /**
         * An error needs only errorMessage; errorCode may stay null.
         */
        val hasError: Boolean get() = errorMessage != null
        val hasLink: Boolean get() = link != null
        val hasOverrideToken: Boolean get() = overrideToken != null
    }
}
