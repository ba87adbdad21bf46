/*
 * start replaces any pending ad request with a new one and pushes its outcome, data or error, onto
 * a PublishSubject, so only subscribers already listening see it. stop and onCleared cancel the
 * request; a later start works again.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import com.caltano.fd.data.ads.AdCollection
import com.caltano.fd.data.ads.AdCollectionDataSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/** The results of asking for a page's ads: [data] when they came, else the [error]. */
object AdsUpdate {
    class Result(val data: Data?, val error: Throwable? = null) {
        /**
         * False for an error result.
         */
        fun hasData(): Boolean = data != null
    }

    class Data(val collection: AdCollection?)
}

/** The ads of the message center's page: [start] asks for them, each answer comes on [eventObservable]. */
class MessageCenterProxyViewModel(private val ads: AdCollectionDataSource) : ViewModel() {

    private val events = PublishSubject.create<AdsUpdate.Result>()
    private var request: Disposable? = null

    fun eventObservable(): Observable<AdsUpdate.Result> = events

    fun start(pageId: String, siteId: String, screenName: String) {
        // A new start cancels the previous request, so only the latest page's answer arrives.
        request?.dispose()
        request = ads.adCollection(pageId, siteId).subscribe(
            { events.onNext(AdsUpdate.Result(AdsUpdate.Data(it))) },
            { events.onNext(AdsUpdate.Result(null, it)) }
        )
    }

    fun stop() {
        request?.dispose()
    }

    override fun onCleared() = stop()
}
