package com.caltano.fd.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import com.caltano.fd.RunningStandIn
import com.caltano.fd.StartPath
import com.caltano.fd.find
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The combined product and offer search (FDSearchFragment, which no screen opens yet), with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FDSearchTest {
    @get:Rule
    val running = RunningStandIn()

    /**
     * commitNow attaches the fragment at once, so later reads find its views.
     */
    private fun search(query: String): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FDSearchFragment().apply { arguments = bundleOf("query" to query) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
        // Idling the main looper for 100 ms lets recomposition catch up before the semantics tree
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return (activity.window.decorView as ViewGroup).find(View::class.java).filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    private fun texts(activity: AppCompatActivity) =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    /**
     * A toggle is clickable, has a content description and carries no text; the Text check keeps
     * out clickable cells that have a label.
     */
    private fun toggles(activity: AppCompatActivity) = nodes(activity)
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) != null }

    @Test
    fun aKeywordShowsItsOffersAndProductsAndAddingAProductsCouponClipsItOnTheServer() {
        val activity = search("clorox")

        // Only the product cell is Compose, so its brand and name are the only Compose texts.
        assertTrue(StartPath.idleUntil { texts(activity) == listOf("Clorox", "Clorox Regular Bleach 81 oz") })
        // Offer rows are plain TextViews; a row starting with the brand and a colon shows an offer
        // for that brand came back.
        val rows = (activity.window.decorView as ViewGroup).find(TextView::class.java).map { it.text.toString() }
        assertTrue(rows.any { it.startsWith("Clorox: ") })
        assertEquals(listOf("Add coupon to card"), toggles(activity).single().config[SemanticsProperties.ContentDescription])

        // Invoking the toggle's OnClick adds the product's coupon; the description flips once
        // nodes has idled.
        toggles(activity).single().config[SemanticsActions.OnClick].action!!.invoke()

        assertEquals(listOf("Coupon added to card"), toggles(activity).single().config[SemanticsProperties.ContentDescription])
        // Comparing the key set with a one-element set also proves no other offer was clipped.
        assertTrue(StartPath.idleUntil { running.standIn.claims.keys == setOf("o-102") })
    }
}
