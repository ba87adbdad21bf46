/*
 * Maps an error area and type to user-facing text by matching the pair; any pair without its own
 * case gets the generic retry message.
 */
package settings

/** The message the app settings screen shows for an error of one [Area] and [Type]. */
object AppSettingsErrorMessageHelper {
    enum class Area { BIOMETRICS }

    enum class Type { KEY_INVALIDATED }

    fun getErrorMessageFor(area: Area, type: Type): String = when (area to type) {
        Area.BIOMETRICS to Type.KEY_INVALIDATED ->
            "Fingerprint log-in was turned off because the fingerprints on this device changed. Log in with your password to turn it on again."
        else -> "Something went wrong. Please try again."
    }
}
