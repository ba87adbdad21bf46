/*
 * Each test starts FDHomeActivity on home, signs in through IdentityDataSource, then navigates to
 * updateProfileFragment with a FragmentProfileData argument and waits for its view. Edits go
 * through type, which settles 600 ms after each change, and save clicks submit. Outcomes are
 * checked on the identity data under running.standIn (through accounts), the current destination,
 * the latest toast, and AlertDialog messages matched by string resource in dialogSays.
 */
package com.caltano.fd.updateprofile

import android.content.Context
import android.widget.Button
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
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import server.IdentityStore
import server.identity

/** Update profile, signed in as pat, opened with pat's profile (as the Account tab passes it), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class UpdateProfileTest {
    @get:Rule
    val running = RunningStandIn()
    private lateinit var activity: FDHomeActivity
    /**
     * A getter, so every read reaches the live identity data.
     */
    private val accounts get() = running.standIn.identity

    @Before
    fun openWithPatsProfile() {
        val app = RuntimeEnvironment.getApplication()
        LaunchSettings(app.getSharedPreferences(LaunchSettings.PREFS_NAME, Context.MODE_PRIVATE)).onboardingSeen = true
        activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        // Home must be reached before navigating, so the nav host exists.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        // Signs in after the launch and before the screen opens, so the save calls go out as that
        // account.
        GlobalContext.get().get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()
        val pat = FragmentProfileData("Pat", "Lee", "pat@example.com", "", false)
        StartPath.navHost(activity).navController.navigate(R.id.updateProfileFragment, bundleOf("profileData" to pat))
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.updateProfileFragment && StartPath.screen(activity)?.view != null })
        // Confirms that the form was filled in from the profile argument.
        assertEquals("Pat", view<EditText>(R.id.updateProfileFirstNameInput).text.toString())
    }

    /**
     * Looks only inside the current screen; requireViewById throws if the id is missing.
     */
    private fun <T : android.view.View> view(id: Int): T = StartPath.screen(activity)!!.requireView().requireViewById<T>(id)
    private fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        StartPath.settle(600) // the screen renders its events; a person types slower than the click debounce
    }
    /**
     * performClick returns false when no click listener ran, which check turns into a failure.
     */
    private fun save() = check(view<Button>(R.id.updateProfileSubmitButton).performClick())
    /**
     * Polls until the latest dialog is a showing AlertDialog whose message equals the given string
     * resource; any other dialog type counts as false.
     */
    private fun dialogSays(message: Int) = StartPath.idleUntil {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == activity.getString(message)
        } == true
    }

    @Test
    fun newNameAndEmailAreSavedThenTheScreenGoesBack() {
        type(R.id.updateProfileFirstNameInput, "Patricia")
        type(R.id.updateProfileEmailInput, "pat.lee@example.com")
        save()
        // A successful save returns to home and shows the success toast.
        assertTrue(StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment })
        assertEquals(activity.getString(R.string.update_profile_succeeded_message), ShadowToast.getTextOfLatestToast())
        // The account is now found under the new email, with the new first name.
        assertEquals("Patricia", accounts.account("pat.lee@example.com")!!.firstName)
        assertNull(accounts.account("pat@example.com")) // the e-mail re-keyed the account
    }

    @Test
    fun invalidEmailShowsItsErrorAndIsNotSent() {
        type(R.id.updateProfileFirstNameInput, "Patricia")
        type(R.id.updateProfileEmailInput, "pat@")
        // An invalid email shows its error on the container and disables submit.
        assertEquals(activity.getString(R.string.input_field_invalid_email_message), view<TextInputLayout>(R.id.updateProfileEmailContainer).error)
        assertFalse(view<Button>(R.id.updateProfileSubmitButton).isEnabled)
        // The click still goes through, but the screen stays and the stored account is unchanged.
        save()
        StartPath.settle(600)
        assertEquals(R.id.updateProfileFragment, StartPath.destination(activity))
        assertEquals("Pat", accounts.account("pat@example.com")!!.firstName)
    }

    @Test
    fun anotherAccountsEmailShowsTheDuplicateDialogAndNoNetworkItsOwn() {
        // Adds a second account that owns the target email, so saving that email is refused.
        accounts.add(IdentityStore.Account("sam@example.com", "Coupons#2026", "Sam", "Ray", "5555550101"))
        type(R.id.updateProfileEmailInput, "sam@example.com")
        save()
        // Both accounts keep their names, so a refused save changes nothing.
        assertTrue(dialogSays(R.string.update_profile_failed_duplicate_account))
        assertEquals("Sam", accounts.account("sam@example.com")!!.firstName)
        assertEquals("Pat", accounts.account("pat@example.com")!!.firstName)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // With the server stopped, the next save fails and shows the no-internet dialog.
        running.standIn.stop()
        type(R.id.updateProfileEmailInput, "pat@example.com")
        save()
        assertTrue(dialogSays(R.string.swiftly_framework_no_internet))
    }
}
