/*
 * Hosts the product search fragment alone in a plain AppCompatActivity, passing the query as its
 * "query" argument. It reads the Compose result cells through their semantics tree. nodes gathers
 * the merged semantics of every Compose root in the window, and texts and heart derive their
 * results from it. Each call reads the tree again, so it reflects the latest state. Taps are made
 * by invoking a node's OnClick action directly.
 */
package com.caltano.fd.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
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

/** The product search (FDProductSearchFragment, which no screen opens yet), with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FDProductSearchTest {
    @get:Rule
    val running = RunningStandIn()

    /**
     * commitNow attaches the fragment synchronously, so its view exists when search returns; the
     * fragment is returned so tests can reach its views.
     */
    private fun search(query: String): Pair<AppCompatActivity, FDProductSearchFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FDProductSearchFragment().apply { arguments = bundleOf("query" to query) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /** The merged semantics nodes of the Compose cells on screen. */
    private fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
        // Advancing the main looper by 100 ms first lets pending recomposition run, so the
        // semantics read below match the latest state.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // Compose hosts appear as views implementing RootForTest; getAllSemanticsNodes(true)
        // merges each cell's children into one node.
        return (activity.window.decorView as ViewGroup).find(View::class.java).filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    private fun texts(activity: AppCompatActivity) =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    /**
     * A heart is a node that is clickable and has a content description; index counts these in
     * screen order and throws past the last one.
     */
    private fun heart(activity: AppCompatActivity, index: Int) = nodes(activity)
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.ContentDescription) != null }[index]

    @Test
    fun aKeywordShowsTheMatchingProductsAndAHeartTapMakesOneAFavorite() {
        val (activity, fragment) = search("oz")

        assertTrue(StartPath.idleUntil { texts(activity) == listOf("Doritos", "Doritos Nacho Cheese 9.25 oz", "Clorox", "Clorox Regular Bleach 81 oz") })
        assertEquals(listOf("Not a favorite"), heart(activity, 0).config[SemanticsProperties.ContentDescription])
        // The search input is disabled in this screen.
        assertTrue(!fragment.requireView().requireViewById<View>(com.familydollar.R.id.searchInput).isEnabled)

        // The first heart is tapped; the idle inside nodes is enough for its new description to
        // show, and the second heart stays unchanged.
        heart(activity, 0).config[SemanticsActions.OnClick].action!!.invoke()

        assertEquals(listOf("Favorite"), heart(activity, 0).config[SemanticsProperties.ContentDescription])
        assertEquals(listOf("Not a favorite"), heart(activity, 1).config[SemanticsProperties.ContentDescription])
    }

    @Test
    fun aKeywordOfNoProductSaysSo() {
        val (activity, fragment) = search("shampoo")

        assertTrue(StartPath.idleUntil { "No products match “shampoo”" in StartPath.visibleTexts(fragment.requireView()) })
        // With no match there are no Compose texts at all; the empty message comes from a plain
        // view, read through the fragment's view.
        assertEquals(emptyList<String>(), texts(activity))
    }
}
