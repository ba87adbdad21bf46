package com.caltano.feature.offers.android.ui

import androidx.annotation.IntDef

/** An offer card's state: 0 plain, 1 clippable, 2 clipping, 3 clipped, 4 redeemed, 5 loading, 6 clip failed. */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3, 4, 5, 6)
annotation class OfferState

/** An offer card's mode: 0 and 1 collapsed, 2 and 3 expanded (0 and 2 before the first bind). */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3)
annotation class OfferMode

/** An offer card's decorator (badge): 0 none, 1–13 one of the decorations. */
@Retention(AnnotationRetention.SOURCE)
annotation class OfferDecorator
