/*
 * Drives the sign-up flow end to end under Robolectric by typing into and tapping real views and
 * waiting on the main looper through StartPath helpers. Each test builds a bare themed
 * AppCompatActivity, hosts a NavHostFragment in it and loads a navigation graph. The default graph
 * is nav_main started at the email step, with home swapped for an empty Fragment, so reaching home
 * checks navigation only; the skip test supplies its own four-node graph instead. Results are
 * checked against the identity data under running.standIn (sent SMS codes, stored accounts) and
 * against Koin singletons such as Session and IdentityDataSource. open must run before any view
 * helper, because activity and nav are lateinit.
 */
package com.caltano.fd.signup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.account.PhoneUpdateFragment
import com.caltano.fd.account.PhoneUpdateVerificationFragment
import com.caltano.fd.account.PhoneUpdateVerificationWithSkipFragment
import com.caltano.fd.coach.WelcomeActivity
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.identity.Session
import com.caltano.fd.home.WalletRewardsNavigator
import com.caltano.fd.password.PasswordValidatorLayout
import com.familydollar.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.identity

/** Sign-up at its nav_main destinations (the splash choice and login's span lead to signUpEmailFragment), against the stand-in's identity service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignUpTest {
    /**
     * JUnit rule whose standIn the tests read for sent codes and accounts; stopping it makes later
     * calls fail, which the app reports as no connection.
     */
    @get:Rule
    val running = RunningStandIn()
    /**
     * Set only by open; any view helper used before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var nav: NavController

    /**
     * The default graph replaces homeFragment's class with a plain Fragment, so arriving home
     * builds no real home screen and the test can stop there.
     */
    private fun open(graph: (NavController) -> NavGraph = { nav ->
        nav.navInflater.inflate(R.xml.nav_main).apply {
            startDestination = R.id.signUpEmailFragment
            (findNode(R.id.homeFragment) as FragmentNavigator.Destination).className = Fragment::class.java.name
        }
    }) {
        // The theme is set on the activity before setup() runs its lifecycle, so the inflated
        // Material views resolve their theme attributes.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_FamilyDollarApp) }.setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so host.navController is usable on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        nav = host.navController
        // Added before nav.graph is assigned, because assigning the graph resolves every
        // destination against the navigators registered at that moment.
        nav.navigatorProvider.addNavigator(WalletRewardsNavigator(GlobalContext.get().get()))
        // The graph builder receives the controller so that a custom graph can take navigators
        // from its provider.
        nav.graph = graph(nav)
        // Lets the start destination's fragment inflate before any test looks up its views.
        StartPath.settle(300)
    }

    /**
     * Searches the whole activity; !! makes a missing id fail right here rather than in a later
     * assertion.
     */
    private fun <T : android.view.View> v(id: Int): T = activity.findViewById<T>(id)!!
    /**
     * Idling the main looper after setText lets text watchers and posted validation run before the
     * caller asserts.
     */
    private fun type(id: Int, text: String) = v<EditText>(id).setText(text).also { shadowOf(Looper.getMainLooper()).idle() }
    private fun tap(id: Int) = v<android.view.View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Null when the layout shows no error.
     */
    private fun error(id: Int) = v<TextInputLayout>(id).error?.toString()
    /**
     * Polls until the controller's current destination has the given id and fails the test if it
     * never does.
     */
    private fun reach(destination: Int) = assertTrue(StartPath.idleUntil { nav.currentDestination?.id == destination })
    /**
     * Only a dialog that is still showing counts, so a dismissed one reads as null.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    private fun dialogTexts() = StartPath.visibleTexts(dialog()!!.window!!.decorView)
    /**
     * Reads every child of the validator as a CheckBox and pairs its label with its checked state;
     * a child of any other type makes the cast throw.
     */
    private fun rules() = v<PasswordValidatorLayout>(R.id.signUpPasswordValidator)
        .let { v -> (0 until v.childCount).map { (v.getChildAt(it) as CheckBox).let { c -> c.text.toString() to c.isChecked } } }

    /**
     * The disclaimer is tapped only when unchecked, because a tap toggles it; calling fillForm
     * twice therefore leaves it checked.
     */
    private fun fillForm(email: String, name: String, password: String) {
        type(R.id.signUpEmailInput, email)
        type(R.id.signUpFullNameInput, name)
        type(R.id.signUpPasswordInput, password)
        if (!v<CheckBox>(R.id.signUpDisclaimerCheck).isChecked) tap(R.id.signUpDisclaimerCheck)
    }

    @Test
    fun aNewShopperSignsUpWithTheTextedCodeIsSignedInAndCanSignInAgain() {
        // An unused address is submitted, so the flow moves on from the email step to the full
        // form.
        open()
        type(R.id.signUpEmailInputText, "sam@example.com")
        tap(R.id.signUpEmailSubmitButton)
        reach(R.id.signUpFragment)

        // The validator fills in its five rule rows after layout, so the test waits for them
        // before reading.
        assertTrue(StartPath.idleUntil { rules().size == 5 })
        fillForm("sam@example.com", "Sam Rivera", "Savings#2027")
        // This password meets all five rules.
        assertTrue(rules().all { it.second })
        tap(R.id.signUpPromotionsCheck)
        tap(R.id.signUpSubmitButton)
        reach(R.id.signUpPhoneFragment)

        // The number is typed with formatting; its code is later looked up under the bare ten
        // digits, so the phone step stores the number without the formatting.
        type(R.id.phoneEntryInput, "(555) 555-0142")
        tap(R.id.phoneEntrySubmit)
        reach(R.id.signUpSmsFragment)
        // getValue throws if no code was sent to that number.
        val code = running.standIn.identity.sentCodes.getValue("5555550142")
        // Always types a code that differs from the one sent: if the sent code is "000000" it
        // types "111111", otherwise "000000".
        type(R.id.smsCodeInput, if (code == "000000") "111111" else "000000")
        tap(R.id.smsSubmit)
        assertTrue(StartPath.idleUntil { error(R.id.smsCodeContainer) == "The code you entered is incorrect." })
        // The correct code then completes sign-up and signs the shopper in.
        type(R.id.smsCodeInput, code)
        tap(R.id.smsSubmit)
        reach(R.id.homeFragment)

        // The account is stored under its email, and the typed full name is split at the space
        // into first and last name.
        val account = running.standIn.identity.account("sam@example.com")!!
        assertEquals(listOf("Sam", "Rivera", "5555550142"), listOf(account.firstName, account.lastName, account.phoneNumber))
        val koin = GlobalContext.get()
        assertTrue(koin.get<Session>().isSignedIn)
        // Reaching home starts WelcomeActivity.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The session is cleared, then signing in again with the same email and password shows
        // that the password was stored.
        koin.get<Session>().clear()
        assertTrue(koin.get<IdentityDataSource>().signIn("sam@example.com", "Savings#2027").blockingGet().accessToken.isNotEmpty())
    }

    @Test
    fun anInvalidExistingOrUncheckableEmailShowsTheCodesErrors() {
        open()
        // The email is validated as it is typed, before any submit, and the submit button stays
        // disabled while the email is invalid.
        type(R.id.signUpEmailInputText, "pat@")
        assertEquals("Enter a valid email address", error(R.id.signUpEmailInputTextContainer))
        assertFalse(v<Button>(R.id.signUpEmailSubmitButton).isEnabled)

        // This address already has an account, so submitting shows a dialog instead of moving on.
        type(R.id.signUpEmailInputText, "pat@example.com")
        tap(R.id.signUpEmailSubmitButton)
        assertTrue(StartPath.idleUntil { dialog() != null })
        assertTrue(dialogTexts().containsAll(listOf("Account already exists", "Log in", "Sign up")))
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The dialog's negative button closes it and clears the email field.
        assertTrue(StartPath.idleUntil { v<EditText>(R.id.signUpEmailInputText).text.isEmpty() && dialog() == null })

        // With the server stopped, the existence check cannot reach it, so a no-connection dialog
        // is expected.
        running.standIn.stop()
        type(R.id.signUpEmailInputText, "new@example.com")
        tap(R.id.signUpEmailSubmitButton)
        assertTrue(StartPath.idleUntil { dialog()?.let { "No internet connection" in dialogTexts() } == true })
    }

    @Test
    fun theFormsPasswordAssociateAndPhoneRules() {
        open()
        // Navigates straight to the form, skipping the email step.
        nav.navigate(R.id.signUpFragment)
        assertTrue(StartPath.idleUntil { rules().size == 5 })
        // A one-word name and an all-lowercase password, so the submits below hit the form's
        // checks one at a time.
        fillForm("lee@example.com", "Lee", "savings")
        // The disclaimer's second ClickableSpan opens its link by starting an activity, which
        // shows up as the next started intent with that data.
        val disclaimer = v<CheckBox>(R.id.signUpDisclaimerCheck)
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java)[1].onClick(disclaimer)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.example.com/privacy-policy", shadowOf(activity).nextStartedActivity.dataString)
        // With this password only the third rule passes.
        assertEquals(listOf(false, false, true, false, false), rules().map { it.second })
        // With a one-word name, submitting stops at missing information; once the name is fixed,
        // the next submit stops at the password, so the name is checked first.
        tap(R.id.signUpSubmitButton)
        assertTrue(StartPath.idleUntil { dialog() != null && "Missing information" in dialogTexts() })
        dialog()!!.dismiss()

        type(R.id.signUpFullNameInput, "Lee Park")
        tap(R.id.signUpSubmitButton)
        assertTrue(StartPath.idleUntil { dialog() != null && "Password too weak" in dialogTexts() })
        dialog()!!.dismiss()

        type(R.id.signUpPasswordInput, "Savings#2027")
        // Checking the associate box lets an id be entered; "B12" is rejected inline and "A123456"
        // is accepted.
        tap(R.id.signUpAssociateCheck)
        type(R.id.signUpAssociateInput, "B12")
        tap(R.id.signUpSubmitButton)
        assertTrue(StartPath.idleUntil { error(R.id.signUpAssociateContainer) == "This associate id is not valid" })
        type(R.id.signUpAssociateInput, "A123456")
        tap(R.id.signUpSubmitButton)
        reach(R.id.signUpPhoneFragment)

        // Each of these numbers stays on the phone step with the same error.
        for (wrong in listOf("555-123-4567", "555 555 014", "0555550142")) {
            type(R.id.phoneEntryInput, wrong)
            tap(R.id.phoneEntrySubmit)
            assertEquals("Enter a valid 10-digit US mobile number", error(R.id.phoneEntryInputContainer))
        }
        // A number written with the +1 prefix and spaces is accepted.
        type(R.id.phoneEntryInput, "+1 555 555 0142")
        tap(R.id.phoneEntrySubmit)
        reach(R.id.signUpSmsFragment)
        // The associate id is kept in the Koin-held auth.SignUpDraft, which is read here after the
        // flow has reached the SMS step.
        assertEquals("A123456", (GlobalContext.get().get<auth.SignUpDraft>()).associateCode)
    }

    /** The phone verification with skip (no screen of the app opens it), hosted alone after a plain screen. */
    @Test
    fun aSignedInShopperSkipsThePhoneVerification() {
        // Signs in first, because the skip updates the signed-in account's phone number.
        GlobalContext.get().get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()
        // The custom graph gives ids 1 to 4 by list index plus one: an empty Fragment, then the
        // update, verification and skip-verification screens.
        open { nav ->
            val fragments = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java)
            NavGraph(nav.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
                listOf(Fragment::class.java, PhoneUpdateFragment::class.java, PhoneUpdateVerificationFragment::class.java,
                    PhoneUpdateVerificationWithSkipFragment::class.java).forEachIndexed { index, type ->
                    addDestination(FragmentNavigator.Destination(fragments).apply { id = index + 1; className = type.name })
                }
                // Node 2 gets the action phoneUpdateToVerification, which leads to node 3.
                findNode(2)!!.putAction(R.id.phoneUpdateToVerification, NavAction(3))
                // Starting on the empty node 1 makes the return after the skip easy to detect.
                startDestination = 1
            }
        }
        // Node 2 sits on the back stack below node 4, which is opened next with its arguments.
        nav.navigate(2).also { StartPath.settle(200) }
        // The two phone arguments differ; after the skip, the stored number matches "phoneNumber",
        // not "phone".
        nav.navigate(4, bundleOf("phone" to "5555550188", "phoneNumber" to "5555550100"))
        StartPath.settle(300)
        // Skipping returns to node 1 and saves the phoneNumber argument on the account.
        tap(R.id.smsSkip)
        reach(1)
        assertEquals("5555550100", running.standIn.identity.account("pat@example.com")!!.phoneNumber)
    }
}
