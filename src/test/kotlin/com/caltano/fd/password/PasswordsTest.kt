/*
 * Exercises the forgot, verify and reset password screens by navigating straight to them from home
 * with explicit arguments. The outcomes are checked against the local server's identity record:
 * the codes it sent, each account's password, and whether sign-in with a password still works.
 * Every test first starts FDHomeActivity with onboarding marked seen and waits for home. Helpers
 * type text and then let the screen settle, tap buttons, answer the latest alert dialog, and read
 * the reset screen's password rules as pairs of label and checked state. resetTo depends on the
 * reset screen showing exactly five rules, all of them met.
 */
package com.caltano.fd.password

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import com.google.android.material.textfield.TextInputLayout
import launch.LaunchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.identity

/** Forgot, verify and reset password, from home (no built screen opens them yet), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PasswordsTest {
    @get:Rule
    val running = RunningStandIn()
    private lateinit var activity: FDHomeActivity
    /**
     * A getter that re-resolves IdentityDataSource from Koin on each use; the tests call it to
     * sign in without going through the UI.
     */
    private val identity get() = GlobalContext.get().get<IdentityDataSource>()

    @Before
    fun home() {
        val app = RuntimeEnvironment.getApplication()
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
    }

    private fun open(destination: Int, vararg args: Pair<String, Any?>) {
        // bundleOf packs the pairs into the destination's arguments. The wait ends only once that
        // destination is current and its fragment has a view, so the helpers that follow can find
        // fields.
        StartPath.navHost(activity).navController.navigate(destination, bundleOf(*args))
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == destination && StartPath.screen(activity)?.view != null })
    }

    private fun <T : android.view.View> view(id: Int): T = StartPath.screen(activity)!!.requireView().requireViewById<T>(id)
    private fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        StartPath.settle(600) // the screen renders its events; a person types slower than the debounce
    }
    /**
     * check() throws when performClick returns false, that is, when the button had no click
     * listener to run.
     */
    private fun tap(id: Int) = check(view<Button>(id).performClick())
    private fun dialogShows(title: String) = StartPath.idleUntil {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title } == true
    }
    private fun tapDialog(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    /**
     * Each child of the validator must be a CheckBox, or the cast throws; each rule becomes its
     * label paired with whether it is met.
     */
    private fun rules() = StartPath.screen(activity)!!.requireView().requireViewById<PasswordValidatorLayout>(R.id.resetPasswordValidator)
        .let { v -> (0 until v.childCount).map { (v.getChildAt(it) as CheckBox).run { text.toString() to isChecked } } }

    /** Types [password] twice on the reset screen and saves it. */
    private fun resetTo(password: String) {
        // The rules are added to the validator after the view appears, so the helper waits until
        // all five are present.
        assertTrue(StartPath.idleUntil { rules().size == 5 })
        type(R.id.resetPasswordNewPasswordInputText, password)
        type(R.id.resetPasswordReentryInputText, password)
        // Both fields hold the same password and every rule is met, so submit has to be enabled
        // before it is tapped.
        assertTrue(rules().all { it.second } && view<Button>(R.id.resetPasswordSubmitButton).isEnabled)
        tap(R.id.resetPasswordSubmitButton)
    }

    @Test
    fun forgotPasswordEmailsACodeThatResetsThePasswordForTheNextSignIn() {
        open(R.id.forgotPasswordFragment, "email" to "pat@example.com")
        assertEquals("pat@example.com", view<EditText>(R.id.email).text.toString())
        tap(R.id.submitButton)
        assertTrue(dialogShows("Check your email"))
        // getValue throws if the server sent no code to that address, so this line also proves the
        // e-mail went out.
        val code = running.standIn.identity.sentCodes.getValue("pat@example.com")
        tapDialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })

        open(R.id.resetPasswordFragment, "resetToken" to code) // the e-mail's link
        resetTo("Fresh#Start7")
        assertTrue(StartPath.idleUntil { running.standIn.identity.account("pat@example.com")!!.password == "Fresh#Start7" })
        // blockingGet waits for the sign-in result; the new password yields a token, and
        // runCatching turns the old password's error into a failure.
        assertTrue(identity.signIn("pat@example.com", "Fresh#Start7").blockingGet().accessToken.isNotEmpty())
        assertTrue(runCatching { identity.signIn("pat@example.com", "Coupons#2026").blockingGet() }.isFailure)
    }

    @Test
    fun forgotPasswordShowsUnknownEmailAndNoInternet() {
        open(R.id.forgotPasswordFragment, "email" to "nobody@example.com")
        tap(R.id.submitButton)
        assertTrue(dialogShows("Email not found"))
        // An unknown address is refused, and no code is sent to it.
        assertFalse(running.standIn.identity.sentCodes.containsKey("nobody@example.com"))
        tapDialog(AlertDialog.BUTTON_POSITIVE)

        // With the server stopped, even a known address fails for lack of connection rather than
        // as not found.
        running.standIn.stop()
        type(R.id.email, "pat@example.com")
        tap(R.id.submitButton)
        assertTrue(dialogShows("No internet connection"))
    }

    @Test
    fun signedInShopperVerifiesThePasswordThenResetsIt() {
        // Signs in outside the UI first, so a session exists before the verify screen opens.
        identity.signIn("pat@example.com", "Coupons#2026").blockingGet()
        open(R.id.verifyPasswordFragment, "accountId" to "pat@example.com")
        type(R.id.verifyPasswordInputText, "wrong-password")
        tap(R.id.verifyPasswordSubmitButton)
        assertTrue(dialogShows("Incorrect password"))
        // A refused password is cleared from the field.
        assertEquals("", view<EditText>(R.id.verifyPasswordInputText).text.toString())
        tapDialog(AlertDialog.BUTTON_POSITIVE)

        type(R.id.verifyPasswordInputText, "Coupons#2026")
        tap(R.id.verifyPasswordSubmitButton)
        // A correct password leads straight on to the reset screen.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.resetPasswordFragment && StartPath.screen(activity)?.view != null })
        resetTo("Newer#Pass8")
        assertTrue(StartPath.idleUntil { running.standIn.identity.account("pat@example.com")!!.password == "Newer#Pass8" })
    }

    @Test
    fun resetShowsMismatchUnmetRulesAndARefusedToken() {
        open(R.id.resetPasswordFragment, "resetToken" to "not-a-code")
        assertTrue(StartPath.idleUntil { rules().size == 5 })
        type(R.id.resetPasswordNewPasswordInputText, "short")
        // "short", five lowercase letters, meets only the third of the five rules; the list
        // follows the validator's child order.
        assertEquals(listOf(false, false, true, false, false), rules().map { it.second })
        type(R.id.resetPasswordReentryInputText, "shorter")
        val reentry = view<TextInputLayout>(R.id.resetPasswordReentryContainer)
        // A re-entry that differs from the new password puts the mismatch error on the re-entry
        // container and keeps submit disabled.
        assertEquals("Passwords don't match", reentry.error?.toString())
        assertFalse(view<Button>(R.id.resetPasswordSubmitButton).isEnabled)

        // A valid, matching password clears the mismatch error, but the server refuses the unknown
        // token, so the dialog shows and the account keeps its old password.
        resetTo("Fresh#Start7")
        assertFalse(reentry.isErrorEnabled)
        assertTrue(dialogShows("Reset link expired"))
        tapDialog(AlertDialog.BUTTON_POSITIVE)
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        assertEquals("Coupons#2026", running.standIn.identity.account("pat@example.com")!!.password)
    }
}
