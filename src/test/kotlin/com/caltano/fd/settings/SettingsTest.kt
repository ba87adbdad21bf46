/*
 * Reaches the settings destinations by navigating the home activity straight to them, then works
 * their toggles and the AlertDialogs they raise. Before each test, a Koin override replaces
 * BiometricCredentials with one built on its own preferences file, a lambda that always returns
 * true, and a generated AES key. The fingerprint flow therefore runs without device hardware. The
 * helpers open, toggle, dialogShows and tapDialog all act on whatever screen and dialog are
 * current, so they must follow the order in which screens and dialogs appear.
 */
package com.caltano.fd.settings

import android.content.Context
import android.provider.Settings
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cf.BiometricCredentials
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import javax.crypto.KeyGenerator
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.notificationPreferences

/** App settings (fingerprint log-in) and notification preferences, opened as the Account tab's actions open them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsTest {
    @get:Rule
    val running = RunningStandIn()
    /**
     * Set in openHome, which runs before every test.
     */
    private lateinit var activity: FDHomeActivity
    /**
     * Koin's global container, looked up on each access.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Made once per test instance and returned by the credentials' key lambda in place of a
     * key-store key.
     */
    private val key = KeyGenerator.getInstance("AES").generateKey() // the device's key store, unlocked

    @Before
    fun openHome() {
        val app = RuntimeEnvironment.getApplication()
        // Onboarding is marked as seen so the launch lands on homeFragment, which the wait below
        // expects.
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        val prefs = app.getSharedPreferences("biometric_login", Context.MODE_PRIVATE)
        // override = true lets this definition replace the app's own; it loads before the activity
        // is built, so the screens created afterwards resolve it.
        loadKoinModules(module(override = true) { single { BiometricCredentials(prefs, { true }, { key }) } })
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
    }

    /**
     * Waits for both the destination and its fragment's view, because toggle reads views from the
     * current screen.
     */
    private fun open(destination: Int) {
        StartPath.navHost(activity).navController.navigate(destination)
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == destination && StartPath.screen(activity)?.view != null })
    }
    /**
     * Looked up on every call, since reopening a destination creates a new fragment with new
     * views.
     */
    private fun toggle(id: Int): CompoundButton = StartPath.screen(activity)!!.requireView().requireViewById(id)
    /**
     * True once the latest dialog created is an AlertDialog that is showing with this exact title.
     */
    private fun dialogShows(title: String) = StartPath.idleUntil {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title } == true
    }
    /**
     * The cast throws if the latest dialog is not an AlertDialog.
     */
    private fun tapDialog(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    @Test
    fun toggledPreferencesAreSavedForTheSignedInShopperAndReadBackOnReopening() {
        // Until sign-in, opening the screen shows the error dialog; blockingGet waits for the
        // sign-in to finish before the positive button asks again.
        open(R.id.notificationPreferencesFragment) // signed out: refused
        assertTrue(dialogShows("Something went wrong"))
        koin.get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()
        tapDialog(AlertDialog.BUTTON_POSITIVE) // read again
        // Once read, the shopper starts with push on and email off.
        assertTrue(StartPath.idleUntil { toggle(R.id.pushToggle).isChecked && !toggle(R.id.emailToggle).isChecked })
        toggle(R.id.emailToggle).performClick()
        toggle(R.id.pushToggle).performClick()
        val saved = mapOf("pushOptIn" to false, "emailOptIn" to true)
        assertTrue(StartPath.idleUntil { running.standIn.notificationPreferences["pat@example.com"] == saved })
        // Leaving and reopening the screen shows the saved values read back.
        StartPath.navHost(activity).navController.popBackStack()
        open(R.id.notificationPreferencesFragment)
        assertTrue(StartPath.idleUntil { toggle(R.id.emailToggle).isChecked && !toggle(R.id.pushToggle).isChecked })

        running.standIn.stop() // a save without network: its dialog, and the toggle goes back
        toggle(R.id.emailToggle).performClick()
        assertTrue(dialogShows("No internet connection"))
        assertTrue(toggle(R.id.emailToggle).isChecked)
    }

    @Test
    fun fingerprintLogInNeedsAPasswordLogInToTurnOnAndClearsTheCredentialWhenTurnedOff() {
        open(R.id.appSettingsFragment)
        val biometrics = { toggle(R.id.appSettingsBiometricsToggle) }
        assertFalse(biometrics().isChecked)
        biometrics().performClick()
        assertTrue(dialogShows("Password required"))
        tapDialog(AlertDialog.BUTTON_POSITIVE)
        // Confirming the password dialog still leaves the toggle off, since no credential is
        // stored yet.
        assertTrue(StartPath.idleUntil { !biometrics().isChecked })

        val credentials = koin.get<BiometricCredentials>()
        // Storing a credential through the encrypt cipher is what makes the reopened screen show
        // the toggle on.
        credentials.store("pat@example.com", "Coupons#2026", credentials.encryptCipher()) // a password log-in set it up
        StartPath.navHost(activity).navController.popBackStack()
        open(R.id.appSettingsFragment)
        assertTrue(StartPath.idleUntil { biometrics().isChecked })
        biometrics().performClick()
        assertTrue(dialogShows("Turn off fingerprint log-in?"))
        tapDialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(StartPath.idleUntil { !biometrics().isChecked })
        // Confirming the turn-off dialog both unchecks the toggle and clears the stored
        // credential.
        assertFalse(credentials.isStored)

        StartPath.screen(activity)!!.requireView().requireViewById<TextView>(R.id.appSettingsOpenSettingsButton).performClick()
        // The open-settings button starts the system's app details screen for this package, read
        // from the shadow.
        assertTrue(StartPath.idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:${activity.packageName}", intent.dataString)
    }
}
