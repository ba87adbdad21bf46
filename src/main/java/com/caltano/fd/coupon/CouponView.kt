/*
 * Renders one coupon card as a ConstraintLayout over an inflated ItemFdCouponBinding. It is filled
 * either from XML attributes at construction or from a CouponItemModel through bind. Property
 * setters write straight into the bound views, and two of them also refresh derived UI: stateType
 * redraws the clip icon, and decorationType redraws the decoration using the current limitCount,
 * so limitCount must be assigned first. Click listeners report couponCode, stateType and itemType
 * as they stand when the click happens, not when the listener was attached.
 */
package com.caltano.fd.coupon

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.familydollar.R
import com.pq.prestoq.databinding.ItemFdCouponBinding
import com.caltano.fd.deals.CouponItemModel
import com.caltano.fd.deals.setDecoration
import com.caltano.framework.image.ImageLoader

import extensions.getDrawableCompat
import ui.setOnDebouncedClickListener as setDebouncedClickListener
import lib.toolkit.util.toOffsetDateTime

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CouponView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Created on first use without locking; it falls back to a transparent drawable when ic_deals
     * cannot be resolved, so the error slot is never null.
     */
    private val errorDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
        context.getDrawableCompat(R.drawable.ic_deals) ?: ColorDrawable(Color.TRANSPARENT)
    }
    private val placeholderDrawable: ColorDrawable by lazy(LazyThreadSafetyMode.NONE) {
        ColorDrawable(Color.TRANSPARENT)
    }
    /**
     * Set only by bind, so it stays empty for a card configured from XML, and clicks on such a
     * card report an empty code.
     */
    private var couponCode: String = ""

    /**
     * The when matches the constant -1, so itemType always starts as "NONE"; any other value only
     * arrives by direct assignment.
     */
    var itemType: String = when (-1) {
        -1 -> "NONE"
        0 -> "FEATURED"
        1 -> "EXCLUSIVE"
        2 -> "NEW"
        3 -> "EXPIRES_SOON"
        4 -> "LIMITED"
        5 -> "REDEEMED"
        6 -> "EXPIRED"
        7 -> "LOYALTY_REWARD"
        8 -> "APP_ONLY"
        else -> "UNKNOWN"
    }

    ////////////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////////////

    private val binding = ItemFdCouponBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A date later than now reads as "expires", otherwise as "expired". The day is taken in
     * America/Los_Angeles, so an instant at 03:00 UTC on 03/15 shows as 03/14. Null clears the
     * text.
     */
    var expirationDate: OffsetDateTime? = null
        set(value) {
            field = value
            binding.couponExpiresDateText.text = value?.let {
                val format = if (it.isAfter(OffsetDateTime.now())) {
                    R.string.coupon_expires_format
                } else {
                    R.string.coupon_expired_format
                }
                val date = it.atZoneSameInstant(ZoneId.of("America/Los_Angeles"))
                    .format(DateTimeFormatter.ofPattern("MM/dd"))
                context.getString(format, date)
            } ?: ""
        }

    /**
     * Writes the same text view as expirationDate, so whichever is set last wins; the day comes
     * from the value's own offset, with no zone conversion.
     */
    var redeemedDate: OffsetDateTime? = null
        set(value) {
            field = value
            binding.couponExpiresDateText.text = value?.let {
                val date = it.format(DateTimeFormatter.ofPattern("MM/dd"))
                resources.getString(R.string.coupon_redeemed_format, date)
            } ?: ""
        }

    var limitCount: Int = 0

    /**
     * Each assignment reruns updateClipIcon, even when the value is unchanged.
     */
    var stateType: Int = 0
        set(value) {
            field = value
            updateClipIcon(value)
        }

    /**
     * Reads limitCount at assignment time, so a later limitCount change does not redraw the
     * decoration.
     */
    var decorationType: Int = -1
        set(value) {
            field = value
            binding.couponDecoration.setDecoration(value, limitCount)
        }

    var brand: String
        get() = binding.couponBrandText.text.toString()
        set(value) {
            binding.couponBrandText.text = value
        }

    var couponImageDrawable: Drawable?
        get() = binding.couponImage.drawable
        set(value) {
            binding.couponImage.setImageDrawable(value)
        }

    var shortDescription: String
        get() = binding.couponShortDescriptionText.text.toString()
        set(value) {
            binding.couponShortDescriptionText.text = value
        }

    var valueText: String
        get() = binding.couponValueText.text.toString()
        set(value) {
            binding.couponValueText.text = value
        }

    ////////////////////////////////////////////////////////////////////////

    //region Attributes

    init {
        // Attributes are read by styleable index; the TypedArray is recycled in finally even if a
        // read throws.
        context.theme.obtainStyledAttributes(
            attrs,
            com.pq.prestoq.R.styleable.CouponView,
            0, 0
        ).apply {
            try {
                // An unparsable expiration falls back to 0
                val expiration = try {
                    // A missing attribute gives null and leaves expirationDate unset; a
                    // non-numeric string is caught and becomes 0.
                    this.getString(4)?.toLong()
                } catch (e: NumberFormatException) {
                    0L
                }
                expiration?.let {
                    expirationDate = it.toOffsetDateTime()
                }
                // A reference that cannot be resolved falls back to ic_deals; a null result keeps
                // the layout's own image.
                val imageDrawable = try {
                    this.getDrawable(1)
                } catch (e: Resources.NotFoundException) {
                    context.getDrawableCompat(R.drawable.ic_deals)
                }
                imageDrawable?.let {
                    couponImageDrawable = it
                }
                // Assigned before decorationType below, since that setter passes limitCount to
                // setDecoration.
                this.getInteger(5, 1).let {
                    limitCount = it
                }
                brand = this.getString(0) ?: ""
                valueText = this.getString(8) ?: ""
                shortDescription = this.getString(7) ?: ""
                stateType = this.getInteger(2, 0)
                decorationType = this.getInteger(3, 0)
            } finally {
                this.recycle()
            }
        }
    }

    //endregion

    ////////////////////////////////////////////////////////////////////////

    //region Methods

    private fun updateClipIcon(stateType: Int) {
        // Icon per state: 0 or any unlisted value shows the call to action, 1 done, 2 an animated
        // loading drawable, 3 error, 5 disabled, and 4 none.
        val clipIcon = binding.couponClipIcon as AppCompatImageView
        val drawable = when (stateType) {
            5 -> clipIcon.context.getDrawableCompat(R.drawable.fd_coupon_clip_disabled)
            1 -> clipIcon.context.getDrawableCompat(R.drawable.fd_coupon_clip_done)
            2 -> AnimatedVectorDrawableCompat.create(clipIcon.context, R.drawable.fd_coupon_clip_loading_animated)
            3 -> clipIcon.context.getDrawableCompat(R.drawable.fd_coupon_clip_error)
            4 -> null
            else -> clipIcon.context.getDrawableCompat(R.drawable.fd_coupon_clip_cta)
        }
        clipIcon.setImageDrawable(drawable)
        // Only the loading drawable is animated, and it is started after being attached to the
        // view.
        if (stateType == 2) (drawable as Animatable2Compat).start()
        // Only states 0 and 3 accept taps, so an error can be retried. For example, 3 is visible
        // and enabled, while 1 is visible but disabled.
        clipIcon.isEnabled = stateType == 0 || stateType == 3
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        clipIcon.visibility = if (stateType == 4) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The default text is formatted with brand, so brand must be set before this is called.
     */
    private fun getActionContentDescription(stateType: Int) = when (stateType) {
        1 -> context.getString(R.string.coupon_action_button_clipped_content_desc)
        5 -> context.getString(R.string.coupon_action_button_add_disable_content_desc)
        2 -> context.getString(R.string.coupon_action_button_loading_content_desc)
        3 -> context.getString(R.string.coupon_action_button_error_content_desc)
        4 -> context.getString(R.string.empty_string)
        else -> context.getString(R.string.coupon_action_button_add_content_desc, brand)
    }

    fun bind(viewModel: CouponItemModel) {
        // Only one of the two dates is shown, and a redeemed date takes precedence over
        // expiration.
        if (viewModel.redeemedDate == null) {
            expirationDate = viewModel.expirationDate
        } else {
            redeemedDate = viewModel.redeemedDate
        }
        // Must precede the decorationType assignment below, whose setter reads it.
        this.limitCount = viewModel.limitCount
        // Clears any image from an earlier bind before the asynchronous load starts.
        couponImageDrawable = null
        with(ImageLoader) {
            binding.couponImage.load(viewModel.imageUrl) {
                crossfade(true)
                placeholder(placeholderDrawable)
                error(errorDrawable)
            }
        }

        this.brand = viewModel.brand
        this.valueText = viewModel.value
        this.shortDescription = viewModel.description
        this.stateType = viewModel.stateType
        this.decorationType = viewModel.decorationType
        couponCode = viewModel.couponCode
        // Runs after brand is assigned, since the default description includes it.
        binding.couponClipIcon.contentDescription = getActionContentDescription(viewModel.stateType)
    }

    /**
     * Calling again replaces the click handlers on both views.
     */
    fun setOnCouponClickListener(listener: CouponClickListener) {
        binding.couponClipIcon.setDebouncedClickListener {
            // couponCode, stateType and itemType are read when the click fires, so later binds are
            // reflected without re-registering.
            listener.onAddAction(couponCode, stateType, itemType)
        }

        binding.couponRoot.setDebouncedClickListener {
            listener.onCouponClick(couponCode, itemType)
        }
    }

    //endregion Methods

    ////////////////////////////////////////////////////////////////////////

    //region interfaces

    interface CouponClickListener {
        fun onCouponClick(couponCode: String, itemType: String?)
        /**
         * itemType defaults to null for other callers; this view always passes its own itemType.
         */
        fun onAddAction(couponCode: String, stateType: Int, itemType: String? = null)
    }

    //endregion
}
