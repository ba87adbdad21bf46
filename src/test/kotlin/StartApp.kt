/*
 * Walks the app's first run under Robolectric and saves each screen it reaches. It starts
 * BackendStandIn and builds the launcher activity. It then alternates StartPath waits with
 * records, and clicks the onboarding and deals buttons to move on. A wait that times out does not
 * stop the walk, so the next record holds whatever is showing. The backend is stopped in finally,
 * even when a step throws.
 */
import android.view.View
import com.caltano.fd.StartPath
import com.caltano.fd.home.FDHomeActivity
import com.familydollar.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.BackendStandIn

/**
 * Starts the app for a person to look at (not part of the test run: its name does not end in Test):
 * the backend stand-in, then the launcher activity on a first run; for each screen of the start
 * path it writes what the screen shows to target/start/<screen>.txt (visible texts) and
 * target/start/<screen>.png (a screenshot).
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val standIn = BackendStandIn().start()
        try {
            val out = File("target/start")
            val activity = Robolectric.buildActivity(FDHomeActivity::class.java).setup().get()
            StartPath.settle(400)
            StartPath.record(activity, out, "1-splash")

            StartPath.idleUntil { StartPath.destination(activity) == R.id.onboardingFragment }
            StartPath.settle(400)
            StartPath.record(activity, out, "2-onboarding-page-1")
            // Pages 2 and 3 are saved as files 3 and 4, after the splash and page 1; for example,
            // page 2 gives "3-onboarding-page-2".
            for (page in 2..3) {
                activity.requireViewById<View>(R.id.onboardingNextButton).performClick()
                StartPath.settle(800)
                StartPath.record(activity, out, "${page + 1}-onboarding-page-$page")
            }
            // This click on the last page leaves onboarding for home.
            activity.requireViewById<View>(R.id.onboardingNextButton).performClick()

            StartPath.idleUntil { StartPath.destination(activity) == R.id.homeFragment }
            StartPath.settle(3000)
            StartPath.record(activity, out, "5-home")

            // The bottom navigation's deals item has the same id as its destination, so clicking
            // it and waiting for that destination use one id.
            activity.requireViewById<View>(R.id.fdDealsFragment).performClick()
            StartPath.idleUntil { StartPath.destination(activity) == R.id.fdDealsFragment }
            StartPath.settle(3000)
            StartPath.record(activity, out, "6-deals")
            println("The start path's screens are in ${out.absolutePath}")
        } finally {
            standIn.stop()
        }
    }
}
