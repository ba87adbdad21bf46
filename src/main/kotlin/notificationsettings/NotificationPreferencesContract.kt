/*
 * Holds the notification preferences screen's event, a set of flags that the screen applies
 * together.
 */
package notificationsettings

interface NotificationPreferencesContract {
    /** What the notification preferences screen shows next; one event may carry several changes. */
    data class Event(
        val isPushEnabled: Boolean = false,
        val isPushDisabled: Boolean = false,
        val isEmailEnabled: Boolean = false,
        val isEmailDisabled: Boolean = false,
        /** Show the refresh spinner; [refreshEnabled] tells whether the user pulled. */
        val isRefreshEnabled: Boolean = false,
        private val userRefresh: Boolean? = null,
        val shouldEndRefresh: Boolean = false,
        val showGenericError: Boolean = false,
        val showNoInternet: Boolean = false,
        val shouldDismissDialog: Boolean = false,
        val shouldHideKeyboard: Boolean = false,
    ) {
        /**
         * Exposes the private userRefresh. It is null unless the event starts a refresh; then it
         * is true for a pull and false for a load.
         */
        fun refreshEnabled(): Boolean? = userRefresh
    }
}
