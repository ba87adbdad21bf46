package cf

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import java.lang.ref.WeakReference

/**
 * Follows a view model's own links (the log-in screen's forgot-password and sign-up spans, which its
 * state does not carry) in the navigation host of the activity on screen, when its current
 * destination has that action. Created with the app (Koin createdAtStart) to see every activity.
 */
class ScreenNavigator(app: Application) : Application.ActivityLifecycleCallbacks {
    private var resumed: WeakReference<FragmentActivity>? = null

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun navigate(directions: NavDirections) {
        val activity = resumed?.get() ?: return
        val navController = activity.supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().firstOrNull()?.navController ?: return
        if (navController.currentDestination?.getAction(directions.actionId) != null) {
            navController.navigate(directions)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = (activity as? FragmentActivity)?.let(::WeakReference)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
