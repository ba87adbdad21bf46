/*
 * A vertical LinearLayout that, while being built, reads a default and a negative color and icon
 * from its XML attributes, falling back to theme-resolved color resources for the two colors.
 * Either color can later be replaced from a color resource, which also requests a redraw.
 */
package com.caltano.feature.identity.ui.android

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import resources.ColorIds
import resources.StyleableIds
import dm.getDrawable
import ui.ContextColors

class SwiftlyIdentityPasswordValidatorLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) :
  LinearLayout(context, attrs, defStyleAttr) {

  @ColorInt private var defaultColor: Int = 0
  @ColorInt private var negativeColor: Int = 0
  private var defaultIcon: Drawable? = null
  private var negativeIcon: Drawable? = null

  init {
    val attributes =
      context.theme.obtainStyledAttributes(attrs, StyleableIds.passwordValidator, 0, 0)
    // The try/finally ensures the TypedArray is recycled even if a lookup throws, and nothing may
    // read it after recycle().
    try {
      defaultColor =
        attributes.getColor(
          StyleableIds.passwordValidatorDefaultColor,
          ContextColors.resolveColor(context, ColorIds.passwordValidatorDefault))
      negativeColor =
        attributes.getColor(
          StyleableIds.passwordValidatorNegativeColor,
          ContextColors.resolveColor(context, ColorIds.passwordValidatorNegative))
      defaultIcon =
        getDrawable(attributes, context, StyleableIds.passwordValidatorDefaultIcon, -1)
      negativeIcon =
        getDrawable(attributes, context, StyleableIds.passwordValidatorNegativeIcon, -1)
    } finally {
      attributes.recycle()
    }
    // Set after super() has already read the XML attributes, so this always overrides any
    // orientation given in layout XML.
    orientation = VERTICAL
  }

  fun setDefaultColor(@ColorRes colorRes: Int) {
    // The resource is resolved once, with the current context, so a later theme change is not
    // picked up until a setter runs again.
    defaultColor = ContextColors.resolveColor(context, colorRes)
    invalidate()
  }

  fun setNegativeColor(@ColorRes colorRes: Int) {
    negativeColor = ContextColors.resolveColor(context, colorRes)
    invalidate()
  }
}
