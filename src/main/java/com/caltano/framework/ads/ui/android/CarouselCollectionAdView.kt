/*
 * Shows a collection ad as a looping, auto-rotating carousel of child ad cards, with a tab
 * indicator and impression logging. setResolvableAd filters the collection's children into the
 * inner adapter, which reports a huge virtual item count and maps each virtual page back to one of
 * at most 10 real items by modulo. Rotation posts rotateRunnable after the current item's refresh
 * interval, and each advance reposts it. Any touch on the view or a page stops rotation until a
 * new ad is set. Impressions are logged once per ad id per item set, from page scrolls or from
 * view-tree scroll changes, whichever fires first.
 */
package com.caltano.framework.ads.ui.android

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
import androidx.core.view.updateMarginsRelative
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.caltano.framework.ui.android.CarouselTabIndicator
import java.time.ZoneId
import kotlin.math.max
import kotlin.math.min
import logging.AdLoggingDelegate
import logging.AdLoggingHelper
import model.Ad
import model.AdCardData
import model.AdContentWithId
import model.AdWrappers
import model.CarouselAdContent
import model.CarouselCollectionAd
import model.ResolvableAd
import model.isBlocked
import model.isDeferred

@Suppress("DuplicatedCode", "MemberVisibilityCanBePrivate")
open class CarouselCollectionAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * When set, creates and binds every page instead of the built-in FrameLayout holder path.
     */
    protected var adapterHelper: AdCollectionView.AdapterHelper? = null

    @Suppress("BooleanLiteralArgument")
    private val adapter = AdAdapter()
    private var indicatorWidth: Int = 0
    /**
     * Set by scheduleRotation and cleared by stopRotation; startRotation skips scheduling while it
     * is true, so at most one advance stays queued.
     */
    internal var rotating: Boolean = false
    /**
     * Ad ids already logged as impressions; shared by the page callback and onScrollChanged, and
     * cleared on each setItems.
     */
    private val loggedAdIds = mutableSetOf<String>()
    internal var _adLoggingDelegate: AdLoggingDelegate? = null
    internal var wrapper: Ad? = null
    /**
     * Whether the current wrapper has already been passed to bindWrapper, so attaching again does
     * not log it twice.
     */
    private var wrapperLogged = false

    private val rotateRunnable = Runnable { advance() }
    private val tabIndicator: CarouselTabIndicator
    private val viewPager: ViewPager2

    private var bottomInset: Int = 0
    private var cardElevation: Float = 0F
    private var clickListener: View.OnClickListener? = null
    private var cornerRadius: Int = 0
    private var endInset: Int = 0
    private var startInset: Int = 0
    private var topInset: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.carousel_collection_ad, this, true)
        tabIndicator = requireViewById(R.id.carouselTabLayout)
        viewPager = requireViewById<ViewPager2>(R.id.carouselViewPager).apply {
            adapter = this@CarouselCollectionAdView.adapter
            setPageTransformer(PageTransformerFactory.create(Build.VERSION.SDK_INT))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Picks the page that is more than half on screen: position 4 with offset 0.6
                // gives 5, with 0.3 gives 4, then maps it to a real item before logging.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    val adapter = this@CarouselCollectionAdView.adapter
                    if (adapter.items.isEmpty()) return
                    val nextPosition = position + if (positionOffset > 0.5F) 1 else 0
                    val item = adapter.items.getOrNull(adapter.position(nextPosition))
                    if (item != null && item is ResolvableAdItem) {
                        val id = item.wrapper.ad.content.id
                        if (!loggedAdIds.contains(id)) {
                            loggedAdIds.add(id)
                            _adLoggingDelegate?.logImpression(
                                id = item.wrapper.data.label ?: "",
                                adId = id,
                                adType = item.wrapper.ad.format,
                                provider = item.wrapper.ad.content.type,
                                position = adapter.currentPosition,
                                inRotation = rotating,
                            )
                        }
                    }
                }
            })
            // Keeps two pages on each side bound, so neighbouring ad views are already built when
            // the carousel advances.
            offscreenPageLimit = 2
        }
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // The indicator width defaults to 155dp; setIndicatorWidth also raises any smaller styled
        // value to that floor.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CarouselCollectionAdView, 0, 0).run {
            try {
                setIndicatorWidth(
                    getDimensionPixelSize(
                        R.styleable.CarouselCollectionAdView_indicatorWidth,
                        (155 * context.resources.displayMetrics.density).toInt(),
                    ),
                )
            } finally {
                recycle()
            }
        }
    }

    /**
     * Throws while no delegate is set; bindAd reads it for every built page, so a delegate must be
     * assigned before pages bind.
     */
    open val adLoggingDelegate: AdLoggingDelegate
        get() = _adLoggingDelegate ?: throw IllegalStateException("AdLoggingDelegate must not be null")

    /**
     * Any touch event pauses rotation when there are at least two ads; userInteracting is reset
     * only by setResolvableAd. Only ACTION_UP triggers performClick; other events return false so
     * they keep propagating.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (hasMultipleAds()) {
            userInteracting = true
            stopRotation()
        }
        return when {
            event?.action != MotionEvent.ACTION_UP || v == null -> false
            else -> v.performClick()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A wrapper set while detached is logged here on first attach; one set while attached was
        // already logged by setResolvableAd.
        if (!wrapperLogged) wrapper?.run(::bindWrapper)
        wrapperLogged = wrapper != null
        setOnTouchListener(this)
        startRotation()
    }

    override fun onDetachedFromWindow() {
        stopRotation()
        super.onDetachedFromWindow()
    }

    /**
     * Runs whenever any child is removed: cancels a pending advance and detaches the touch
     * listener.
     */
    override fun onViewRemoved(child: View?) {
        removeCallbacks(rotateRunnable)
        setOnTouchListener(null)
        super.onViewRemoved(child)
    }

    /**
     * The tab indicator's bottom margin gets half the inset, e.g. 32px gives 16px.
     */
    fun setBottomInset(inset: Int) {
        bottomInset = inset
        (requireViewById<TabLayout>(R.id.carouselTabLayout).layoutParams as ViewGroup.MarginLayoutParams)
            .updateMarginsRelative(bottom = inset / 2)
        invalidate()
    }

    fun setCardElevation(elevation: Float) {
        cardElevation = elevation
        invalidate()
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        invalidate()
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        invalidate()
    }

    fun setEndInset(inset: Int) {
        endInset = inset
        (requireViewById<TabLayout>(R.id.carouselTabLayout).layoutParams as ViewGroup.MarginLayoutParams)
            .updateMarginsRelative(end = endInset)
        invalidate()
    }

    fun setIndicatorWidth(width: Int) {
        // Clamps to at least 155dp in pixels: at density 2.0, a requested 200 becomes 310.
        indicatorWidth = max(width, (155 * context.resources.displayMetrics.density).toInt())
        requireViewById<TabLayout>(R.id.carouselTabLayout).minimumWidth = indicatorWidth
        invalidate()
    }

    fun setStartInset(inset: Int) {
        startInset = inset
        (requireViewById<TabLayout>(R.id.carouselTabLayout).layoutParams as ViewGroup.MarginLayoutParams)
            .updateMarginsRelative(start = startInset)
        invalidate()
    }

    fun setTopInset(inset: Int) {
        topInset = inset
        invalidate()
    }

    /**
     * Steps to the next virtual page with animation; only at the last virtual index does it jump
     * to 0, without animation. It then queues the next step.
     */
    private fun advance() {
        val position = if (viewPager.currentItem == adapter.itemCount - 1) 0 else viewPager.currentItem + 1
        viewPager.setCurrentItem(position, position != 0)
        scheduleRotation()
    }

    private fun ResolvableAd<*>.hasCarouselAd() = ad.content is CarouselAdContent

    /**
     * Logs the collection ad first, then each child whose content is a CarouselAdContent, passing
     * the child's reference id when its content carries one.
     */
    private fun bindWrapper(ad: Ad) {
        _adLoggingDelegate?.let { AdLoggingHelper.logAd(it, ad, null) }
        AdWrappers.collect(ad.content as CarouselCollectionAd, ad)
            .asSequence()
            .run {
                filter { it.hasCarouselAd() }.toList()
            }.run {
                map { it.ad }
                    .toList()
            }.forEach {
                val delegate = _adLoggingDelegate
                if (delegate != null) {
                    val content = it.content
                    AdLoggingHelper.logAd(
                        delegate,
                        it,
                        if (content is AdContentWithId) content.reference.id else null,
                    )
                }
            }
    }

    /**
     * True only with two or more items; one item never rotates or pauses.
     */
    private fun hasMultipleAds() = adapter.items.isNotEmpty() && adapter.items.size > 1

    /**
     * Guards: at least two items, not already rotating, no user touch since the last
     * setResolvableAd, and attached. Any stale callback is removed before scheduling.
     */
    private fun startRotation() {
        when {
            !hasMultipleAds() -> return
            rotating -> return
            userInteracting -> return
            !isAttachedToWindow -> return
            else -> removeCallbacks(rotateRunnable)
        }
        scheduleRotation()
    }

    /**
     * Compares the visible slice, clamped to the display height, with half the view's height. A
     * 400px view whose global rect spans -150 to 250 shows 0 to 250, which passes the 200px test.
     */
    fun isViewVisibleEnough(view: View): Boolean {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val viewportHeight = resources.displayMetrics.heightPixels
        val requiredHeight = view.height / 2
        val topInPath = max(0, rect.top)
        val bottomInPath = min(viewportHeight, rect.bottom)
        return bottomInPath - topInPath >= requiredHeight
    }

    /**
     * The delay is the current item's refreshMillis. With 5000 and three real items, advance runs
     * after 5 s. A non-positive interval or fewer than two real items stops rotation instead.
     */
    fun scheduleRotation() {
        val time = adapter.refreshInterval
        val hasAds = adapter.getRealItemCount()
        if (time < 1L || hasAds < 2) {
            stopRotation()
        } else {
            postDelayed(rotateRunnable, time)
            rotating = true
        }
    }

    private var userInteracting = false

    /**
     * Throws unless the content is a CarouselCollectionAd. Blocked and deferred children are
     * dropped; if none remain, the view's height is set to 0 so it takes no space.
     */
    fun setResolvableAd(resolvableAdWrapper: Ad) {
        require(resolvableAdWrapper.content is CarouselCollectionAd) { "CarouselCollectionAd required" }
        if (isAttachedToWindow) {
            bindWrapper(resolvableAdWrapper)
        }
        wrapper = resolvableAdWrapper
        wrapperLogged = isAttachedToWindow
        setItems(
            items = AdWrappers
                .collect(resolvableAdWrapper.content as CarouselCollectionAd, resolvableAdWrapper)
                .filter { !it.ad.content.isBlocked && !it.ad.content.isDeferred }.toList()
                .map { ResolvableAdItem(it) },
        )
        layoutParams.height = if (adapter.items.isEmpty()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        // Clears a previous touch pause so the new ad set can rotate again.
        userInteracting = false
        startRotation()
        AdViewFactory.bind(this)
    }

    fun stopRotation() {
        if (!rotating) return
        removeCallbacks(rotateRunnable)
        rotating = false
    }

    /**
     * Clearing the logged ids lets the new item set report impressions again; a null list leaves
     * the adapter's items unchanged.
     */
    fun setItems(items: List<AdapterItem>?) {
        loggedAdIds.clear()
        items?.run { adapter.setItems(this) }
    }

    /**
     * Presents the real items as an endless virtual list, listens for scroll changes of each
     * attached page's view tree, and defers to adapterHelper for holders when one is set.
     */
    private inner class AdAdapter(val items: MutableList<AdapterItem> = mutableListOf()) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), ViewTreeObserver.OnScrollChangedListener {
        /**
         * Maps the virtual index to a real item and throws unless both the holder and the item are
         * the default resolvable types.
         */
        private fun bindDefault(holder: RecyclerView.ViewHolder, index: Int) {
            require(holder is AdViewHolder) { "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)" }
            val wrapper = items[position(index)]
            val resolvable = wrapper as? ResolvableAdItem
                ?: error("You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)")
            holder.bind(resolvable.wrapper)
        }

        val currentPosition: Int
            get() = position(viewPager.currentItem)

        /**
         * Returns -1 for an empty list, which scheduleRotation treats as no rotation; otherwise
         * the current real item's refreshMillis. A non-resolvable item throws.
         */
        val refreshInterval: Long
            get() {
                val p = if (items.isEmpty()) 0 else currentPosition
                return if (items.isEmpty() || p >= items.size) {
                    -1L
                } else {
                    val wrapper = items[p]
                    val resolvable = wrapper as? ResolvableAdItem
                        ?: error("You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)")
                    resolvable.wrapper.data.refreshMillis
                }
            }

        @Keep
        internal fun getRealItemCount(): Int = items.size.coerceAtMost(10)

        fun setItems(items: List<AdapterItem>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
            tabIndicator.setupWithPager(viewPager, ::getRealItemCount)
            // Swiping is enabled only with more than two real items; one or two items move only by
            // rotation.
            viewPager.isUserInputEnabled = this@CarouselCollectionAdView.adapter.getRealItemCount() > 2
            if (getRealItemCount() > 0) {
                // Start in the middle of the virtual range so the carousel can loop both ways
                val start = Int.MAX_VALUE / getRealItemCount() / 2 * getRealItemCount()
                viewPager.setCurrentItem(start, false)
            }
        }

        /**
         * Reports an impression once at least half of the carousel's height is on screen.
         */
        override fun onScrollChanged() {
            // Falls out early when the list is empty, the carousel is under half visible, the
            // current item is not resolvable, or its id was already logged.
            when {
                items.isEmpty() -> return
                !isViewVisibleEnough(this@CarouselCollectionAdView) -> return
                else -> items[currentPosition]
            }.run {
                this as? ResolvableAdItem ?: return
            }.run {
                val id = wrapper.ad.content.id
                if (loggedAdIds.contains(id)) return
                loggedAdIds.add(id)
                _adLoggingDelegate?.logImpression(
                    id = wrapper.data.label ?: "",
                    adId = id,
                    adType = wrapper.ad.format,
                    provider = wrapper.ad.content.type,
                    position = currentPosition,
                    inRotation = rotating,
                )
            }
        }

        /**
         * Without an adapterHelper, the default holder is built from the view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = adapterHelper?.run {
            createViewHolder(parent, viewType)
        } ?: createDefaultViewHolder(parent, viewType)

        private fun createDefaultViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            VT_RESOLVABLE -> FrameLayout(parent.context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }.let { AdViewHolder(it) }

            else -> throw IllegalArgumentException("You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)")
        }

        /**
         * Virtual position modulo the real count: 1073741825 with 3 items is real item 2. Callers
         * must ensure the list is non-empty, since a zero count would divide by zero.
         */
        fun position(position: Int) = position % getRealItemCount()

        // Reports a virtually endless item count so the pager can keep looping
        override fun getItemCount() = if (getRealItemCount() > 0) Int.MAX_VALUE else 0

        /**
         * Each virtual position gets its own stable id, matching setHasStableIds in init.
         */
        override fun getItemId(position: Int) = position.toLong()

        /**
         * Every page reports the same type, so the default path always builds a FrameLayout
         * holder.
         */
        override fun getItemViewType(position: Int) = VT_RESOLVABLE

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Receives the virtual position; without an adapterHelper, bindDefault maps it to a
            // real item.
            adapterHelper?.bind(holder, position, items) ?: bindDefault(holder, position)
        }

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            // Routes touches on each page to onTouch, so touching a card pauses rotation;
            // onViewDetachedFromWindow undoes both registrations.
            holder.itemView.setOnTouchListener(this@CarouselCollectionAdView)
            holder.itemView.viewTreeObserver.addOnScrollChangedListener(this)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnTouchListener(null)
            holder.itemView.viewTreeObserver.removeOnScrollChangedListener(this)
            super.onViewDetachedFromWindow(holder)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            // Lets a custom helper release resources held by its own holders.
            adapterHelper?.onViewRecycled(holder)
        }

        init {
            setHasStableIds(true)
        }

        inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private fun bindAd(wrapper: ResolvableAd<AdCardData>) {
                // The page's root is the FrameLayout that createDefaultViewHolder builds; the ad
                // view is added into it.
                itemView.run { this as FrameLayout }.run view@{
                    // Until the pager has a width, the ad cannot be sized. A one-shot layout
                    // listener removes itself and retries once layout happens.
                    when (viewPager.width == 0) {
                        true -> viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int,
                            ) {
                                view.removeOnLayoutChangeListener(this)
                                bindAd(wrapper)
                            }
                        })

                        else -> with(viewPager) {
                            // Sizes by the pager's content width: 1080px with 24px padding each
                            // side gives 1032px, from which the card data derives the ad's width
                            // and height.
                            val width = width - paddingStart - paddingEnd
                            val height = wrapper.data.heightFor(width.toFloat()).toInt()
                            val adWidth = wrapper.data.widthFor(width.toFloat()).toInt()
                            val adView = AdViewFactory.build(
                                ad = wrapper.ad,
                                context = this@view.context,
                                zoneId = ZoneId.of("America/Los_Angeles"),
                                viewWidth = width,
                                isPreview = false,
                                delegate = adLoggingDelegate,
                            )
                            AdViewFactory.size(view = adView, height = height, width = adWidth)
                            this@view.addView(adView)
                            // Touches on the built ad also go to onTouch, so interacting with the
                            // ad pauses rotation.
                            adView.setOnTouchListener(this@CarouselCollectionAdView)
                        }
                    }
                }
            }

            /**
             * Clears the previous ad first, because holders are reused across virtual positions
             * and would otherwise stack views.
             */
            fun bind(wrapper: ResolvableAd<AdCardData>) {
                val container = itemView
                check(container is FrameLayout) { "A FrameLayout container is required" }
                container.removeAllViews()
                bindAd(wrapper)
            }
        }
    }

    companion object {
        /**
         * The only view type the adapter reports, accepted by createDefaultViewHolder.
         */
        private const val VT_RESOLVABLE = 585
    }
}
