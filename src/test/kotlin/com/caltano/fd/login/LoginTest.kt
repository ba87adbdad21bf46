/*
 * Drives the log-in screen inside FDHomeActivity, reached from home through the splash sign-up
 * screen. The tests check which account a session token belongs to by reading the local server's
 * identity record. Before each test, BiometricCredentials is rebound in Koin to its own
 * preferences file, a lambda that always returns true and an in-memory AES key. The test then
 * records every cipher that the view model emits with an authenticate state, and answers the
 * fingerprint prompt itself by calling the view model's success or cancel callbacks with those
 * ciphers. Shared helpers find views on the current screen, tap clickable spans and answer the
 * latest alert dialog.
 */
package com.caltano.fd.login

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cf.BiometricCredentials
import cf.LoginContract.LoginState
import cf.ScreenNavigator
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.Session
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import javax.crypto.Cipher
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
import server.identity

/** Log-in from the splash sign-up choice (which no start-path screen opens yet), against the stand-in. The fingerprint
 *  prompt is the device's part: the tests answer with the view model's callbacks, on the cipher the screen asked for. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LoginTest {
    /**
     * The rule exposes the running server as running.standIn; stopping it in a test makes every
     * later request fail as if the device were offline.
     */
    @get:Rule
    val running = RunningStandIn()
    private lateinit var activity: FDHomeActivity
    /**
     * One AES key per test instance, so the credential stored at fingerprint set-up and the later
     * fingerprint log-in work with the same key within a test.
     */
    private val key = KeyGenerator.getInstance("AES").generateKey() // the device's key store, unlocked
    /**
     * Both are getters and are re-read on every use, so screen always follows the LoginFragment
     * currently shown; the cast throws if another screen is current.
     */
    private val koin get() = GlobalContext.get()
    private val screen get() = StartPath.screen(activity) as LoginFragment
    /**
     * Ciphers in the order the view model asked for authentication; in the fingerprint test, index
     * 0 is the first set-up attempt, 1 the retry and 2 the later log-in.
     */
    private val ciphers = mutableListOf<Cipher>()

    @Before
    fun openLogIn() {
        val app = RuntimeEnvironment.getApplication()
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        val prefs = app.getSharedPreferences("biometric_login", Context.MODE_PRIVATE)
        loadKoinModules(module(override = true) { single { BiometricCredentials(prefs, { true }, { key }) } })
        koin.get<ScreenNavigator>()
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        StartPath.navHost(activity).navController.navigate(R.id.splashSignUpFragment)
        assertTrue(StartPath.idleUntil { StartPath.screen(activity)?.view != null })
        // The log-in link is a ClickableSpan inside the splash text, not a separate view, so it is
        // tapped through the span.
        tapSpan(R.id.splashSignUpLoginCTAText)
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.loginFragment && StartPath.screen(activity)?.view != null })
        // The filter keeps only states whose authenticate flag is set, and !! assumes each of them
        // carries a cipher.
        screen.viewModel.eventObservable.filter(LoginState::authenticate).subscribe { ciphers += it.cipher!! }
    }

    private fun <T : View> view(id: Int): T = StartPath.screen(activity)!!.requireView().requireViewById(id)
    /**
     * Calls onClick directly on the one ClickableSpan found anywhere in the TextView's text;
     * single() throws if the text holds none or more than one.
     */
    private fun tapSpan(id: Int) = view<TextView>(id).let { (it.text as Spanned).getSpans(0, it.text.length, ClickableSpan::class.java).single().onClick(it) }
    private fun signIn(password: String) {
        view<EditText>(R.id.loginEmailInput).setText("pat@example.com")
        view<EditText>(R.id.loginPasswordInput).setText(password)
        // The button's enabled state can change only after the typed text has been processed, so
        // the helper waits for it before clicking.
        assertTrue(StartPath.idleUntil { view<View>(R.id.signInButton).isEnabled })
        view<View>(R.id.signInButton).performClick()
    }
    /**
     * Matches the latest dialog by its AppCompat title view; a missing, dismissed or
     * non-AlertDialog dialog yields false, so polling goes on until the right one is showing.
     */
    private fun dialogShows(title: String) = StartPath.idleUntil {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title } == true
    }
    private fun tapDialog(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    /**
     * Proves the sign-in kept real tokens: the Session's access token is looked up in the server's
     * token map, which must map it to the test account; !! throws if no token was kept.
     */
    private fun landsHomeSignedIn() {
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        assertEquals("pat@example.com", running.standIn.identity.tokens[koin.get<Session>().token!!.accessToken])
    }

    @Test
    fun signInKeepsTheTokensAndLandsHomeOnceFingerprintSetUpIsDeclined() {
        signIn("Coupons#2026")
        assertTrue(dialogShows("Log in faster"))
        tapDialog(AlertDialog.BUTTON_NEGATIVE)
        landsHomeSignedIn()
        assertFalse(koin.get<BiometricCredentials>().isStored)
    }

    @Test
    fun aWrongPasswordShowsTheInlineErrorAndNoNetworkItsDialog() {
        // Only the first letter's case differs from the account's password, so the server refuses
        // it.
        signIn("coupons#2026")
        val error = view<TextView>(R.id.passwordInputLoginError)
        assertTrue(StartPath.idleUntil { error.visibility == View.VISIBLE })
        assertEquals("Incorrect email or password", error.text.toString())
        assertFalse(koin.get<Session>().isSignedIn)
        assertEquals(R.id.loginFragment, StartPath.destination(activity))
        // Editing the password field hides the inline error again.
        view<EditText>(R.id.loginPasswordInput).setText("Coupons#2026")
        assertTrue(StartPath.idleUntil { error.visibility == View.GONE })

        running.standIn.stop() // no network: its dialog
        signIn("Coupons#2026")
        // With the server stopped, the same valid credentials produce the no-connection dialog
        // instead of the inline error.
        assertTrue(dialogShows("No internet connection"))
        assertFalse(koin.get<Session>().isSignedIn)
    }

    @Test
    fun fingerprintSetUpStoresTheCredentialThatTheNextFingerprintLogInUses() {
        signIn("Coupons#2026")
        assertTrue(dialogShows("Log in faster"))
        tapDialog(AlertDialog.BUTTON_POSITIVE)
        // The positive button makes the view model ask for authentication, which the collector
        // records as the first cipher.
        assertTrue(StartPath.idleUntil { ciphers.size == 1 })
        screen.viewModel.onBiometricCancelled() // the prompt failed: set-up offered again
        assertTrue(dialogShows("Fingerprint log-in"))
        tapDialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(StartPath.idleUntil { ciphers.size == 2 })
        // Success is reported with the retry's cipher, the one the view model asked for last.
        screen.viewModel.onBiometricSucceeded(ciphers[1])
        landsHomeSignedIn()
        assertTrue(koin.get<BiometricCredentials>().isStored)

        // Clearing the session signs out but leaves the stored credential in place, so the
        // reopened log-in screen shows the fingerprint button.
        koin.get<Session>().clear()
        StartPath.navHost(activity).navController.navigate(R.id.loginFragment)
        assertTrue(StartPath.idleUntil { StartPath.screen(activity) is LoginFragment && view<View>(R.id.loginBiometric).isShown })
        // The reopened screen has a new view model, so the collector is subscribed again; the
        // earlier subscription watches the previous one.
        screen.viewModel.eventObservable.filter(LoginState::authenticate).subscribe { ciphers += it.cipher!! }
        view<View>(R.id.loginBiometric).performClick()
        assertTrue(StartPath.idleUntil { ciphers.size == 3 })
        screen.viewModel.onBiometricCancelled() // no fingerprint: the error dialog, still signed out
        assertTrue(dialogShows("Fingerprint log-in"))
        assertFalse(koin.get<Session>().isSignedIn)
        // The fingerprint log-in completes with the third cipher, the one requested after the
        // fingerprint button was tapped.
        screen.viewModel.onBiometricSucceeded(ciphers[2])
        landsHomeSignedIn()
    }

    @Test
    fun theLinksAndTheSplashChoiceOpenTheirScreens() {
        val nav = StartPath.navHost(activity).navController
        for ((link, to) in listOf(R.id.forgetPasswordLink to R.id.forgotPasswordFragment, R.id.signUpLink to R.id.signUpEmailFragment)) {
            view<EditText>(R.id.loginEmailInput).setText("pat@example.com")
            tapSpan(link)
            assertTrue(StartPath.idleUntil { StartPath.destination(activity) == to })
            assertEquals("pat@example.com", nav.currentBackStackEntry?.arguments?.getString("email"))
            nav.popBackStack()
            assertTrue(StartPath.idleUntil { StartPath.screen(activity) is LoginFragment && StartPath.screen(activity)?.view != null })
        }
        tapSpan(R.id.tncLink)
        // peekNextStartedActivity leaves the intent queued; nextStartedActivity then takes it, so
        // its data can be checked.
        assertTrue(StartPath.idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals("https://www.example.com/smart-coupons-terms", shadowOf(activity).nextStartedActivity.dataString)

        // Popping the log-in screen returns to the splash screen, whose sign-up button opens
        // e-mail sign-up with loginType "email".
        nav.popBackStack()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.splashSignUpFragment && StartPath.screen(activity)?.view != null })
        view<View>(R.id.splashSignUpButton).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.signUpEmailFragment })
        assertEquals("email", nav.currentBackStackEntry?.arguments?.getString("loginType"))
    }
}
