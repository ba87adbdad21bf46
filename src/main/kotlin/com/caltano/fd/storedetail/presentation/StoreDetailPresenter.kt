/*
 * Every screen update is a StoreDetailEvent pushed on one serialized PublishSubject, so replies
 * from the data sources and the screen's taps can push without racing. Loads and the profile
 * lookup share one CompositeDisposable. detach clears it, which cancels them, and the presenter
 * can still be used afterwards. Navigation goes through the navigate function its owner supplies.
 * The WorkManager is fetched through workManager only when a signed-in shopper sets a store.
 */
package com.caltano.fd.storedetail.presentation

import android.content.SharedPreferences
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.caltano.fd.data.ProfileUpdateWorker
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.identity.Session
import com.caltano.fd.data.stores.StoreDataSource
import com.familydollar.R
import homescreen.HomeViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.time.Clock
import java.time.ZonedDateTime

/**
 * The store details screen: loads the store (with the chain's amenity names), and answers the screen's taps.
 * "Set as my store" writes the home-store setting ([HomeViewModel.HOME_STORE_ID] in [settings]) that home and
 * the deals tab read, and, for a signed-in shopper, enqueues [ProfileUpdateWorker] to save it in the profile.
 */
class StoreDetailPresenter(
    private val stores: StoreDataSource,
    private val settings: SharedPreferences,
    private val session: Session,
    private val identity: IdentityDataSource,
    private val workManager: () -> WorkManager,
    private val navigate: (NavDirections) -> Unit,
    private val iconBaseUrl: String,
    private val clock: Clock = Clock.systemDefaultZone(),
) {
    /**
     * Serialized because onNext can come from whichever thread the data sources reply on and from
     * UI calls at the same time.
     */
    private val events = PublishSubject.create<StoreDetailEvent>().toSerialized()
    private val disposables = CompositeDisposable()

    fun eventObservable(): Observable<StoreDetailEvent> = events

    fun loadStore(id: String) = load(id, userRefresh = false)

    fun refreshStore(id: String) = load(id, userRefresh = true)

    private fun load(id: String, userRefresh: Boolean) {
        // refreshing tells the view whether the user pulled to refresh (true) or the screen loaded
        // on its own (false).
        events.onNext(StoreDetailEvent(showRefreshing = true, refreshing = userRefresh))
        // zip waits for both the store and the chain's amenities; if either fails, the error
        // callback shows the load error. myStoreId is read when mapping, so a store set during the
        // load already counts.
        disposables.add(
            Single.zip(stores.store(id), stores.amenities(), BiFunction { entry, amenities ->
                StoreDetails.from(entry, amenities, myStoreId(), ZonedDateTime.now(clock), iconBaseUrl)
            }).subscribe({ store ->
                events.onNext(
                    StoreDetailEvent(
                        hideRefreshing = true, showStore = true, store = store, collapseHours = true,
                        showSetAsStore = !store.isMyStore, hasMyStore = myStoreId() != null, showMyStore = store.isMyStore,
                    )
                )
            }, { events.onNext(StoreDetailEvent(hideRefreshing = true, showLoadError = true)) })
        )
    }

    fun detach() = disposables.clear()

    /**
     * Flips the hours section: an expanded section collapses and a collapsed one expands.
     */
    fun toggleHours(isExpanded: Boolean) =
        events.onNext(if (isExpanded) StoreDetailEvent(collapseHours = true) else StoreDetailEvent(expandHours = true))

    fun dialPhone(phone: String) = events.onNext(StoreDetailEvent(showDialer = true, phoneNumber = phone))

    fun openDirections(latitude: Double, longitude: Double) =
        events.onNext(StoreDetailEvent(showDirections = true, latitude = latitude, longitude = longitude))

    /** The weekly ad of [store]: its flyers in the flyer viewer. */
    fun onAdsClick(store: StoreDetails) = navigate(object : NavDirections {
        override fun getActionId() = R.id.storeDetailToWeeklyAd
        override fun getArguments() = bundleOf("storeId" to store.id)
    })

    fun setAsMyStore(store: StoreDetails) {
        // apply writes to disk later but updates the in-memory preferences at once, so myStoreId
        // returns the new id on the next load.
        settings.edit().putString(HomeViewModel.HOME_STORE_ID, store.id).apply()
        events.onNext(StoreDetailEvent(showMyStore = true))
        if (session.isSignedIn) {
            // The profile is fetched first because the worker request needs it, keyed by
            // associateCode or else consumerId. REPLACE under one unique name means that after
            // taps on several stores only the last store's update remains pending.
            disposables.add(identity.profile().subscribe({ profile ->
                workManager().enqueueUniqueWork(
                    WORK_NAME, ExistingWorkPolicy.REPLACE,
                    ProfileUpdateWorker.request(profile.associateCode ?: profile.consumerId, profile, store.id)
                )
            }, { /* the profile keeps its old store; the app's setting holds the new one */ }))
        }
    }

    private fun myStoreId(): String? = settings.getString(HomeViewModel.HOME_STORE_ID, null)

    private companion object {
        // The unique work name shared by every home-store update this presenter enqueues.
        const val WORK_NAME = "profile_home_store"
    }
}
