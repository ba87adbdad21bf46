/*
 * Inflates the small offer card's layout into itself and fills its texts from an Offer on bind. A
 * state number sets the clip button's text, colour and enabled flag. bind picks the first state
 * from whether the shopper has claimed the offer. A tap on the card reports the offer's id and
 * brand to the listener. A tap on the button reports a request for the clipped state.
 */
package com.caltano.framework.ads.android

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.familydollar.R
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import lh.Offer
import lh.expirationDate

/**
 * The small offer card: value, brand, description, expiry (in the given zone) and the clip
 * button. A claimed offer starts clipped; a tap on the button asks for the clipped state.
 */
class SmallOfferListItemView(context: Context) : OfferView(context) {
    private val value: TextView
    private val brand: TextView
    private val description: TextView
    private val expiry: TextView
    private val clip: TextView

    init {
        // attachToRoot is true, so the layout's views become children of this view and the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.small_offer_list_item, this, true)
        value = requireViewById(R.id.smallOfferValue)
        brand = requireViewById(R.id.smallOfferBrand)
        description = requireViewById(R.id.smallOfferDescription)
        expiry = requireViewById(R.id.smallOfferExpiry)
        clip = requireViewById(R.id.smallOfferClip)
        // Both taps do nothing while offer or listener is null, and they read the offer at tap
        // time, so a rebound card reports its new offer.
        setOnClickListener { offer?.let { listener?.onOfferClicked(it.offerId, it.brand) } }
        clip.setOnClickListener { offer?.let { listener?.onOfferStateChanged(it.offerId, STATE_CLIPPED) } }
    }

    override fun bind(offer: Offer, zone: ZoneId) {
        super.bind(offer, zone)
        value.text = offer.valueDescription
        brand.text = offer.brand
        description.text = offer.description
        // Without an expiration date the expiry line is hidden. Otherwise the instant is moved
        // into the given zone before formatting, so the day shown is the day in that zone.
        val expires = offer.expirationDate()
        expiry.text = expires?.let {
            resources.getString(R.string.fd_deals_offer_expires, EXPIRY_FORMAT.format(it.atZoneSameInstant(zone)))
        }
        expiry.visibility = if (expires == null) View.GONE else View.VISIBLE
        // Only a claimed shopper offer starts clipped; an unclaimed offer, or one with no
        // shopperOffer, starts available.
        setStateType(if (offer.shopperOffer?.isClaimed == true) STATE_CLIPPED else STATE_AVAILABLE)
    }

    /**
     * Clipped and loading disable the button so it cannot be tapped again. Error re-enables it
     * with the retry text. Any other value, available included, shows the plain clip button.
     */
    override fun setStateType(state: Int) {
        when (state) {
            STATE_CLIPPED -> {
                clip.setText(R.string.fd_deals_offer_clipped)
                clip.setBackgroundResource(R.color.fd_deals_clipped)
                clip.isEnabled = false
            }
            STATE_LOADING -> {
                clip.setText(R.string.fd_deals_offer_clipping)
                clip.setBackgroundResource(R.color.fd_deals_spinner)
                clip.isEnabled = false
            }
            STATE_ERROR -> {
                clip.setText(R.string.fd_deals_offer_retry)
                clip.setBackgroundResource(R.color.fd_deals_tag_background)
                clip.isEnabled = true
            }
            else -> {
                clip.setText(R.string.fd_deals_offer_clip)
                clip.setBackgroundResource(R.color.fd_deals_clip)
                clip.isEnabled = true
            }
        }
    }

    private companion object {
        // The card states of AllOffersContract (available, clipped, loading, error).
        const val STATE_AVAILABLE = 0
        const val STATE_CLIPPED = 1
        const val STATE_LOADING = 2
        const val STATE_ERROR = 3
        /**
         * Month and day without leading zeros or a year.
         */
        val EXPIRY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("M/d")
    }
}
