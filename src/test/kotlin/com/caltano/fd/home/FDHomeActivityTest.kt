/*
 * Opens the host's bottom sheets through FDHomeActivity's presenter, as screens request them. It
 * checks that a sort choice comes back as an event tagged for the list that asked for it, and that
 * the rewards sheet shows the loyalty id and barcode at full brightness, then frees the bitmap on
 * close. Each test gets a fresh server from the @Before and @After pair.
 */
package com.caltano.fd.home

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.caltano.fd.StartPath
import com.familydollar.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendStandIn

/** The host's sheets, opened through its presenter as the screens ask for them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class FDHomeActivityTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun startStandIn() {
        standIn = BackendStandIn().start()
    }

    @After
    fun stopStandIn() = standIn.stop()

    /**
     * Only the most recent dialog counts, and only if it is a BottomSheetDialog that is still
     * showing.
     */
    private fun shownSheet(): BottomSheetDialog? = (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing }

    @Test
    fun sortSheetChoiceIsAppliedToTheListThatAskedForIt() {
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        // test() subscribes before any request, so the recorded list starts with the first sheet
        // event.
        val events = activity.presenter.eventObservable().test()

        // An offer list asks for the sheet; the shopper picks "Most savings".
        activity.presenter.onSortRequested(1)
        assertTrue(StartPath.idleUntil { shownSheet() != null })
        val sheet = shownSheet()!!
        sheet.findViewById<TextView>(R.id.sortLayoutRadioButtonDescendingValue)!!.performClick()
        // The sheet closes after a choice, so a choice cannot be made twice.
        assertTrue(StartPath.idleUntil { !sheet.isShowing })

        // The shopper's own offers (sort type 3) get their sort apart: "Expires soon".
        activity.presenter.onSortRequested(3)
        // !== sheet makes the wait pass only once a new sheet has opened, not the closed one.
        assertTrue(StartPath.idleUntil { shownSheet() != null && shownSheet() !== sheet })
        shownSheet()!!.findViewById<TextView>(R.id.sortLayoutRadioButtonAscendingExpiration)!!.performClick()

        // Exact order: each request is followed by its choice, tagged offersSort or myOffersSort
        // by the type that asked.
        assertEquals(
            listOf(
                HomeContract.Event(sortSheetType = 1),
                HomeContract.Event(offersSort = "MostSavings"),
                HomeContract.Event(sortSheetType = 3),
                HomeContract.Event(myOffersSort = "ExpiresSoon")
            ),
            events.values()
        )
    }

    @Test
    fun rewardsActionShowsTheLoyaltyIdAndItsBarcode() {
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()

        // A screen's rewards action (the deals tab's actionToRewards) goes to the host's presenter.
        StartPath.navHost(activity).navController.navigate(R.id.actionToRewards)
        // The navigation action opens a sheet rather than a screen.
        assertTrue(StartPath.idleUntil { shownSheet() != null })
        val sheet = shownSheet()!!
        val id = sheet.findViewById<TextView>(R.id.walletRewardsId)!!
        // The id arrives asynchronously, so the wait ends once the text is non-empty.
        assertTrue(StartPath.idleUntil { id.text.isNotEmpty() })
        assertEquals("4000 0001", id.text.toString())
        // The barcode is read as a bitmap so that its size, and later its recycling, can be
        // checked.
        val barcode = (sheet.findViewById<ImageView>(R.id.walletRewardsBarcode)!!.drawable as BitmapDrawable).bitmap
        assertTrue(barcode.width > 0 && barcode.height > 0)
        // A screenBrightness of 1.0f is full brightness for this window.
        assertEquals(1.0f, sheet.window!!.attributes.screenBrightness)

        // Closing the sheet frees the barcode.
        sheet.dismiss()
        // Dismissal is handled asynchronously, so the test waits before checking that the bitmap
        // was recycled.
        StartPath.settle(200)
        assertTrue(barcode.isRecycled)
        assertFalse(sheet.isShowing)
    }
}
