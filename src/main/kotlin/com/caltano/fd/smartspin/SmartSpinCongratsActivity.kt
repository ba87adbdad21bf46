/*
 * Shows the end of a slot-machine spin. With an offer id in the intent, it sets the result, loads
 * the offer and fills in its value and description. It then wires a details button that opens
 * SmartSpinOfferDetailActivity with fields taken from the offer. Without an id it only shows the
 * completion title. disposables ties the offer load to the activity's lifetime. The companion
 * builds both kinds of intent and reads the offer back out of the result.
 */
package com.caltano.fd.smartspin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.caltano.fd.data.offers.OfferDataSource
import com.familydollar.R
import com.pq.prestoq.databinding.ActivitySmartSpinCongratsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.time.OffsetDateTime
import lh.Offer
import org.koin.android.ext.android.inject
import rx.addTo
import viewutil.show

/**
 * The result of the slot machine: the offer one spin won (loaded by its id, "details" opens it in
 * SmartSpinOfferDetailActivity), or, without an offer, the end of the game. Its result (always
 * RESULT_CANCELED, the code the machine maps to "closed") carries the shown offer's id.
 */
class SmartSpinCongratsActivity : BaseActivity() {

    private val offers: OfferDataSource by inject()
    private val disposables = CompositeDisposable()
    /**
     * Assigned in onCreate before any other use.
     */
    private lateinit var binding: ActivitySmartSpinCongratsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmartSpinCongratsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Done only finishes; the caller receives whatever result has been set below, if any.
        binding.smartSpinCongratsDoneButton.setOnClickListener { finish() }
        val offerId = intent.getStringExtra(EXTRA_OFFER_ID)
        // With no offer id no result is set, so the caller gets Android's default canceled result
        // with no data.
        if (offerId == null) {
            binding.smartSpinCongratsTitle.setText(R.string.smart_spin_congrats_completed_title)
            return
        }
        binding.smartSpinCongratsTitle.setText(R.string.smart_spin_congrats_title)
        // Set before the load, so the offer id reaches the caller even if the load fails or the
        // user leaves early.
        setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_OFFER_ID, offerId))
        // No subscribeOn is set here; the result is moved to the main thread before it touches the
        // views.
        offers.offerDetails(offerId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showOffer(it.offer) }, { binding.smartSpinCongratsOfferDescription.setText(R.string.generic_error_message) })
            .addTo(disposables)
    }

    override fun onDestroy() {
        // Disposing stops a late offer load from touching the views after destroy.
        disposables.clear()
        super.onDestroy()
    }

    private fun showOffer(offer: Offer) {
        binding.smartSpinCongratsOfferValue.text = offer.valueText
        binding.smartSpinCongratsOfferDescription.text = offer.shortDescription
        binding.smartSpinCongratsDetailsButton.show()
        binding.smartSpinCongratsDetailsButton.setOnClickListener {
            // A missing or unparseable date gives null, which becomes an expirationUtc of 0 and an
            // expired value of false.
            val expiration = runCatching { OffsetDateTime.parse(offer.expirationDateStr) }.getOrNull()
            // The image is the first density URL of the first image, or empty when there is none;
            // a null redemption limit becomes 0.
            startActivity(
                SmartSpinOfferDetailActivity.newIntent(
                    this,
                    imageUrl = offer.defaultImageList.firstOrNull()?.urlsByDensity?.values?.firstOrNull().orEmpty(),
                    valueText = offer.valueText,
                    subtext = offer.brand,
                    offerDetails = offer.offerDescription,
                    terms = offer.terms,
                    expirationUtc = expiration?.toInstant()?.toEpochMilli() ?: 0L,
                    expired = expiration?.isBefore(OffsetDateTime.now()) ?: false,
                    offerId = offer.id,
                    limit = offer.redemptionLimit ?: 0
                )
            )
        }
    }

    companion object {
        /**
         * The same key serves as the request extra and the result extra, so getOffer reads the id
         * this activity returned.
         */
        private const val EXTRA_OFFER_ID = "extra_offer_id"
        private const val EXTRA_SESSION_ID = "extra_session_id"

        /** The end of the game [sessionId]: no offer. */
        fun createIntent(context: Context, sessionId: String?): Intent =
            Intent(context, SmartSpinCongratsActivity::class.java).putExtra(EXTRA_SESSION_ID, sessionId)

        /** The offer [offerId] won by a spin of the game [sessionId]. */
        fun createSpinResultIntent(context: Context, offerId: String, sessionId: String?): Intent =
            createIntent(context, sessionId).putExtra(EXTRA_OFFER_ID, offerId)

        /** The offer that the screen's result names. */
        fun getOffer(data: Intent): SmartSpinContract.Offer? = data.getStringExtra(EXTRA_OFFER_ID)?.let(SmartSpinContract::Offer)
    }
}
