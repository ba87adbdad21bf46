/*
 * Shows one offer's image, value, subtext, description, terms and expiration, all read from intent
 * extras that newIntent writes under matching string keys. onCreate inflates the binding, styles
 * the status bar and hides the see-all and scan parts of the shared offer details layout. It then
 * fills each field whose extra is present and loads the image through the framework ImageLoader
 * with rounded corners. The screen is tracked for analytics only when an offer id was passed.
 */
package com.caltano.fd.smartspin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.familydollar.R
import com.pq.prestoq.databinding.OfferDetailActivityBinding
import base.BaseActivity
import coil.transform.RoundedCornersTransformation
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import shared.core.analytics.trackScreen
import com.caltano.framework.image.ImageLoader as ImageLoading
import com.caltano.framework.image.ImageLoader.load as loadFromUrl
import shared.core.isDarkTheme
import extensions.getColorCompat
import extensions.getDrawableCompat
import viewutil.hide
import shared.core.util.offsetDateTimeOf
import com.analytics.tracking.core.AnalyticsTracker

class SmartSpinOfferDetailActivity : BaseActivity() {

    /**
     * Null until onCreate inflates it; requireBinding throws a NullPointerException if it is
     * called before that.
     */
    private var binding: OfferDetailActivityBinding? = null

    private fun requireBinding(): OfferDetailActivityBinding = binding!!

    /**
     * Up in the toolbar closes this activity instead of navigating to a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfferDetailActivityBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)
        setSupportActionBar(requireBinding().toolbar)
        // 8192 = light status bar (dark icons), only outside dark theme
        window.decorView.systemUiVisibility = if (isDarkTheme(this)) 0 else 8192
        window.statusBarColor = getColorCompat(R.color.swiftly_theme_surface_high)
        val offerDetailsLayout = requireBinding().offerDetails
        // The shared offer details layout also carries decoration, see-all and scan controls,
        // which this screen hides.
        offerDetailsLayout.offerDetailsDecoration.hide()
        offerDetailsLayout.offerDetailsSeeAllCta.hide()
        offerDetailsLayout.offerDetailsDividerAboveScan.hide()
        offerDetailsLayout.offerDetailsScanHeader.hide()
        offerDetailsLayout.offerDetailsScanItemButton.hide()
        requireBinding().backButton.setOnClickListener { onBackPressed() }

        // Without an image url no load is started, so the image view keeps whatever the layout
        // gives it.
        val url = intent.getStringExtra("extra_image_url")
        if (url != null) {
            val placeholder = getDrawableCompat(R.drawable.ic_deals)
            val cornerRadius = resources.getDimension(R.dimen.offer_details_image_corner_radius)
            with(ImageLoading) {
                offerDetailsLayout.offerDetailsImage.loadFromUrl(url) {
                    transformations(RoundedCornersTransformation(cornerRadius))
                    crossfade(true)
                    // If the ic_deals drawable can't be resolved, the placeholder falls back to a
                    // transparent ColorDrawable(0), the same blank that is shown when the load
                    // fails.
                    placeholder(placeholder ?: ColorDrawable(0))
                    error(ColorDrawable(0))
                }
            }
        }

        // Each text extra below overwrites its view only when present; a null leaves the layout's
        // default text in place.
        val valueText = intent.getStringExtra("extra_value_text")
        if (valueText != null) {
            offerDetailsLayout.offerDetailsValue.text = valueText
        }

        val subtext = intent.getStringExtra("extra_subtext")
        if (subtext != null) {
            offerDetailsLayout.offerDetailsSubtext.text = subtext
        }

        val offerDetails = intent.getStringExtra("extra_offer_details")
        if (offerDetails != null) {
            offerDetailsLayout.offerDetailsDescription.text = offerDetails
        }

        val terms = intent.getStringExtra("extra_terms")
        if (terms != null) {
            offerDetailsLayout.offerDetailsTerms.text = terms
        }

        // 0L is the default when the extra is missing and means no expiration, so the expiration
        // line is cleared.
        val expirationUtc = intent.getLongExtra("extra_expiration_utc", 0L)
        offerDetailsLayout.offerDetailsExpiration.text = if (expirationUtc == 0L) {
            ""
        } else {
            // extra_expired only picks the wording; both format strings receive the same MM/dd
            // text.
            val formatRes = when (intent.getBooleanExtra("extra_expired", false)) {
                true -> R.string.offer_details_expired_format
                false -> R.string.offer_details_expires_format
            }
            // The instant is shown as month/day in the America/Los_Angeles zone, which is behind
            // UTC. So an expiration shortly after midnight UTC shows the previous day's date.
            val dateStr = offsetDateTimeOf(expirationUtc)
                .atZoneSameInstant(ZoneId.of("America/Los_Angeles"))
                .format(DateTimeFormatter.ofPattern("MM/dd"))
            getString(formatRes, dateStr)
        }

        // Screen tracking needs the offer id, so it is skipped when the extra is absent.
        val offerId = intent.getStringExtra("extra_offer_id")
        if (offerId != null) {
            AnalyticsTracker.trackScreen(getString(R.string.smart_spin_screen_name), null, offerId)
        }
    }

    companion object IntentFactory {
        /**
         * Builds the intent that onCreate reads. Every text argument is non-null here, so through
         * this factory each text view gets filled, while an expirationUtc of 0 still yields an
         * empty expiration line.
         */
        fun newIntent(
            context: Context,
            imageUrl: String,
            valueText: String,
            subtext: String,
            offerDetails: String,
            terms: String,
            expirationUtc: Long,
            expired: Boolean,
            offerId: String,
            limit: Int
        ): Intent {
            val intent = Intent(context, SmartSpinOfferDetailActivity::class.java)
            intent.putExtra("extra_image_url", imageUrl)
            intent.putExtra("extra_value_text", valueText)
            intent.putExtra("extra_subtext", subtext)
            intent.putExtra("extra_offer_details", offerDetails)
            intent.putExtra("extra_terms", terms)
            intent.putExtra("extra_expired", expired)
            intent.putExtra("extra_expiration_utc", expirationUtc)
            intent.putExtra("extra_limit", limit)
            intent.putExtra("extra_offer_id", offerId)
            return intent
        }
    }
}
