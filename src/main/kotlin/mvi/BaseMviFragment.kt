/*
 * Ties a fragment's start and stop to its view model's event stream: onStart subscribes, renders
 * each event on the main thread, then calls reload; onStop clears the subscription.
 */
package mvi

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import fragments.navigateWhereBuilt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** A view model of an MVI screen: the events the screen renders. */
interface MviState<E : Any> {
    fun events(): Observable<E>
}

/**
 * A screen that renders its view model's events while started, and loads its content ([reload])
 * each time it starts. The host shows its bottom navigation on the bar's destinations.
 */
abstract class BaseMviFragment<E : Any, S : MviState<E>> : Fragment() {
    private val subscriptions = CompositeDisposable()

    abstract fun provideScreenName(): String

    abstract fun provideViewModel(): S

    abstract fun reload()

    abstract fun render(event: E)

    fun navigate(directions: NavDirections) = navigateWhereBuilt(directions)

    override fun onStart() {
        super.onStart()
        // Subscribing before reload means the stream is already heard when reload starts new work.
        subscriptions.add(provideViewModel().events().observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) })
        reload()
    }

    override fun onStop() {
        // clear disposes the subscriptions but leaves the container usable, so the next onStart
        // can add again; dispose would make later additions be disposed at once.
        subscriptions.clear()
        super.onStop()
    }
}
