/*
 * An error banner view that inflates its layout into itself and switches between a counted message
 * and an internet-error message. Each of the two sets the title, the subtitle visibility and the
 * icon.
 */
package com.caltano.framework.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ErrorBannerBinding
import extensions.ContextColors
import extensions.hide
import extensions.show

public class ErrorBanner(
  context: Context,
  attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

  private val binding = ErrorBannerBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Set to 0 by showMessage and to 1 by setInternetError.
   */
  private var errorType = 0

  init {
    setBackgroundColor(ContextColors.color(
      context,
      R.color.error_banner_background
    ))
  }

  public fun showMessage(count: Int, singular: Int, plural: Int): Unit = with(binding) {
    // A count of exactly 1 uses the singular string. Any other count, including 0, formats the
    // plural string with the count, so 3 fills it with 3.
    title.text = if (count == 1) {
      context.getString(singular)
    } else {
      context.getString(plural, count)
    }
    collapsingToolbarErrorBannerSubtitle.hide()
    image.setImageDrawable(
      ContextColors.drawable(
      context,
      R.drawable.ic_error
    ))
    errorType = 0
  }

  public fun setInternetError(isBanner: Boolean = true): Unit = with(binding) {
    title.text = context.getString(R.string.internet_error_title)
    // The subtitle is shown only in banner mode, but its text is set either way.
    if (isBanner) {
      collapsingToolbarErrorBannerSubtitle.show()
    } else {
      collapsingToolbarErrorBannerSubtitle.hide()
    }
    collapsingToolbarErrorBannerSubtitle.text = collapsingToolbarErrorBannerSubtitle.context.getString(
      R.string.internet_error_message
    )
    image.setImageDrawable(
      ContextColors.drawable(
      context,
      R.drawable.ic_internet_error
    ))
    errorType = 1
  }
}
