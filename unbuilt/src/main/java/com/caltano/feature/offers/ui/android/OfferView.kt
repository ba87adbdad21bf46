/*
 * Renders one offer as a card by turning an Offer into integer decorator, mode and state codes
 * plus image, text and date values. bindOffer passes the codes to applyValues, which stores them
 * and restyles the badge, card height, CTA icon and stroke. It then asks resolveDecorationStyle
 * for a MotionLayout state id and moves there through transitionTo. A transition requested while
 * another is running is parked in pendingState and replayed by the transition listener when the
 * running one completes. The date setter rebuilds the expiry label from the current state, so
 * bindOffer applies the state before it assigns the date.
 */
package com.caltano.feature.offers.ui.android

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import bk.ImageLoaderHolder
import bl.imageLink
import com.google.android.material.card.MaterialCardView
import dm.colorCompat
import dm.displayDensity
import dm.displayWidth
import dm.hide
import dm.isGone
import dm.onClick
import dm.show
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import lh.Offer
import lh.actionDate
import lh.dominantDecoration
import lh.expirationDate
import lh.isEarnPointsOffer

class OfferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The default mode promotes the placeholder modes to their full forms: 0 becomes 1 and 2
     * becomes 3, and any other mode is kept. For example, a compact placeholder in mode 2 is bound
     * in mode 3.
     */
    fun bindOffer(offer: Offer, mode: Int = if (this.mode == 0) 1 else if (this.mode == 2) 3 else this.mode, state: Int = this.state) {
        val decorator = offer.decorationFor()
        // Earn-points offers always use state 5, which hides the CTA, counts as active and labels
        // the date as a redemption start.
        val newState = if (offer.isEarnPointsOffer()) 5 else state
        // A null redemptionLimit becomes 0; applyValues uses the quantity only to fill the
        // multi-use badge text.
        applyValues(decorator, mode, newState, offer.redemptionLimit ?: 0)
        val density = context.displayDensity()
        val link = offer.imageLink(
            "Detail",
            density,
            context.displayWidth()
        )
        // A missing link gives an empty URL, which loadImage still requests if it differs from the
        // last URL.
        val url = link?.url ?: ""
        val contentDescription = link?.contentDescription ?: ""
        loadImage(url, contentDescription)
        brand = offer.brand
        valueDescription = offer.valueDescription
        offerDescription = offer.description
        // Redeemed offers show the redemption date when one is known, otherwise the expiration date
        date = if (offer.isEarnPointsOffer()) {
            offer.expirationDate()
        } else if (offer.userStatus?.isRedeemed == true) {
            // The first action of type REDEEMED supplies the date; if there is none, or its
            // actionDate is null, the expiration date is used.
            val redeemed = offer.userStatus?.actions?.find { it.type == "REDEEMED" }
            redeemed?.let { it.actionDate() }
                ?: offer.expirationDate()
        } else {
            offer.expirationDate()
        }
        // These are stored last, and the click callbacks read them, so a tap reports the most
        // recently bound offer.
        this.offer = offer
        this.offerId = offer.id
    }

    /**
     * Stays null until bindOffer runs; views set up only from XML attributes report a null offer
     * to the listener.
     */
    var offer: Offer? = null
        private set

    /**
     * Both callbacks receive the state code at click time, so the handler can react differently to
     * placeholder, inactive and active cards.
     */
    interface InteractionListener {
        fun onCtaClicked(state: Int, offerId: String, offer: Offer?)
        fun onCardClicked(state: Int, offerId: String, offer: Offer?)
    }

    var interactionListener: InteractionListener? = null

    /**
     * These text properties read back from their TextViews and return an empty string when there
     * is no text, so they always reflect what is on screen.
     */
    var brand: String
        get() = brandText.text?.toString().orEmpty()
        set(value) {
            brandText.text = value
        }

    var valueDescription: String
        get() = valueDescriptionText.text?.toString().orEmpty()
        set(value) {
            valueDescriptionText.text = value
        }

    var offerDescription: String
        get() = offerDescriptionText.text?.toString().orEmpty()
        set(value) {
            offerDescriptionText.text = value
        }

    /**
     * Mode codes as resolveDecorationStyle reads them: 0 placeholder, 1 full, 2 compact
     * placeholder, 3 compact. These three codes change only through applyValues.
     */
    var mode: Int = 0
        private set
    var decorator: Int = 0
        private set
    var state: Int = 0
        private set

    /**
     * Assigning an equal value does nothing, so repeated binds do not rebuild the label; null
     * clears the label.
     */
    var date: OffsetDateTime? = null
        set(value) {
            if (field == value) return
            field = value
            updateExpiryText()
        }
    /**
     * Dates are converted into this fixed zone before formatting, so the day shown does not depend
     * on the device's time zone.
     */
    private val zoneId: ZoneId = ZoneId.of("America/Los_Angeles")
    var offerId = ""
        private set
    /**
     * The last URL handed to the loader, used by loadImage to skip reloading the same image.
     */
    var imageUrl: String = ""
        private set


    // Views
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


    /**
     * The child views are looked up before applyValues runs, because updateState and transitionTo
     * use offerCTA, dashedLine, cardView and motionLayout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.offer_view_alt, this, true)
        cardView = findViewById(R.id.swiftlyOffersOfferCard)
        cardView.onClick {
            interactionListener?.onCardClicked(state, offerId, offer)
        }
        motionLayout = findViewById(R.id.swiftlyOffersOfferViewContent)
        // Tracks whether a transition is running; on completion it replays a parked state id once,
        // unless it is 0 or already current.
        motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) {
                transitioning = true
            }

            override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
                transitioning = false
                pendingState?.let { state ->
                    pendingState = null
                    // resolveDecorationStyle returns 0 for an unknown mode, and that value is
                    // never sent to MotionLayout.
                    if (state != 0 && state != motionLayout.currentState) {
                        motionLayout.transitionToState(state)
                    }
                }
            }

            override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
            override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
        })
        decoratorText = motionLayout.findViewById(R.id.swiftlyOffersOfferDecorator)
        offerImage = motionLayout.findViewById(R.id.swiftlyOffersOfferImage)
        brandText = motionLayout.findViewById(R.id.swiftlyOffersOfferBrand)
        valueDescriptionText = motionLayout.findViewById(R.id.swiftlyOffersOfferValue)
        offerDescriptionText = motionLayout.findViewById(R.id.swiftlyOffersOfferDescription)
        expRedeemedText = motionLayout.findViewById(R.id.swiftlyOffersOfferExpText)
        offerCTA = motionLayout.findViewById(R.id.swiftlyOffersOfferCTA)
        offerCTA.onClick {
            interactionListener?.onCtaClicked(this.state, offerId, this.offer)
        }
        dashedLine = motionLayout.findViewById(R.id.swiftlyOffersOfferDashedLine)
        // Missing attributes default to 0 or empty. Because the stored codes also start at 0,
        // applyValues returns early when all three XML codes are 0. The typed array is recycled
        // once the values are copied out.
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.SwiftlyOffersOfferView, 0 /* defStyleAttr */, 0 /* defStyleRes */)
            .apply {
                // retrieve stored values
                offerId = getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_id).orEmpty()
                applyValues(
                    getInt(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_decorator, 0),
                    getInt(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_mode, 0),
                    getInt(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_state, 0),
                    notifyTransition = true
                )
                loadImage(getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_image_url).orEmpty(), getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_image_content_description).orEmpty())
                brand = getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_brand).orEmpty()
                valueDescription = getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_value).orEmpty()
                offerDescription = getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_description).orEmpty()
                // The date is set only when the attribute is present; a string that does not match
                // ISO_OFFSET_DATE_TIME makes parse throw.
                getString(R.styleable.SwiftlyOffersOfferView_swiftly_offers_offer_date)?.let {
                    // RFC 3339 parse
                    date = OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                }
            }.recycle()
    }


    /**
     * Compares each code with the stored one and returns early when none differ, so a change in
     * quantity alone does not refresh the badge text. Changed codes are stored and applied, and
     * the card then moves to the resolved MotionLayout state. notifyTransition forces an immediate
     * jump instead of only a deferred request.
     */
    fun applyValues(decorator: Int = this.decorator, mode: Int = this.mode, state: Int = this.state, quantity: Int = 0, notifyTransition: Boolean = false) {
        // Avoid re-setting the text strings unless they've changed
        val newDecorator = this.decorator != decorator
        val newMode = this.mode != mode
        val newState = this.state != state

        if (!newDecorator && !newMode && !newState) return

        if (newDecorator) {
            this.decorator = decorator
            val decorationTextColor = decorator.colorForDecoration()
            ViewCompat.setBackgroundTintList(
                decoratorText,
                AppCompatResources.getColorStateList(decoratorText.context, decorationTextColor)
            )
            // The badge text is read through this.decorator, which was updated just above, so it
            // matches the new tint.
            this.decoratorText.text = this.decoratorText.context.run {
                // The multi-use decoration text is a format string filled with the quantity
                val isMultipleRedemption = this@OfferView.decorator == 12
                textForDecoration(this@OfferView.decorator).let { text ->
                    when {
                        // The multi-use text is treated as a format string with the quantity as
                        // its only argument; every other decoration text is used as is.
                        isMultipleRedemption -> String.format(text, quantity)
                        else -> text
                    }
                }
            }
        }
        if (newMode)
            updateMode(mode)
        if (newState)
            updateState(state)
        // This uses the stored values, so codes that did not change still count. For example, mode
        // 1, decorator 12 and state 3 resolve to the decorated active state.
        val resolvedState = resolveDecorationStyle(this.mode, this.decorator, this.state)
        transitionTo(resolvedState, notifyTransition)
    }

    internal var transitioning = false
    private var pendingState: Int? = null
    /**
     * With notifyTransition, interpolated progress is forced to the end before and after the
     * transition request, and any parked state is dropped. During a running transition the id is
     * parked for the completion callback. If the layout is not already at the id, a request is
     * also posted for the next frame.
     */
    private fun transitionTo(resId: Int, notifyTransition: Boolean) {
        if (notifyTransition) {
            pendingState = null
            motionLayout.setInterpolatedProgress(1f)
            motionLayout.transitionToState(resId)
            motionLayout.setInterpolatedProgress(1f)
        }
        if (transitioning) {
            pendingState = resId
        }
        if (motionLayout.currentState != resId) {
            // Defer to next frame
            post { motionLayout.transitionToState(resId) }
        }
    }


    /**
     * The mode is always stored, but the layout changes only when moving between compact (2, 3)
     * and non-compact modes. For example, 2 to 3 changes nothing here, while 1 to 3 switches the
     * card to a fixed compact height and fewer description lines.
     */
    private fun updateMode(mode: Int) {
        val oldMode = this.mode
        val compactPrev = oldMode == 3 || oldMode == 2
        val compact = mode == 3 || mode == 2
        this.mode = mode
        if (compactPrev == compact) return
        this.offerDescriptionText.maxLines = when (compact) {
            true -> this.resources.getInteger(R.integer.offer_card_compact_max_lines)
            false -> this.resources.getInteger(R.integer.offer_card_default_max_lines)
        }
        when (compact) {
            true -> {
                val height = this.resources.getDimensionPixelSize(R.dimen.offer_card_compact_height)
                this.cardView.layoutParams.height = height
                this.cardView.minimumHeight = height
            }
            else -> {
                val height = this.resources.getDimensionPixelSize(R.dimen.offer_card_minimum_height)
                // Non-compact cards wrap their content, with the minimum height as a floor.
                this.cardView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                this.cardView.minimumHeight = height
            }
        }
    }

    /**
     * The state is stored before updateExpiryText, so the label picks its format from the new
     * state.
     */
    private fun updateState(state: Int) {
        this.state = state
        updateExpiryText()
        dashedLine.isSolid = isActiveState(this.state)
        if (isActiveState(this.state)) {
            cardView.strokeColor = context.colorCompat(R.color.offerActiveStrokColor)
        } else {
            cardView.strokeColor = context.colorCompat(R.color.offerViewStrokeColor)
        }

        // States 0, 4 and 5 hide the CTA; the others show it with a state-specific drawable.
        when (state) {
            0,
            5,
            4 -> {
                if (!offerCTA.isGone()) {
                    offerCTA.hide()
                }
            }
            else -> {
                if (offerCTA.isGone()) {
                    offerCTA.show()
                }
                val resId = when (state) {
                    1 -> R.drawable.offer_ripple_selectable_redeem_background
                    2 -> R.drawable.ic_nat_outline_small
                    3 -> R.drawable.ic_nat_fill_small
                    6 -> R.drawable.ic_nat_offer_placeholder
                    else -> throw IllegalStateException("unknown state: $state")
                }
                val drawable = AppCompatResources.getDrawable(
                    context,
                    resId
                )
                this.offerCTA.setImageDrawable(drawable)
                // Animated drawables do not play on their own, so an AnimationDrawable CTA is
                // started explicitly.
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            }
        }
    }

    /**
     * Skips the load when the URL has not changed. On error the placeholder drawable is shown and
     * the content description is left as it was; a successful load sets the new description.
     */
    private fun loadImage(url: String, description: String) {
        if (url != imageUrl) {
            this.imageUrl = url
            ImageLoaderHolder.loadFromUrl(offerImage, url) {
                error(
                    R.drawable.ic_nat_offer_placeholder
                )
                fallback(ColorDrawable(Color.TRANSPARENT))
                crossfade(100)
                listener(onSuccess = { _, _ ->
                    offerImage.contentDescription = description
                })
            }
        }
    }

    /**
     * The label format follows the state: 4 uses the completed format, 5 the redemption-started
     * format, and every other state the expires format. The date is shifted into zoneId and
     * printed as MM/dd, so an instant just after midnight UTC shows the previous day. A null date
     * clears the label.
     */
    private fun updateExpiryText() {
        date?.let { date ->
            val formatRes = when (state) {
                4 -> R.string.completed_date_fmt
                5 -> R.string.redemption_started_fmt
                else -> R.string.expires_date_fmt
            }
            val localDate = date.atZoneSameInstant(zoneId)
            val formattedDate = with(DateTimeFormatter.ofPattern("MM/dd")) {
                format(localDate)
            }
            expRedeemedText.text = context.getString(formatRes, formattedDate)
        } ?: run {
            expRedeemedText.text = ""
        }
    }

    companion object {
        /**
         * Maps the three codes to a MotionLayout state id. Mode 1 splits on whether a decoration
         * exists and whether the state is active, and mode 3 splits only on the active state. For
         * example, mode 3 with state 2 gives the compact inactive id. Unknown modes give 0.
         */
        fun resolveDecorationStyle(mode: Int, decorator: Int, state: Int): Int =
            when (mode) {
                0 -> R.id.swiftlyOffersOfferStatePlaceholder
                1 -> if (decorator == 0) {
                    if (isActiveState(state)) R.id.swiftlyOffersOfferStateActive else R.id.swiftlyOffersOfferStateInactive
                } else {
                    if (isActiveState(state)) R.id.swiftlyOffersOfferStateDecoratedActive else R.id.swiftlyOffersOfferStateDecoratedInactive
                }
                2 -> R.id.swiftlyOffersOfferStateCompactPlaceholder
                3 -> if (isActiveState(state)) R.id.swiftlyOffersOfferStateCompactActive else R.id.swiftlyOffersOfferStateCompactInactive
                else -> 0
            }

        @ColorRes
        fun Int.colorForDecoration(): Int = when (this) {
            1 -> R.color.swiftly_offers_offer_decoration_expires_today
            2 -> R.color.swiftly_offers_offer_decoration_expires_2_days
            3 -> R.color.swiftly_offers_offer_decoration_expires_3_days
            4 -> R.color.swiftly_offers_offer_decoration_expires_soon
            5 -> R.color.swiftly_offers_offer_decoration_expires_this_week
            6 -> R.color.swiftly_offers_offer_decoration_expired
            7 -> R.color.swiftly_offers_offer_decoration_new
            8 -> R.color.swiftly_offers_offer_decoration_featured
            9 -> R.color.swiftly_offers_offer_decoration_exclusive
            10 -> R.color.swiftly_offers_offer_decoration_redeemed
            11 -> R.color.swiftly_offers_offer_decoration_app_only
            12 -> R.color.swiftly_offers_offer_decoration_multiuse
            13 -> R.color.swiftly_offers_offer_decoration_custom
            else -> android.R.color.transparent
        }

        /**
         * This uses the same codes as colorForDecoration; code 12 returns the multi-use format
         * string, and unknown codes return an empty string.
         */
        fun Context.textForDecoration(decoration: Int): String =
            when (decoration) {
                1 -> getString(R.string.swiftly_offers_offer_decoration_expires_today)
                2 -> getString(R.string.swiftly_offers_offer_decoration_expires_2_days)
                3 -> getString(R.string.swiftly_offers_offer_decoration_expires_3_days)
                4 -> getString(R.string.swiftly_offers_offer_decoration_expires_soon)
                5 -> getString(R.string.swiftly_offers_offer_decoration_expires_this_week)
                6 -> getString(R.string.swiftly_offers_offer_decoration_expired)
                7 -> getString(R.string.swiftly_offers_offer_decoration_new)
                8 -> getString(R.string.swiftly_offers_offer_decoration_featured)
                9 -> getString(R.string.swiftly_offers_offer_decoration_exclusive)
                10 -> getString(R.string.swiftly_offers_offer_decoration_redeemed)
                11 -> getString(R.string.swiftly_offers_offer_decoration_app_only)
                12 -> getString(R.string.swiftly_offers_offer_decoration_multiuse_format)
                13 -> getString(R.string.swiftly_offers_offer_decoration_custom)
                else -> {
                    ""
                }
            }

        /**
         * Reduces the offer's dominant decoration type to a badge code. Expiring always maps to 4,
         * so codes 1, 2, 3 and 5 never come from this mapping. An unmatched type gives 0, which
         * selects the undecorated layouts.
         */
        fun Offer.decorationFor(): Int {
            return when (dominantDecoration(earnActions).type) {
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

        /**
         * States 3, 4 and 5 count as active: they get a solid dashed line, the active stroke
         * colour and the active MotionLayout states.
         */
        fun isActiveState(state: Int): Boolean = state == 3 || state == 4 || state == 5
    }
}
