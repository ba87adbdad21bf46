/*
 * Shows a store's flyers in a pager that a presenter drives. The fragment is injected on attach.
 * On resume it subscribes to the presenter's events, then starts the presenter with values from
 * its arguments. On pause it drops the subscription and stops the presenter. Each event is
 * rendered on the main thread: it may install a new adapter, record a store ID for the next start,
 * or move the pager to a page after stamping that page's viewed time.
 */
package com.caltano.fd.flipp

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pq.prestoq.data.network.FlippFlyerInfo
import com.pq.prestoq.databinding.FragmentFlippStorefrontBinding
import com.caltano.framework.BaseFragment
import com.caltano.framework.SwiftlyApp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import rx.addTo
import javax.inject.Inject

/**
 * Fragment that shows 1 or more flipp storefronts (aka flyers) in a view pager for viewing
 */
class FlippStorefrontFragment : BaseFragment() {

    @Inject
    lateinit var presenter: FlippStorefront.Presenter

    /**
     * Parsed once on first use; requireArguments throws if the fragment has no arguments.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        FlippStorefrontArgs.from(requireArguments())
    }
    private val storeIdProvider by lazy(LazyThreadSafetyMode.NONE) {
        args.storeId
    }
    private val sourceNameProvider by lazy(LazyThreadSafetyMode.NONE) {
        args.sourceName
    }

    /**
     * Holds the last store ID the presenter reported; once set, later resumes start the presenter
     * with it instead of the argument value.
     */
    private var storeId: String? = null

    /**
     * Non-null only while the view exists, so the fragment does not keep a destroyed view
     * hierarchy.
     */
    private var binding: FragmentFlippStorefrontBinding? = null
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injectorRegistry().injectorFor(FlippStorefrontFragment::class)
            ?.invoke(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFlippStorefrontBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Subscribing before start lets events produced as the presenter starts reach render; each
        // resume adds a subscription that onPause clears.
        presenter.eventObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::render)
            .addTo(disposables)

        presenter.start(
            sourceNameProvider,
            resolveStoreId(),
            args.flyerRun,
            FlippFlyerInfo.categoriesFrom(args.categories)
        )
    }

    override fun onPause() {
        // Clearing rather than disposing keeps the composite usable for the next onResume.
        disposables.clear()
        presenter.stop()
        super.onPause()
    }

    fun requireBinding(): FragmentFlippStorefrontBinding =
        binding ?: error("Must access between onCreateView and onDestroyView")

    internal fun render(event: FlippStorefront.Event) = with(requireBinding()) {

        // The flags are checked independently, so one event can both replace the flyers and move
        // to a position.
        if (event.shouldExit) {
            navigate(FlippStorefrontDirections.actionExit())
        }

        if (event.flyersUpdated) {
            val flyers = checkNotNull(event.flyers)
            flippStoreFrontViewPager.apply {
                setPageTransformer(createPageTransformer(Build.VERSION.SDK_INT))
                // With swiping off, pages change only when the presenter sends a position; one
                // page on each side of the current one stays created.
                isUserInputEnabled = false
                // Each flyer update gets a new adapter, which starts with an empty fragment cache.
                adapter = FlippStorefrontViewPagerAdapter(flyers)
                offscreenPageLimit = 1
            }
        }

        if (event.storeIdUpdated) {
            storeId = checkNotNull(event.storeId)
        }

        if (event.positionUpdated) {
            // The viewed time is set on the page's fragment before the pager moves to that page.
            val position = checkNotNull(event.position)

            // notify the adapter that this was viewed
            (flippStoreFrontViewPager.adapter as FlippStorefrontViewPagerAdapter).setViewedTime(
                position, System.currentTimeMillis()
            )
            // advance the viewer
            flippStoreFrontViewPager.currentItem = position
        }
    }

    /**
     * For example, after the presenter reports a store ID, a resume passes that ID instead of
     * args.storeId.
     */
    private fun resolveStoreId() = storeId ?: storeIdProvider

    /* View pager adapter */

    private inner class FlippStorefrontViewPagerAdapter(private val flyers: List<FlippFlyerInfo>) :
        FragmentStateAdapter(this@FlippStorefrontFragment) {

        /**
         * Keyed by position, so createFragment returns the same instance every time a position is
         * requested.
         */
        private val fragmentCache = mutableMapOf<Int, Fragment>()

        override fun getItemCount(): Int = flyers.size

        /**
         * Uses the same hashCode-derived IDs as getItemId, so the base adapter can tell whether a
         * saved page still matches a current flyer.
         */
        override fun containsItem(itemId: Long): Boolean =
            flyers.any { itemId == it.id.hashCode().toLong() }

        override fun getItemId(position: Int) = flyers[position].id.hashCode().toLong()

        override fun createFragment(position: Int): Fragment =
            fragmentCache.getOrPut(position) {
                FlippStorefrontFlyerFragment.newInstance(
                    flyers[position].id,
                    flyers[position].sfmlUrl
                )
            }

        /**
         * Updates the page fragment the fragment manager already holds for this position (including
         * restored ones), else goes through createFragment so the cached instance is the one updated;
         * a position never shown gets its fragment created here.
         */
        fun setViewedTime(position: Int, time: Long?) {
            // FragmentStateAdapter tags its page fragments as "f" plus the item ID, so this lookup
            // finds the page already on screen or restored.
            val fragment = childFragmentManager.findFragmentByTag("f${getItemId(position)}")
                ?: createFragment(position)
            (fragment as FlippStorefrontFlyerFragment).viewedTime = time // ick
        }

    }
}
