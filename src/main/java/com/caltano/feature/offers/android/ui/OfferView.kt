package com.caltano.feature.offers.android.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import app.core.media.content.getContent
import com.caltano.framework.image.ImageLoader.load as loadFromUrl
import lh.Offer
import app.core.offers.model.decorations
import app.core.offers.model.events
import app.core.offers.model.expirationDate
import app.core.offers.model.usageCount
import app.core.offers.model.isLoading
import lh.dominantDecoration as primaryDecoration
import extensions.getColorCompat as getColorByRes
import app.core.ui.extensions.getDefaultLocale
import app.core.ui.extensions.getThemeLocale
import viewutil.hide
import app.core.ui.extensions.isVisible
import viewutil.show
import ui.setOnDebouncedClickListener as touchTracked
import coil.request.ImageRequest
import coil.request.ImageResult
import com.google.android.material.card.MaterialCardView
import com.familydollar.R
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Offer card view.
 */
class OfferView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives interaction events from offer card.
     */
    interface OfferInteractionListener {
        /**
         * Triggered when offer card is clicked.
         *
         * @param state offer state.
         * @param id offer ID.
         * @param offer optional offer instance.
         */
        fun onCardClick(@OfferState state: Int, id: String, offer: Offer?)

        /**
         * Triggered when offer CTA is clicked.
         *
         * @param state current offer state.
         * @param id offer ID.
         * @param offer optional offer instance.
         */
        fun onCtaClick(@OfferState state: Int, id: String, offer: Offer?)
    }

    // Motion layout state to apply once the running transition completes
    private var pendingState: Int? = null
    // True between the transition's start and completion callbacks. While it is set, transitionTo
    // parks the requested motion state in pendingState.
    internal var transitioning = false

    /**
     * Applies view mode: description line count and card height.
     */
    private fun applyMode(@OfferMode mode: Int) {
        // Early exit if mode hasn't changed
        if (this.mode == mode) return

        // Check if mode is expanded (modes 2 and 3)
        val expandedOld = (this.mode == 3) || (this.mode == 2)
        // Modes 2 and 3 count as expanded, and 0 and 1 as collapsed. Moving between 0 and 1, or
        // between 2 and 3, only stores the mode and leaves description lines and card height
        // untouched.
        val expandedNew = (mode == 3) || (mode == 2)

        // Store current mode
        this.mode = mode

        // Skip mode change if no ui changes are necessary
        if (expandedOld == expandedNew) return

        // Change looks
        val res = resources
        val maxLines = if (expandedNew) {
            // expanded
            res.getInteger(R.integer.swiftly_offers_description_max_lines_expanded)
        } else {
            res.getInteger(R.integer.swiftly_offers_description_max_lines_collapsed)
        }
        offerDescriptionText.maxLines = maxLines

        // Update card height
        if (expandedNew) {
            val expanded = res.getDimensionPixelSize(R.dimen.swiftly_offers_card_height_expanded)
            // An expanded card is pinned: its height and minimum height are both the expanded
            // dimension.
            cardView.layoutParams.height = expanded
            cardView.minimumHeight = expanded
        } else {
            val collapsed = res.getDimensionPixelSize(R.dimen.swiftly_offers_card_height_collapsed)
            // A collapsed card wraps its content but never shrinks below the collapsed dimension.
            cardView.layoutParams.height = LayoutParams.WRAP_CONTENT
            cardView.minimumHeight = collapsed
        }
    }

    /**
     * Updates and applies internal text and view states based on currently set offer state.
     */
    private fun updateStateViews() {
        // States 3, 4 and 5 (see isSolidState) get a solid dashed line and the solid stroke color.
        // All other states get the default stroke.
        dashedLine.setSolid(isSolidState(state))
        if (isSolidState(state)) {
            cardView.setStrokeColor(context.getColorByRes(R.color.swiftly_offers_stroke_solid))
        } else {
            cardView.setStrokeColor(context.getColorByRes(R.color.swiftly_offers_stroke_default))
        }

        // Show and hide CTA image
        if (state == 0 || state == 5 || state == 4) {
            if (offerCTA.isVisible()) offerCTA.hide()
        } else {
            if (!offerCTA.isVisible()) offerCTA.show()
            // Only states 1, 2, 3 and 6 have a CTA drawable. Any state other than these and 0, 4,
            // 5 throws IllegalStateException, so a new state value needs a branch here.
            val stateRes = when (state) {
                1 -> R.drawable.swiftly_offers_cta_state_1
                2 -> R.drawable.swiftly_offers_cta_state_2
                3 -> R.drawable.swiftly_offers_cta_state_3
                6 -> R.drawable.swiftly_offers_cta_state_6
                else -> throw IllegalStateException("unknown state: $state")
            }

            // Obtain and start the drawable
            val drawable = AppCompatResources.getDrawable(context, stateRes)
            offerCTA.setImageDrawable(drawable)
            // An AnimationDrawable stays on its first frame until started.
            if (drawable is android.graphics.drawable.AnimationDrawable) {
                drawable.start()
            }
        }
    }

    internal val cardView: MaterialCardView
    internal val motionLayout: MotionLayout
    internal val decoratorText: TextView
    internal val offerImage: ImageView
    internal val brandText: TextView
    internal val valueDescriptionText: TextView
    internal val offerDescriptionText: TextView
    internal val expRedeemedText: TextView
    internal val offerCTA: ImageView
    internal val dashedLine: DashedLineView

    var offer: Offer? = null
        private set

    /**
     * View mode; controls description line count, card height and motion layout state.
     */
    var mode: Int = 0
        private set

    /**
     * Decorator state. Offer view can display various promotional states which are displayed
     * over the offer block.
     */
    var decorator: Int = 0
        private set

    /**
     * Offer state; controls CTA image, card stroke and motion layout state.
     */
    var state: Int = 0
        private set

    /**
     * Sets the offer expiration date. Displayed if required by offer state.
     *
     * @param value date to set.
     */
    var date: OffsetDateTime? = null
        set(value) {
            if (field == value) {
                return
            }

            field = value
            updateExpiryText()
        }

    /**
     * Timezone ID used for date text.
     */
    private var zoneId = ZoneId.of("America/Los_Angeles")

    /**
     * Current offer ID, used for view recycling logic.
     */
    var offerId: String = ""
        private set

    /**
     * Currently loaded offer image URL.
     */
    var imageUrl: String = ""
        private set

    /**
     * Listener that gets notified of offer interactions like click and cta interaction.
     */
    var interactionListener: OfferInteractionListener? = null

    /**
     * Offer brand name.
     */
    var brand: String
        get() = this.brandText.text?.toString() ?: ""
        set(value) = this.brandText.setText(value)

    /**
     * Value description.
     */
    var valueDescription: String
        get() = this.valueDescriptionText.text?.toString() ?: ""
        set(value) = this.valueDescriptionText.setText(value)

    /**
     * Offer description.
     */
    var offerDescription: String
        get() = this.offerDescriptionText.text?.toString() ?: ""
        set(value) = this.offerDescriptionText.setText(value)

    /**
     * Updates expiration or redemption text based on offer state and date.
     */
    private fun updateExpiryText() {
        // Local copy so the null check can smart-cast. A mutable property with a custom setter
        // cannot be smart-cast.
        val date: OffsetDateTime? = this.date

        if (date != null) {
            // States 4 and 5 have their own strings and every other state shares the default. Each
            // string takes the formatted date as its argument.
            val expirationRes = when (state) {
                4 ->
                    R.string.swiftly_offers_offer_exp_redeemed_4
                5 ->
                    R.string.swiftly_offers_offer_exp_redeemed_5
                else ->
                    R.string.swiftly_offers_offer_exp_redeemed_default
            }
            // The instant is shown in a fixed zone rather than the device zone. Near midnight in
            // UTC, the displayed day can differ from the UTC day.
            val zonedDate = date.atZoneSameInstant(zoneId)

            // Month and day only, no year, each zero-padded to two digits.
            val pattern = "MM/dd"
            val formatted = DateTimeFormatter.ofPattern(pattern).format(zonedDate)
            expRedeemedText.text = context.getString(expirationRes, formatted)
        } else {
            expRedeemedText.text = ""
        }
    }

    /**
     * Prepares and applies state from backend offer response.
     *
     * @param offer backed offer instance to base state from.
     * @param mode view mode. Mode can only be applied externally and doesn't change state.
     * @param state current (new) view state.
     */
    fun bindOffer(
        offer: Offer,
        // Mode 0 moves to 1, mode 2 moves to 3
        @OfferMode mode: Int = when (this.mode) {
            // Default arguments are evaluated per call against the current mode. A first bind
            // moves mode 0 to 1 and mode 2 to 3, while 1, 3 and any other value stay as they are.
            0 -> 1
            2 -> 3
            else -> this.mode
        },
        @OfferState state: Int = this.state
    ) {
        // Resolve offer decorator
        val decorator = offer.getDecoratorCode()

        // Loading offers use state 5
        val targetState = if (offer.isLoading()) 5 else state

        // A missing usage count becomes 0 in the multiuse decorator text.
        val uses = offer.usageCount ?: 0

        // State is applied before date is assigned, so when the date changes, the expiry text is
        // built from the new state.
        applyState(decorator, mode, targetState, uses, animate = false)

        // Lookup offer content and assign
        val offerContent = offer.getContent("Detail", context.getThemeLocale(), context.getDefaultLocale())

        // With no "Detail" content, an empty URL and empty alt text are passed.
        loadImage(offerContent?.imageUrl ?: "", offerContent?.altText ?: "")

        this.brand = offer.brand
        this.valueDescription = offer.valueDescription
        this.offerDescription = offer.description

        // Resolve the date to display
        this.date = if (offer.isLoading()) {
            // Loading offers always show the expiration date, whatever their events say.
            offer.expirationDate
        } else {
            val events = offer.events
            // Only an explicit true counts as redeemed. A null event list or flag falls through to
            // the expiration date.
            if (events?.isRedeemed == true) {
                // Redeemed offers show the date of the redemption event
                val redeemedEvent = events.items?.firstOrNull { it.type == "REDEEMED" }

                // No redemption event found - use expiration instead.
                redeemedEvent?.date ?: offer.expirationDate
            } else {
                offer.expirationDate
            }
        }
        // Offer and ID are stored last. The card and CTA click listeners pass these values, so
        // clicks reflect the most recent bind.
        this.offer = offer
        this.offerId = offer.id
    }

    /**
     * Loads image from provided URL and assign content description.
     *
     * @param url image to load.
     * @param altText image content description.
     */
    fun loadImage(url: String, altText: String) {
        // The URL is recorded before loading starts, whether or not the load succeeds.
        this.imageUrl = url
        offerImage.loadFromUrl(url) {
            error(R.drawable.swiftly_offers_cta_state_6)
            fallback(ColorDrawable(Color.TRANSPARENT))
            crossfade(100)

            listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                }

                override fun onCancel(request: ImageRequest) {
                }

                override fun onError(request: ImageRequest, throwable: Throwable) {
                }

                // The content description changes only on success. After a failed load, the
                // previous description remains.
                override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {
                    // Assign image content description
                    offerImage.contentDescription = altText
                }
            })
        }
    }

    /**
     * Applies decorator, mode and offer state to the view.
     *
     * @param decorator decoration state.
     * @param mode view mode.
     * @param nextState requested offer state.
     * @param uses number inserted into the multiuse decorator text.
     * @param animate if true, the motion layout state is applied right away.
     */
    fun applyState(
        @OfferDecorator decorator: Int = this.decorator,
        @OfferMode mode: Int = this.mode,
        @OfferState nextState: Int = this.state,
        uses: Int = 0,
        animate: Boolean = false
    ) {
        // Early exit if nothing has changed
        if (this.decorator == decorator && this.mode == mode && this.state == nextState) {
            // uses is not compared here. A change in uses alone does not refresh the multiuse
            // decorator text.
            return
        }

        // Apply decorator styles
        this.decorator = decorator
        // A decorator outside 1–13 gets a transparent tint and empty text.
        val decoratorColor = getDecoratorColor(this.decorator)
        ViewCompat.setBackgroundTintList(
            decoratorText,
            AppCompatResources.getColorStateList(decoratorText.context, decoratorColor)
        )
        var text = decoratorText.context.getDecoratorText(this.decorator)
        // Multiuse decorator (12) shows the number of uses
        if (this.decorator == 12) {
            // The multiuse string is a format string taking uses as an integer, so uses = 3 fills
            // in 3.
            text = String.format(text, uses)
        }
        decoratorText.text = text

        // Apply view mode to the card
        applyMode(mode)

        // Hold on the state as cache value
        this.state = nextState

        // Apply the state
        updateStateViews()
        updateExpiryText()

        // Transition between current -> target state
        transitionTo(getLayoutId(this.mode, decorator, state), animate)
    }

    /**
     * Moves the motion layout to the given state.
     *
     * @param newState motion layout state ID.
     * @param animate if true, the state is applied right away with full progress.
     */
    private fun transitionTo(@IdRes newState: Int, animate: Boolean) {
        // Dropping any pending state keeps a running transition's completion callback from
        // replacing the state requested here.
        if (animate) {
            pendingState = null
            motionLayout.setInterpolatedProgress(1f)
            motionLayout.transitionToState(newState)
            motionLayout.setInterpolatedProgress(1f)
        }

        // The state is reapplied from onTransitionCompleted once the running transition ends.
        if (this.transitioning) {
            // Apply the state once the running transition completes
            pendingState = newState
        }

        // Apply the state on post if the layout is not there yet
        if (motionLayout.currentState != newState) {
            // Deferred to the view's message queue. The check uses currentState at call time, so
            // an already matching state schedules nothing.
            post { motionLayout.transitionToState(newState) }
        }
    }

    // Views must be resolved before applyState and loadImage run below, since both write to them.
    init {
        // Inflate this container
        LayoutInflater.from(context).inflate(R.layout.swiftly_offers_offer, this, true)

        // Resolve first level views:
        // - Card view
        // - Motion layout
        this.cardView = requireViewById(R.id.swiftlyOffersOfferCard)
        // The listener is read at click time. With no listener set, clicks are ignored.
        cardView.touchTracked { interactionListener?.onCardClick(state, offerId, offer) }

        // Track motion layout transitions so a pending state can be applied once they end
        this.motionLayout = requireViewById(R.id.swiftlyOffersOfferViewContent)
        motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(
                p0: MotionLayout,
                p1: Int,
                p2: Boolean,
                p3: Float
            ) {
            }

            override fun onTransitionChange(
                p0: MotionLayout,
                p1: Int,
                p2: Int,
                p3: Float
            ) {
            }

            override fun onTransitionStarted(
                p0: MotionLayout,
                p1: Int,
                p2: Int
            ) {
                this@OfferView.transitioning = true
            }

            // Clears transitioning, then applies the parked state unless it is null, 0 (what
            // getLayoutId returns for an unknown mode) or already current.
            override fun onTransitionCompleted(
                p0: MotionLayout,
                p1: Int
            ) {
                // The transition has finished
                this@OfferView.transitioning = false

                // If the state is pending, apply it quietly (no matter the state)
                val newState = pendingState

                // Clear pending state
                pendingState = null

                // If the state could not be found - return
                if (newState == null || newState == 0 || newState == motionLayout.currentState) {
                    // State not found or unchanged - everything is in place
                    return
                }

                // Apply the pending state
                motionLayout.transitionToState(newState)
            }
        })

        // Obtain first / second level views
        this.decoratorText = motionLayout.requireViewById(R.id.swiftlyOffersOfferDecorator)
        this.offerImage = motionLayout.requireViewById(R.id.swiftlyOffersOfferImage)
        this.brandText = motionLayout.requireViewById(R.id.swiftlyOffersOfferBrand)
        this.valueDescriptionText = motionLayout.requireViewById(R.id.swiftlyOffersOfferValue)
        this.offerDescriptionText = motionLayout.requireViewById(R.id.swiftlyOffersOfferDescription)
        this.expRedeemedText = motionLayout.requireViewById(R.id.swiftlyOffersOfferExpText)
        this.offerCTA = motionLayout.requireViewById(R.id.swiftlyOffersOfferCTA)
        offerCTA.touchTracked { interactionListener?.onCtaClick(state, offerId, offer) }

        this.dashedLine = motionLayout.requireViewById(R.id.swiftlyOffersOfferDashedLine)

        // Resolve attributes after initializing card
        val attrs = context.theme.obtainStyledAttributes(attrs, R.styleable.OfferView, 0, 0)

        // Default offer ID
        this.offerId = attrs.getString(R.styleable.OfferView_offerId) ?: ""

        // Resolve decorator, mode and state
        applyState(
            attrs.getInt(R.styleable.OfferView_decorator, 0),
            attrs.getInt(R.styleable.OfferView_mode, 0),
            attrs.getInt(R.styleable.OfferView_state, 0),
            animate = true
        )

        // Load offer image
        loadImage(
            attrs.getString(R.styleable.OfferView_imageUrl) ?: "",
            attrs.getString(R.styleable.OfferView_altText) ?: ""
        )

        // Apply offer text
        brand = attrs.getString(R.styleable.OfferView_brand) ?: ""
        valueDescription = attrs.getString(R.styleable.OfferView_valueDescription) ?: ""
        offerDescription = attrs.getString(R.styleable.OfferView_offerDescription) ?: ""

        // Set the expiration or redeem date
        attrs.getString(R.styleable.OfferView_date)?.let {
            // A malformed date attribute makes OffsetDateTime.parse throw DateTimeParseException
            // during construction.
            date = OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        }

        // Recycle attrs
        attrs.recycle()
    }

    companion object {
        /**
         * Checks whether the offer state uses the solid card style.
         *
         * @param viewState view state.
         * @return true for offer states 3, 4 and 5.
         */
        fun isSolidState(@OfferState viewState: Int): Boolean {
            // These are the states treated as solid by both the card styling and the layout
            // lookup.
            return viewState == 3 || viewState == 4 || viewState == 5
        }

        /**
         * Translates offer model and view states to UI layout state screen.
         *
         * @param mode view mode.
         * @param decorator decorator.
         * @param state offer state.
         * @return motion layout ID for view state transition.
         */
        fun getLayoutId(@OfferMode mode: Int, @OfferDecorator decorator: Int, @OfferState state: Int): Int {
            // Mode 0 ignores decorator and state, and mode 2 has a single layout for every state.
            // An unknown mode returns 0, which the transition completion handler treats as no
            // state.
            return when (mode) {

                0 -> R.id.swiftlyOffersStateDefault

                1 -> {
                    // Decorator 0 means no decorator. Any non-zero value, including unknown ones,
                    // uses the decorated layout.
                    if (decorator == 0) {
                        // Plain offer
                        if (isSolidState(state)) {
                            R.id.swiftlyOffersStateOneSolidPlain
                        } else {
                            R.id.swiftlyOffersStateOneOutlinePlain
                        }
                    } else {
                        // Decorated offer
                        if (isSolidState(state)) {
                            R.id.swiftlyOffersStateOneSolidDecorated
                        } else {
                            R.id.swiftlyOffersStateOneOutlineDecorated
                        }
                    }
                }

                2 -> {
                    // Merge outline and solid - differences are handled by text colors
                    R.id.swiftlyOffersStateTwo
                }

                3 -> {
                    if (isSolidState(state)) {
                        R.id.swiftlyOffersStateThreeSolid
                    } else {
                        R.id.swiftlyOffersStateThreeOutline
                    }
                }

                // Default layout fallback - unknown mode
                else -> 0
            }
        }

        /**
         * Resolves one of decorator colors to res ID.
         *
         * @param decorator one of decorator types.
         */
        fun getDecoratorColor(@OfferDecorator decorator: Int): Int {
            // Codes 1–13 each have a color, and anything else is transparent.
            when (decorator) {
                1 -> return R.color.swiftly_offers_decorator_color_1
                2 -> return R.color.swiftly_offers_decorator_color_2
                3 -> return R.color.swiftly_offers_decorator_color_3
                4 -> return R.color.swiftly_offers_decorator_color_4
                5 -> return R.color.swiftly_offers_decorator_color_5
                6 -> return R.color.swiftly_offers_decorator_color_6
                7 -> return R.color.swiftly_offers_decorator_color_7
                8 -> return R.color.swiftly_offers_decorator_color_8
                9 -> return R.color.swiftly_offers_decorator_color_9
                10 -> return R.color.swiftly_offers_decorator_color_10
                11 -> return R.color.swiftly_offers_decorator_color_11
                12 -> return R.color.swiftly_offers_decorator_color_12
                13 -> return R.color.swiftly_offers_decorator_color_13
                else -> return android.R.color.transparent
            }
        }

        /**
         * Resolves decorator code to decorator text.
         *
         * @param decorator one of decorator types.
         */
        fun Context.getDecoratorText(@OfferDecorator decorator: Int): String {
            // Decorator 12 returns the raw format string; applyState fills in the use count.
            when (decorator) {
                1 -> return getString(R.string.swiftly_offers_offer_decoration_expires_today)
                2 -> return getString(R.string.swiftly_offers_offer_decoration_expires_2_days)
                3 -> return getString(R.string.swiftly_offers_offer_decoration_expires_3_days)
                4 -> return getString(R.string.swiftly_offers_offer_decoration_expires_soon)
                5 -> return getString(R.string.swiftly_offers_offer_decoration_expires_this_week)
                6 -> return getString(R.string.swiftly_offers_offer_decoration_expired)
                7 -> return getString(R.string.swiftly_offers_offer_decoration_new)
                8 -> return getString(R.string.swiftly_offers_offer_decoration_featured)
                9 -> return getString(R.string.swiftly_offers_offer_decoration_exclusive)
                10 -> return getString(R.string.swiftly_offers_offer_decoration_redeemed)
                11 -> return getString(R.string.swiftly_offers_offer_decoration_app_only)
                12 -> return getString(R.string.swiftly_offers_offer_decoration_multiuse_format)
                13 -> return getString(R.string.swiftly_offers_offer_decoration_custom)
                else -> return ""
            }
        }

        /**
         * Resolves decorator style based on offer data.
         */
        fun Offer.getDecoratorCode(): Int {
            // Only codes 0 and 4, 6–13 come from this mapping. Codes 1, 2, 3 and 5 are reachable
            // only through the styled attribute or applyState. An unrecognized type becomes 0.
            return when (primaryDecoration(decorations).type) {
                "Expiring" -> 4
                "Redeemed" -> 10
                "Exclusive" -> 9
                "Featured" -> 8
                "New" -> 7
                "Expired" -> 6
                "AppOnly" -> 11
                "MultipleRedemptionsAllowed" -> 12
                "Loyalty" -> 13
                else -> 0
            }
        }
    }
}
