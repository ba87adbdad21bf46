/*
 * Starts SmartSpinActivity from an intent built with SmartSpinActivityArgs and pulls its handle
 * with raw touch events. With a spin left and a signed-in session, a pull records a result in
 * smartSpin under running.standIn and starts SmartSpinCongratsActivity for a result. The test
 * rebuilds the congrats and offer-detail screens from the captured intents, checks what they show,
 * and feeds the congrats result back to the machine. With no spins left the game finishes and
 * starts congrats directly; signed out, a pull shows a dialog and records nothing.
 */
package com.caltano.fd.smartspin

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.data.identity.IdentityDataSource
import com.familydollar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.smartSpin

/** The Smart Spin slot machine, started from its intent, against the stand-in's game sessions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SmartSpinTest {
    @get:Rule
    val running = RunningStandIn()

    /**
     * blockingGet waits for the sign-in, so the session exists before the game starts.
     */
    private fun signIn() = GlobalContext.get().get<IdentityDataSource>().signIn("pat@example.com", "Coupons#2026").blockingGet()

    /**
     * The spin ids are passed as an array, and their count is what the machine shows as spins
     * left.
     */
    private fun startGame(session: String, vararg spins: String): ActivityController<SmartSpinActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), SmartSpinActivity::class.java)
            .putExtras(SmartSpinActivityArgs(arrayOf(*spins), session, "pat").toBundle())
        // visible() attaches the window, so touch events reach the handle and the views report as
        // shown.
        return Robolectric.buildActivity(SmartSpinActivity::class.java, intent).setup().visible()
    }

    /** A tap on the handle, as the activity's gesture detector reads it (down, then up). */
    private fun pullHandle(activity: SmartSpinActivity) {
        val handle = activity.requireViewById<View>(R.id.smartSpinHandle)
        // Both events share one down time, with the up 50 ms later at the same point near the
        // handle's corner, which forms a single short touch.
        val time = SystemClock.uptimeMillis()
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    private fun shows(activity: AppCompatActivity, vararg texts: String) = StartPath.shows(activity, *texts)

    @Test
    fun spinStopsOnTheWonOfferAndItsCongratsAndDetailsShowIt() {
        signIn()
        // Two spin ids make the screen read "2 spins left".
        val game = startGame("game-1", "game-1-spin-1", "game-1-spin-2").get()
        assertTrue(shows(game, "2 spins left"))
        pullHandle(game)
        // The wheels spin until the reply, stop one after another, then the result screen opens for its result.
        assertTrue(StartPath.idleUntil { shadowOf(game).peekNextStartedActivityForResult() != null })
        // single() asserts that exactly one spin was recorded, and it is the first id passed.
        val won = running.standIn.smartSpin.results.single()
        assertEquals("game-1-spin-1", won["spinId"])
        val result = shadowOf(game).nextStartedActivityForResult
        assertEquals(385, result.requestCode)
        assertEquals(SmartSpinCongratsActivity::class.java.name, result.intent.component?.className)
        // The remaining count drops by one after the result comes back.
        assertTrue(shows(game, "1 spin left"))

        // The offer is looked up by the id the server recorded as won, so the screens are checked
        // against that offer's own texts.
        val offer = running.standIn.offers.single { it["id"] == won["offerId"] }
        val congrats = Robolectric.buildActivity(SmartSpinCongratsActivity::class.java, result.intent).setup().visible().get()
        assertTrue(shows(congrats, "You won!", offer["valueText"] as String, offer["shortDescription"] as String))
        congrats.requireViewById<View>(R.id.smartSpinCongratsDetailsButton).performClick()
        // The details button starts the offer detail screen, which is built from that intent next.
        val details = shadowOf(congrats).nextStartedActivity
        assertEquals(SmartSpinOfferDetailActivity::class.java.name, details.component?.className)
        val detail = Robolectric.buildActivity(SmartSpinOfferDetailActivity::class.java, details).setup().visible().get()
        assertTrue(shows(detail, offer["valueText"] as String, offer["terms"] as String))

        // Back on the machine: the result (code 0, mapped to 2) and the offer it names are taken without fault.
        shadowOf(game).receiveResult(result.intent, AppCompatActivity.RESULT_CANCELED, shadowOf(congrats).resultIntent)
        // getOffer reads the offer back from the congrats result intent, and its id matches the
        // won offer.
        assertEquals(won["offerId"], SmartSpinCongratsActivity.getOffer(shadowOf(congrats).resultIntent)?.id)
    }

    @Test
    fun aPullWithNoSpinLeftEndsTheGame() {
        signIn()
        // No spin ids, so the machine starts at "No spins left".
        val game = startGame("game-2").get()
        assertTrue(shows(game, "No spins left"))
        pullHandle(game)
        // A pull with nothing left finishes the machine instead of recording a spin.
        assertTrue(StartPath.idleUntil { game.isFinishing })
        assertTrue(running.standIn.smartSpin.results.isEmpty())
        val end = shadowOf(game).nextStartedActivity
        assertEquals(SmartSpinCongratsActivity::class.java.name, end.component?.className)
        val congrats = Robolectric.buildActivity(SmartSpinCongratsActivity::class.java, end).setup().visible().get()
        assertTrue(shows(congrats, "You've used all your spins"))
    }

    @Test
    fun signedOutThePullAsksToSignIn() {
        // No sign-in here, so the pull asks for one through a dialog; the count stays and no
        // result screen starts.
        val game = startGame("game-1", "game-1-spin-1").get()
        pullHandle(game)
        assertTrue(StartPath.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(shows(game, "1 spin left"))
        assertNull(shadowOf(game).peekNextStartedActivityForResult())
        assertTrue(running.standIn.smartSpin.results.isEmpty())
    }
}
