/*
 * Ties a fragment's view lifetime to its presenter's event stream: the subscription opens in
 * onViewCreated and closes in onDestroyView. onResume triggers loadContent once for each view.
 * Subclasses supply the presenter, the load and the event handler. providePresenter is called on
 * every view creation, so each new view subscribes to whatever presenter it returns. Helpers for
 * navigation, scroll targets and snackbars round it out.
 */
package com.caltano.fd.views

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.caltano.fd.deals.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import fragments.isBottomNavDestination
import fragments.navigateWhereBuilt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A screen driven by its presenter: while its view exists it takes the presenter's events
 * ([handleEvent], on the main thread); the first resume of each view asks for the content
 * ([loadContent]), so what a subclass sets up in onResume before calling super is there when the
 * content arrives, and a view made again (on back) shows what the server holds now.
 */
abstract class BaseMvpFragment<E, P : MvpPresenter<E>> : Fragment(), View.OnLayoutChangeListener {
    private var events: Disposable? = null
    /**
     * Set on the first resume of a view and reset in onDestroyView, so a recreated view loads
     * again while a resume after a pause of the same view does not.
     */
    private var contentRequested = false

    abstract fun providePresenter(): P

    abstract fun loadContent()

    abstract fun handleEvent(event: E)

    /**
     * Whether the host's bottom navigation shows with this screen: it does when the screen is one
     * of the bar's destinations.
     */
    open val hasBottomNav: Boolean get() = isBottomNavDestination()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribed before onResume runs, so events caused by loadContent reach handleEvent.
        events = providePresenter().events()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleEvent(it) }
    }

    override fun onResume() {
        super.onResume()
        if (!contentRequested) {
            contentRequested = true
            loadContent()
        }
    }

    override fun onDestroyView() {
        events?.dispose()
        events = null
        contentRequested = false
        super.onDestroyView()
    }

    /**
     * An empty listener implementation; subclasses override it to react to layout changes.
     */
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) = Unit

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)

    /** The view that [applyScrollTarget] brings on screen; none by default. */
    open fun getScrollTargetId(): Int? = null

    /** Brings the view of [getScrollTargetId] on screen, once laid out. */
    fun applyScrollTarget() {
        val target = getScrollTargetId()?.let { view?.findViewById<View>(it) } ?: return
        // post waits for the pending layout pass so that width and height are measured; true asks
        // for an immediate scroll instead of an animated one.
        target.post { target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true) }
    }

    /** Tells the user [message] in a snackbar. */
    fun showFeedback(message: ErrorMessage) {
        // Does nothing once the view is gone, since a Snackbar needs a view to attach to.
        val view = view ?: return
        Snackbar.make(view, message.text(requireContext()), Snackbar.LENGTH_LONG).show()
    }
}
