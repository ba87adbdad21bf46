/*
 * Opens the Account tab through StartPath.openTab with onboarding marked seen, then checks which
 * rows show when signed out and signed in, and where each row leads. Sign-in goes straight through
 * IdentityDataSource before the tab opens. Account data is set or read through the backend's
 * identity records, such as the home store and the codes sent by text. Rows are found by scrolling
 * the list and matching visible text, and dialogs by the latest AlertDialog's title.
 */
package com.caltano.fd.account

import android.content.Context
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cf.ScreenNavigator
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.identity.Session
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import launch.LaunchSettings
import oe.AccountViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.identity

/** The Account tab, opened from the bottom navigation of the launcher, against the stand-in's identity service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountTabTest {
    @get:Rule
    val running = RunningStandIn()
    private lateinit var activity: FDHomeActivity
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Marking onboarding seen makes the launcher go from splash straight to home, which
        // openTab waits for.
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        // Resolves ScreenNavigator from Koin's global context before any activity starts.
        koin.get<ScreenNavigator>()
    }

    private fun openTab() {
        activity = StartPath.openTab(R.id.accountFragment)
    }

    private fun shows(vararg texts: String) = StartPath.shows(activity, *texts)

    /** Scrolls the list until the row with [text] shows, and taps it. */
    private fun tapRow(text: String) {
        val list = StartPath.screen(activity)!!.requireView().requireViewById<RecyclerView>(R.id.accountRecyclerView)
        // Scrolls one position at a time and checks only the attached children; a match is clicked
        // and then settled for 300 ms.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            StartPath.settle(100)
            // A row matches when its visible texts include the whole text, such as the profile
            // row's two-line name-and-email text.
            val row = (0 until list.childCount).map(list::getChildAt).firstOrNull { text in StartPath.visibleTexts(it) }
            if (row != null) return row.let { it.performClick(); StartPath.settle(300) }
        }
        throw AssertionError("No row $text")
    }

    /**
     * blockingGet waits for the sign-in to finish, so the session exists before the tab opens.
     */
    private fun signIn() = koin.get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()

    @Test
    fun signedOutShowsSignInRowsAndOpensLogin() {
        openTab()
        assertTrue(shows("Sign in", "Sign up", "Preferences", "Notifications", "App settings"))
        tapRow("Sign in")
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.loginFragment })
    }

    @Test
    fun signedInShowsProfileAndSignOutClearsSession() {
        signIn()
        // Gives the signed-in account a home store, so the store row shows its number instead of
        // offering to select one.
        running.standIn.identity.account("pat@example.com")!!.homeStore = "1001"
        openTab()
        assertTrue(shows("Profile", "Pat Lee\npat@example.com", "555 555 0100", "Your store", "1001", "Password"))
        // Reads the texts once, without waiting, right after the signed-in rows have shown.
        assertFalse(StartPath.texts(activity).contains("Sign in"))
        tapRow("Sign out")
        assertFalse(koin.get<Session>().isSignedIn)
        assertTrue(shows("Sign in", "Sign up"))
        assertFalse(StartPath.texts(activity).contains("Pat Lee\npat@example.com"))
    }

    @Test
    fun theProfileRowOpensUpdateProfileAndTheSavedNameShowsBack() {
        signIn()
        openTab()
        assertTrue(shows("Pat Lee\npat@example.com"))
        tapRow("Pat Lee\npat@example.com")
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.updateProfileFragment && StartPath.screen(activity)?.view != null })
        StartPath.screen(activity)!!.requireView().requireViewById<EditText>(R.id.updateProfileFirstNameInput).setText("Patricia")
        StartPath.settle(600)
        StartPath.screen(activity)!!.requireView().requireViewById<View>(R.id.updateProfileSubmitButton).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.accountFragment })
        assertTrue(shows("Patricia Lee\npat@example.com"))
    }

    @Test
    fun thePhoneRowUpdatesThePhoneWithItsTextedCode() {
        signIn()
        openTab()
        tapRow("555 555 0100")
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.phoneUpdateFragment && StartPath.screen(activity)?.view != null })
        StartPath.screen(activity)!!.requireView().requireViewById<EditText>(R.id.phoneEntryInput).setText("555 555 0177")
        StartPath.screen(activity)!!.requireView().requireViewById<View>(R.id.phoneEntrySubmit).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.phoneUpdateVerificationFragment && StartPath.screen(activity)?.view != null })
        // The code for the new number is keyed by its digits alone, so "555 555 0177" is looked up
        // as "5555550177", and the account stores that form too.
        StartPath.screen(activity)!!.requireView().requireViewById<EditText>(R.id.smsCodeInput).setText(running.standIn.identity.sentCodes.getValue("5555550177"))
        StartPath.screen(activity)!!.requireView().requireViewById<View>(R.id.smsSubmit).performClick()
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.accountFragment })
        assertEquals("5555550177", running.standIn.identity.account("pat@example.com")!!.phoneNumber)
    }

    @Test
    fun signedInWithoutStoreOffersToSelectOne() {
        signIn()
        openTab()
        assertTrue(shows("Your store", "Select a store"))
        tapRow("Select a store")
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.storeLocatorFragment })
    }

    @Test
    fun profileFetchFailureShowsDialog() {
        signIn()
        // Stopping the backend after sign-in makes the profile fetch fail, while the session stays
        // signed in, as the last assert checks.
        running.standIn.stop()
        openTab()
        assertTrue(dialogShows("We couldn't load your profile"))
        assertTrue(koin.get<Session>().isSignedIn)
    }

    @Test
    fun anAdPreviewTokenShowsAndItsRowRemovesIt() {
        val settings = RuntimeEnvironment.getApplication().getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)
        // The token is stored Base64 encoded, URL safe and without line wraps, under
        // AccountViewModel.PREVIEW_TOKEN.
        settings.edit().putString(AccountViewModel.PREVIEW_TOKEN, Base64.encodeToString("preview-42".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)).apply()
        openTab()
        assertTrue(dialogShows("Preview override token"))
        tapRow("Remove ad previews")
        assertTrue(dialogShows("Remove ad previews?"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The preference is polled until the confirmed removal has cleared it.
        assertTrue(StartPath.idleUntil { settings.getString(AccountViewModel.PREVIEW_TOKEN, null) == null })
    }

    /**
     * Holds once the latest dialog is a showing AlertDialog with the given title; any other
     * dialog, or none, keeps the wait going.
     */
    private fun dialogShows(title: String) = StartPath.idleUntil {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
            it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title
        } == true
    }
}
