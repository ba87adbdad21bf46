/*
 * Turns the taxonomy's top categories into a stream of AllOffersEvents. A successful load sends
 * one event that stops the spinner, marks the screen online and clears the list. It then sends one
 * event per category and finally focusFirst, in that order. A failed load also clears the list,
 * but marks the screen offline.
 */
package com.caltano.fd.deals

import com.caltano.fd.data.taxonomy.TaxonomyDataSource
import com.caltano.fd.deals.AllOffersContract.AllOffersEvent
import com.caltano.framework.data.model.Category
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import rx.addTo

/**
 * All offers: loads the offer categories (the top categories of the server's taxonomy) and turns
 * them, a failed load ("no internet") and the screen's taps into [AllOffersEvent]s.
 */
class AllOffersListPresenter(private val taxonomyDataSource: TaxonomyDataSource) : AllOffersContract.AllOffersPresenter {

    /**
     * Serialized so that events sent from the taxonomy's io thread and from taps on other threads
     * don't overlap. A PublishSubject drops events sent before the view subscribes.
     */
    private val events = PublishSubject.create<AllOffersEvent>().toSerialized()
    /**
     * Holds only the current load.
     */
    private val loads = CompositeDisposable()

    override fun events(): Observable<AllOffersEvent> = events

    override fun loadOffers(siteId: String) = load(refreshing = false)

    /**
     * The spinner starts before the request, and the load's first event stops it.
     */
    override fun refreshOffers(siteId: String) {
        events.onNext(AllOffersEvent(refreshing = true))
        load(refreshing = true)
    }

    override fun openCategory(siteId: String, categoryId: String) {
        events.onNext(AllOffersEvent(dealId = categoryId))
    }

    private fun load(refreshing: Boolean) {
        // clear() disposes a load still in flight, so an older reply can't append categories after
        // a newer clear. Unlike dispose, it leaves the container usable.
        loads.clear()
        taxonomyDataSource.taxonomy()
            .map(::topCategories)
            .subscribe({ categories ->
                events.onNext(AllOffersEvent(stopRefreshing = refreshing, online = true, clearCategories = true))
                categories.forEach { events.onNext(AllOffersEvent(category = it)) }
                events.onNext(AllOffersEvent(focusFirst = true))
            }, {
                // The list is cleared on failure too, so no stale categories stay beside the
                // offline row.
                events.onNext(AllOffersEvent(stopRefreshing = refreshing, online = false, clearCategories = true))
            })
            .addTo(loads)
    }

    /** The categories without a parent in the tree, in the server's order, with their default icon. */
    private fun topCategories(taxonomy: GraphqlTaxonomy): List<Category> {
        // A node counts as top when none of its parents are in the returned graph, even if it
        // names parents that are missing from it. For example, A with no parents, B with parent A
        // and C with parent X (absent) give A and C.
        val ids = taxonomy.graph.map { it.id }.toSet()
        return taxonomy.graph.filter { node -> node.parents.none { it in ids } }.map { node ->
            val icon = node.images.firstOrNull { it.isDefault } ?: node.images.firstOrNull()
            Category(node.id, node.displayName, icon?.imageFiles?.firstOrNull()?.url, icon?.altText)
        }
    }
}
