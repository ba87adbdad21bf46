/*
 * Keeps two launch flags in shared preferences, both false until they are set. Setters use apply,
 * so the new value is visible to later reads at once while the write to disk happens in the
 * background.
 */
package launch

import android.content.SharedPreferences

/** What the start screens remember in the app's settings: whether onboarding and the coach marks were seen. */
class LaunchSettings(private val prefs: SharedPreferences) {
    var onboardingSeen: Boolean
        get() = prefs.getBoolean(ONBOARDING_SEEN, false)
        set(value) = prefs.edit().putBoolean(ONBOARDING_SEEN, value).apply()

    var coachMarksSeen: Boolean
        get() = prefs.getBoolean(COACH_MARKS_SEEN, false)
        set(value) = prefs.edit().putBoolean(COACH_MARKS_SEEN, value).apply()

    companion object {
        // Exposed so the caller opens the same preferences file that it passes in.
        const val PREFS_NAME = "app_settings"
        private const val ONBOARDING_SEEN = "onboarding_seen"
        private const val COACH_MARKS_SEEN = "coach_marks_seen"
    }
}
