/*
 * Defines the Event that the app settings view model emits: private flags read only through
 * accessors, plus an optional error area and type.
 */
package settings

interface AppSettingsContract {
    /** What the app settings screen does next; one event may carry several steps. */
    data class Event(
        private val openSettings: Boolean = false,
        /** Set the toggle: checked when [autoChecked], else unchecked. */
        private val setToggle: Boolean = false,
        private val autoChecked: Boolean = false,
        private val enabled: Boolean = false,
        private val disabled: Boolean = false,
        private val askPassword: Boolean = false,
        private val askOverride: Boolean = false,
        private val askDisable: Boolean = false,
        private val closeDialog: Boolean = false,
        private val details: Pair<AppSettingsErrorMessageHelper.Area, AppSettingsErrorMessageHelper.Type>? = null,
    ) {
        fun openSystemSettings() = openSettings
        fun toBeChecked() = setToggle
        /**
         * Both of these accessors require setToggle, while toBeChecked is setToggle alone.
         * Event(setToggle = true) gives toBeChecked and toBeUnchecked true and toBeAutoChecked
         * false.
         */
        fun toBeAutoChecked() = setToggle && autoChecked
        fun toBeUnchecked() = setToggle && !autoChecked
        fun biometricsEnabled() = enabled
        fun biometricsDisabled() = disabled
        fun passwordRequired() = askPassword
        fun overrideRequired() = askOverride
        /**
         * True exactly when an area and type pair is set; errorDetails then returns that pair.
         */
        fun error() = details != null
        fun errorDetails() = details
        fun confirmDisability() = askDisable
        fun cancelDialog() = closeDialog
    }
}
