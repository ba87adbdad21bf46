/*
 * Defines the data the profile form holds and the single event the view model pushes, with one
 * boolean per screen action. Every Event flag defaults to false, so Event() means nothing to do,
 * and a show flag with its hide twin both false leaves that part of the screen as it is.
 */
package profile

/** The update-profile screen's data and the events its view model sends it. */
interface UpdateProfileContract {
    /**
     * associateId counts only while isUsingAssociatedId is true; the view model ignores it
     * otherwise.
     */
    data class ProfileData(
        val firstName: String,
        val lastName: String,
        val email: String,
        val associateId: String?,
        val isUsingAssociatedId: Boolean
    )

    /** What the screen does next; several flags may be set at once (see UpdateProfileFragment.render). */
    data class Event(
        val showLoading: Boolean = false,
        val hideLoading: Boolean = false,
        val showAssociateIdError: Boolean = false,
        val showAssociateIdInUseError: Boolean = false,
        val hideAssociateIdError: Boolean = false,
        val showInvalidEmailError: Boolean = false,
        val hideEmailError: Boolean = false,
        val showProfileData: Boolean = false,
        val profileData: ProfileData? = null,
        val showAssociateId: Boolean = false,
        val hideAssociateId: Boolean = false,
        val enableSubmit: Boolean = false,
        val disableSubmit: Boolean = false,
        val showNoInternetError: Boolean = false,
        val dismissErrorDialog: Boolean = false,
        val showUpdateFailedError: Boolean = false,
        val showDuplicateAccountError: Boolean = false,
        val showGenericError: Boolean = false,
        val showUpdateSucceeded: Boolean = false,
        val navigateToNextScreen: Boolean = false
    )
}
