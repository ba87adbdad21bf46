/*
 * Shows a collection carousel ad as a ViewPager2 that appears endless, whose inner adapter maps
 * each virtual page position onto at most ten resolved ad items. bindAd resolves the collection,
 * drops dismissed or expired entries, hands the rest to the adapter through updateItems and starts
 * auto-rotation. The rotation runnable moves one page forward and then reposts itself with the
 * delay of the item now showing. Impressions are sent to the tracker once per ad id through
 * shownSiteIds, a set shared by the page-scroll callback and the adapter's scroll-change listener
 * and emptied whenever new items arrive. Any touch on the view or on a page stops rotation until
 * the next bindAd.
 */
package com.caltano.framework.ads.android.ui

import admodel.AdResolver
import admodel.AdResult
import admodel.CarouselAdData
import admodel.CarouselCollectionAd
import admodel.ResolvableAdWrapper
import admodel.SponsorAd
import admodel.isDismissed
import admodel.isExpired
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.caltano.framework.ui.android.CarouselTabIndicator
import java.time.ZoneId
import tracking.AdsTracker

@SuppressLint("CustomViewStyleable")
class CarouselCollectionAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * When set, this helper takes over both view holder creation and binding; without it the
     * adapter can only render AdWrapperItem entries inside FrameLayout pages.
     */
    protected var adapterHelper: AdListAdapter.AdAdapterHelper? = null
    var adLoggingDelegate: AdLoggingDelegate = AdLoggingDelegate()
    /**
     * Ad ids already reported for the current items, so a page is reported once whichever listener
     * sees it first; updateItems empties it.
     */
    private val shownSiteIds = mutableSetOf<String>()

    private val adapter = AdAdapter()
    private val pager: ViewPager2
    private val tabIndicator: CarouselTabIndicator

    private var indicatorWidth = 0

    private var startInset = 0
    private var bottomInset = 0
    private var endInset = 0

    /**
     * Last bound ad, kept so onAttachedToWindow can log its impressions again after a reattach.
     */
    internal var wrapper: ResolvableAdWrapper? = null
    /**
     * True while a rotation runnable is posted; restartRotation and stopRotation read it, and it
     * is sent as isAutoRotation with each impression.
     */
    internal var rotating = false
    /**
     * Set by any touch while ads are shown; it blocks restartRotation until bindAd clears it.
     */
    private var hasUserTouched = false
    /**
     * Wraps to page 0 without animation only after the last virtual page, otherwise animates to
     * the next page, then reposts itself, so rotation continues until the delay drops below 1 or
     * stopRotation runs.
     */
    private val autoScrollRunnable: Runnable = Runnable {
        val lastItemReached = pager.currentItem == adapter.itemCount - 1
        val newPosition = if (lastItemReached) 0 else pager.currentItem + 1
        pager.setCurrentItem(newPosition, newPosition != 0)
        scheduleRotation()
    }

    init {
        // Inflates into this view with attachToRoot true, which must happen before the
        // findViewById calls below can find the indicator and pager.
        LayoutInflater.from(context).inflate(R.layout.carousel_collection_ad_view, this, true)
        tabIndicator = findViewById(R.id.carouselTabLayout)
        pager = findViewById(R.id.carouselPager)
        pager.adapter = adapter
        pager.setPageTransformer(PageTransformers.forSdk(Build.VERSION.SDK_INT))
        pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // Counts the page that covers more than half of the viewport, e.g. position 5
                    // with offset 0.6 gives 6, with offset 0.4 gives 5.
                    val adjustedPosition = position + if (positionOffset > 0.5f) 1 else 0

                    // With no items getRealItemCount is 0 and the modulo in toRealPosition throws,
                    // so any failure here becomes null and nothing is reported.
                    val item = try {
                        adapter.elements[adapter.toRealPosition(adjustedPosition)]
                    } catch (e: Exception) {
                        null
                    }

                    if (item is AdWrapperItem) {
                        val siteId: String = item.result.adWrapper.ad.id
                        if (!shownSiteIds.contains(siteId)) {
                            shownSiteIds.add(siteId)
                            val data = item.result.data
                            val creativeId = data.creativeId ?: ""
                            // The reported position is the real index of pager.currentItem, not of
                            // adjustedPosition.
                            AdsTracker.reportImpression(
                                creativeId = creativeId,
                                impressionId = siteId,
                                siteId = item.result.adWrapper.siteId,
                                organizationId = context.getString(R.string.swiftly_ads_site_id),
                                targetingTags = item.result.adWrapper.ad.targetingTags,
                                currentPosition = adapter.toRealPosition(),
                                isAutoRotation = rotating
                            )
                        }
                    }
                }
            }
        )
        // Keeps two pages on each side of the current one laid out, so neighbouring ads are
        // already rendered when the user swipes.
        pager.offscreenPageLimit = 2
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Reads the indicator width attribute, defaulting to 155dp in pixels, e.g. 310 at density
        // 2.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CarouselCollectionAdView,
            0,
            0
        ).apply {
            try {
                setIndicatorWidth(
                    getDimensionPixelSize(
                        R.styleable.CarouselCollectionAdView_indicatorWidth,
                        (155 * context.resources.displayMetrics.density).toInt()
                    )
                )
            } finally {
                // Recycled in finally so the typed array is released even if reading the dimension
                // throws.
                recycle()
            }
        }
    }

    private fun hasAds(): Boolean {
        return adapter.elements.isNotEmpty()
    }

    /**
     * The tab indicator's bottom margin becomes half the given value, e.g. 24 gives 12; the other
     * margins keep their values.
     */
    fun setBottomInset(value: Int) {
        bottomInset = value
        val horizontalOffset = value / 2
        findViewById<TabLayout>(R.id.carouselTabLayout).apply {
            (layoutParams as MarginLayoutParams).apply {
                marginStart = marginStart
                topMargin = topMargin
                marginEnd = marginEnd
                bottomMargin = horizontalOffset
            }
        }
        invalidate()
    }

    fun setCardElevation(value: Float) {
        invalidate()
    }

    fun setClickListener(value: OnClickListener?) {
        invalidate()
    }

    fun setCornerRadius(value: Int) {
        invalidate()
    }

    /**
     * Only the indicator's end margin changes; the value is also kept in endInset.
     */
    fun setEndInset(value: Int) {
        endInset = value
        findViewById<TabLayout>(R.id.carouselTabLayout).apply {
            (layoutParams as MarginLayoutParams).apply {
                marginStart = marginStart
                topMargin = topMargin
                marginEnd = endInset
                bottomMargin = bottomMargin
            }
        }
        invalidate()
    }

    /**
     * The floor is 155 divided by density, e.g. 77 at density 2; any larger value is kept and
     * becomes the tab layout's minimum width.
     */
    fun setIndicatorWidth(value: Int) {
        indicatorWidth = Math.max(
            value,
            (155 / context.resources.displayMetrics.density).toInt()
        )
        findViewById<TabLayout>(R.id.carouselTabLayout)
            .minimumWidth = indicatorWidth
        invalidate()
    }

    /**
     * Only the indicator's start margin changes; the value is also kept in startInset.
     */
    fun setStartInset(value: Int) {
        startInset = value
        findViewById<TabLayout>(R.id.carouselTabLayout).apply {
            (layoutParams as MarginLayoutParams).apply {
                marginStart = startInset
                topMargin = topMargin
                marginEnd = marginEnd
                bottomMargin = bottomMargin
            }
        }
        invalidate()
    }

    fun setTopInset(value: Int) {
        invalidate()
    }

    /**
     * Throws IllegalArgumentException for any ad other than CarouselCollectionAd, and logs
     * impressions only when already attached, since attaching logs them otherwise. The touch flag
     * is reset before restartRotation so a freshly bound ad can rotate again.
     */
    fun bindAd(resolvableAdWrapper: ResolvableAdWrapper) {
        val ad = resolvableAdWrapper.ad
        require(ad is CarouselCollectionAd) { "CarouselCollectionAd required" }
        if (isAttachedToWindow) {
            logImpressions(resolvableAdWrapper)
        }
        wrapper = resolvableAdWrapper
        val items = AdResolver.resolve(ad, resolvableAdWrapper)
            .filter { !it.adWrapper.ad.isDismissed() && !it.adWrapper.ad.isExpired() }
            .map { AdWrapperItem(it) }
        updateItems(items)
        // Collapses the view to zero height when every entry was dismissed or expired.
        layoutParams.height = if (items.isEmpty()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        hasUserTouched = false
        restartRotation()
        notifyAdBound(this)
    }

    /**
     * Clears the reported ids even for null, while null leaves the adapter's items unchanged.
     */
    fun updateItems(value: List<AdListItem>?) {
        shownSiteIds.clear()
        value?.let { adapter.setData(it) }
    }

    /**
     * Logs the bound ad again, rearms the touch listener and restarts rotation, which
     * restartRotation refuses while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        wrapper?.let { logImpressions(it) }
        setOnTouchListener(this)
        restartRotation()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only a touch while ads are present stops rotation; it stays stopped until bindAd resets
        // the flag.
        if (hasAds()) {
            hasUserTouched = true
            stopRotation()
        }
        // performClick runs only on ACTION_UP; returning false otherwise leaves the event
        // unconsumed so the view's own touch handling still runs.
        return if (event?.action == MotionEvent.ACTION_UP && v != null) v.performClick() else false
    }

    override fun onViewRemoved(child: View?) {
        // Removing any child cancels the pending rotation post and the touch listener.
        this.removeCallbacks(autoScrollRunnable)
        setOnTouchListener(null)
        super.onViewRemoved(child)
    }

    /**
     * Logs the collection wrapper itself, then resolves the collection again and logs each entry
     * whose ad is a SponsorAd; entries are not filtered for dismissal or expiry here.
     */
    private fun logImpressions(wrapper: ResolvableAdWrapper) {
        AdImpressionLogger.logImpression(adLoggingDelegate, context, wrapper, null)
        val adBundle = AdResolver.resolve(
            wrapper.ad as CarouselCollectionAd,
            wrapper
        )
        adBundle
            .filter { it.adWrapper.ad is SponsorAd }
            .map { it.adWrapper }
            .forEach { wrapper ->
                AdImpressionLogger.logImpression(adLoggingDelegate, context, wrapper, null)
            }
    }

    /**
     * Starts rotation only when there are ads, none is running, the user has not touched and the
     * view is attached; stale posts are removed first so two runnables never run at once.
     */
    private fun restartRotation() {
        if (hasAds() && !rotating && !hasUserTouched && isAttachedToWindow) {
            removeCallbacks(autoScrollRunnable)
            scheduleRotation()
        }
    }

    /**
     * The delay comes from the item now showing; anything below 1, such as the -1 returned with no
     * items, stops rotation instead.
     */
    fun scheduleRotation() {
        val delay = adapter.getRotationDelay()
        if (delay < 1) {
            stopRotation()
        } else {
            postDelayed(autoScrollRunnable, delay)
            rotating = true
        }
    }

    /**
     * A no-op when nothing is rotating.
     */
    fun stopRotation() {
        if (!rotating) return
        removeCallbacks(autoScrollRunnable)
        rotating = false
    }

    /**
     * Reports a huge virtual page count over a real list held in elements, translating each
     * virtual position with a modulo.
     */
    private inner class AdAdapter(val elements: MutableList<AdListItem> = mutableListOf()) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ViewTreeObserver.OnScrollChangedListener {

        init {
            // Item ids equal the virtual position, so each virtual page keeps its own id.
            setHasStableIds(true)
        }

        /**
         * Each attached page forwards touches to the carousel, so touching a page stops rotation,
         * and reports impressions on scroll; detaching removes both so listeners do not pile up on
         * recycled pages.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            holder.itemView.setOnTouchListener(this@CarouselCollectionAdView)
            holder.itemView.viewTreeObserver.addOnScrollChangedListener(this)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnTouchListener(null)
            holder.itemView.viewTreeObserver.removeOnScrollChangedListener(this)
            super.onViewDetachedFromWindow(holder)
        }

        /**
         * Only the AD view type is supported without a helper; any other type throws.
         */
        private fun createFallbackView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                AD -> return AdViewHolder(
                    FrameLayout(parent.context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                )
                else -> throw IllegalArgumentException(
                    "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                )
            }
        }

        private fun bindAdItem(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is AdViewHolder -> {
                    // Maps the virtual position to an index in elements; non-AdWrapperItem entries
                    // throw.
                    val item = elements[toRealPosition(position)]
                    if (item !is AdWrapperItem) {
                        throw IllegalStateException(
                            "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                        )
                    }
                    holder.bind(item.result)
                }
                else -> {
                    throw IllegalArgumentException(
                        "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                    )
                }
            }
        }

        /**
         * Int.MAX_VALUE pages whenever there is at least one item, none otherwise.
         */
        override fun getItemCount() = if (getRealItemCount() > 0) Int.MAX_VALUE else 0

        @Keep
        internal fun getRealItemCount() = Math.min(elements.size, DISPLAYABLE_LIMIT)

        override fun getItemId(position: Int) = position.toLong()

        override fun getItemViewType(position: Int): Int {
            return AD
        }

        inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Clears the container first so a recycled page does not keep the previous ad view.
             */
            fun bind(wrapper: AdResult<CarouselAdData>) {
                when (val container = itemView) {
                    is FrameLayout -> {
                        container.removeAllViews()
                        renderAd(wrapper)
                    }
                    else -> {
                        throw IllegalStateException("A FrameLayout container is required")
                    }
                }
            }

            private fun renderAd(wrapper: AdResult<CarouselAdData>) {
                val container = itemView as FrameLayout

                // Before layout the pager width is 0, so rendering waits for a one-shot layout
                // listener that removes itself and tries again.
                if (pager.width == 0) {
                    pager.addOnLayoutChangeListener(
                        object : OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                v.removeOnLayoutChangeListener(this)
                                renderAd(wrapper)
                            }
                        }
                    )
                    return
                }

                // Content width without the pager's padding; the card offsets and the ad view
                // width are derived from it.
                val measuredAdWidth = pager.width - pager.paddingStart - pager.paddingEnd

                val cardData = wrapper.data
                val cardHorizontalOffset = cardData.horizontalOffsetFor(measuredAdWidth.toFloat()).toInt()
                val cardVerticalOffset = wrapper.data.verticalOffsetFor(measuredAdWidth.toFloat()).toInt()

                // Creates the ad view with a fixed time zone, applies the offsets, adds it to the
                // page and forwards its touches to the carousel so touching the ad stops rotation.
                wrapper.adWrapper.createAdView(
                    context = container.context,
                    zoneId = ZoneId.of("America/Los_Angeles"),
                    width = measuredAdWidth,
                    adLoggingDelegate = adLoggingDelegate
                ).apply {
                    applyOffsets(
                        adView = this,
                        horizontalOffset = cardHorizontalOffset,
                        verticalOffset = cardVerticalOffset
                    )
                    container.addView(this)
                }.also { it.setOnTouchListener(this@CarouselCollectionAdView) }
            }
        }

        /**
         * Returns -1 with no items; otherwise toRealPosition is below getRealItemCount, which is
         * never more than elements.size, so the index check passes, and a non-AdWrapperItem entry
         * throws.
         */
        fun getRotationDelay(): Long {
            val realPosition = if (elements.isNotEmpty()) toRealPosition() else -1
            return if (elements.isNotEmpty() && realPosition < elements.size) {
                val item = elements[realPosition]
                if (item !is AdWrapperItem) {
                    throw IllegalStateException(
                        "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                    )
                }
                item.result.data.rotationDelay
            } else {
                -1
            }
        }

        /**
         * For example currentItem 1073741820 with 4 items gives index 0; with no items the modulo
         * by zero throws ArithmeticException.
         */
        fun toRealPosition(position: Int = pager.currentItem) = position % getRealItemCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return adapterHelper?.onCreateViewHolder(parent, viewType) ?: createFallbackView(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            adapterHelper?.onBindViewHolder(holder, position, elements) ?: bindAdItem(holder, position)
        }

        fun setData(data: List<AdListItem>) {
            elements.clear()
            elements.addAll(data)
            notifyDataSetChanged()
            // The indicator gets the count function rather than a value, so it can read the
            // current count later.
            tabIndicator.setUp(pager, ::getRealItemCount)
            if (getRealItemCount() > 0) {
                // Start in the middle of the virtually endless page range so the carousel can scroll both ways.
                val startingPosition = Int.MAX_VALUE / getRealItemCount() / 2 * getRealItemCount()
                pager.setCurrentItem(startingPosition, false)
            }
        }

        /**
         * Reports the current page once it is at least half visible, using the same shownSiteIds
         * set as the page-scroll callback.
         */
        override fun onScrollChanged() {
            when {
                isViewVisible(this@CarouselCollectionAdView) -> {
                    val item = elements[toRealPosition()]
                    if (item !is AdWrapperItem) return
                    val siteId: String = item.result.adWrapper.ad.id
                    if (!shownSiteIds.contains(siteId)) {
                        shownSiteIds.add(siteId)
                        val data = item.result.data
                        val creativeId = data.creativeId ?: ""
                        AdsTracker.reportImpression(
                            creativeId = creativeId,
                            impressionId = siteId,
                            siteId = item.result.adWrapper.siteId,
                            organizationId = context.getString(R.string.swiftly_ads_site_id),
                            targetingTags = item.result.adWrapper.ad.targetingTags,
                            currentPosition = toRealPosition(),
                            isAutoRotation = rotating
                        )
                    }
                }
            }
        }
    }

    /**
     * Clips the view's global visible rect to the screen height and to 0, then compares it with
     * half the view height, e.g. a 400 px view with top 700 and bottom 1000 on a 1920 px screen
     * gives 300 >= 200, so true.
     */
    fun isViewVisible(view: View): Boolean {
        val scrollBounds = Rect()
        view.getGlobalVisibleRect(scrollBounds)
        return Math.min(resources.displayMetrics.heightPixels, scrollBounds.bottom) - Math.max(
            0,
            scrollBounds.top
        ) >= view.height / 2
    }

    companion object {
        /**
         * Upper bound on how many items the carousel pages through; AD is the only view type the
         * adapter reports.
         */
        private const val DISPLAYABLE_LIMIT = 10
        private const val AD = 585
    }
}
