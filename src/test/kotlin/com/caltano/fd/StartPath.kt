/*
 * Drives the launcher activity under Robolectric for the start-path tests. It finds the nav host
 * and its current destination, runs the main looper until a condition holds, reads the texts a
 * person would see, and records screens to files. Waits are bounded by real time rather than
 * looper time, so a slow reply from BackendStandIn still has the whole timeout to arrive.
 * RunningStandIn starts that backend before each test and stops it afterwards.
 */
package com.caltano.fd

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.BackendStandIn

/** What the start-path test and the start command do with the host activity under Robolectric. */
object StartPath {

    fun navHost(activity: FDHomeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fdHomeNavHost) as NavHostFragment

    /**
     * Null while the controller has no current destination.
     */
    fun destination(activity: FDHomeActivity): Int? = navHost(activity).navController.currentDestination?.id

    fun screen(activity: FDHomeActivity): Fragment? = navHost(activity).childFragmentManager.primaryNavigationFragment

    /**
     * Runs the main looper (its clock and the work that other threads post to it: timers, network
     * replies) until [done] holds; false after [timeout].
     */
    fun idleUntil(timeout: Duration = Duration.ofSeconds(10), done: () -> Boolean): Boolean {
        // Each pass advances the looper clock by 100 ms and then sleeps 20 ms of real time for
        // other threads. Because each pass takes at least 20 ms, the 10 s default allows at most
        // about 500 passes.
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        // A last check after the deadline catches a change made during the final sleep.
        return done()
    }

    /** Runs the main looper for [millis], letting animations and replies arrive. */
    fun settle(millis: Long) {
        // Because done is always false, the wait runs its full length; for example, settle(400)
        // gives up to 20 passes of 100 ms looper time each.
        idleUntil(Duration.ofMillis(millis)) { false }
    }

    /** The texts that [activity]'s window shows. */
    fun texts(activity: FDHomeActivity): List<String> = visibleTexts(activity.window.decorView)

    /** The texts of the views a person sees (shown and on the screen), in drawing order. */
    fun visibleTexts(view: View): List<String> = when {
        // getGlobalVisibleRect is false for a view wholly outside the window, so an off-screen row
        // is skipped even when it is shown.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // Null or blank text adds nothing; for example, a TextView holding only spaces gives an
        // empty list.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are searched depth first in index order.
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts the launcher and opens the bottom navigation's [tab]; the bar shows there. */
    fun openTab(tab: Int): FDHomeActivity {
        val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
        // Every wait is asserted, so a launcher that never reaches home fails here rather than at
        // the tab selection.
        assertTrue(idleUntil { destination(activity) == R.id.homeFragment })
        // Setting selectedItemId acts like a tap on that item. Tab ids double as destination ids,
        // which the next wait relies on.
        activity.requireViewById<BottomNavigationView>(R.id.fdHomeBottomNav).selectedItemId = tab
        assertTrue(idleUntil { destination(activity) == tab && screen(activity)?.view != null })
        assertTrue(activity.requireViewById<View>(R.id.fdHomeBottomNav).isShown)
        return activity
    }

    /** A pull on [layout] as its listener hears it (Robolectric draws no settle animation to end it). */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        // Reads the private mListener field by reflection. A renamed field throws
        // NoSuchFieldException, and an unset listener fails the non-null cast.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Whether [activity]'s window comes to show all [texts]; when not, prints what it shows. */
    fun shows(activity: Activity, vararg texts: String): Boolean {
        val shown = { visibleTexts(activity.window.decorView) }
        // The texts are read again for the printout, so it shows the window as it stands after the
        // timeout.
        return idleUntil { shown().containsAll(texts.toList()) }.also { if (!it) println("SHOWN: " + shown()) }
    }

    /** Writes `<dir>/<name>.txt` (the visible texts) and `<dir>/<name>.png` (the window as drawn). */
    fun record(activity: FDHomeActivity, dir: File, name: String) {
        dir.mkdirs()
        val root = activity.window.decorView
        // The text file holds one text per line and ends with a newline, even when nothing is
        // shown.
        File(dir, "$name.txt").writeText(visibleTexts(root).joinToString("\n", postfix = "\n"))
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The views of [type] under this group, at any depth, in drawing order. */
fun <T : View> ViewGroup.find(type: Class<T>): List<T> = (0 until childCount).map { getChildAt(it) }
    .flatMap { child -> listOfNotNull(type.takeIf { it.isInstance(child) }?.cast(child)) + ((child as? ViewGroup)?.find(type) ?: emptyList()) }

/** The backend stand-in on the app's port (its api_base_url) while each test runs: `@get:Rule val running = RunningStandIn()`. */
class RunningStandIn : ExternalResource() {
    /**
     * Set in before; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var standIn: BackendStandIn

    override fun before() {
        standIn = BackendStandIn().start()
    }

    override fun after() = standIn.stop()
}
