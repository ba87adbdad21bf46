/*
 * Holds one preview row of the deals: its category, its offers and the key of its fallback ad,
 * with MAX_OFFERS as the cap on offers per row.
 */
package com.caltano.framework.data.model

import lh.Offer

/**
 * One preview row of the deals: a category, its first offers (at most [MAX_OFFERS]) and the key
 * of its fallback ad (see [DealsAd.fallbackAdFor]).
 */
data class CategoryPreview(
    val category: Category,
    val offers: List<Offer>,
    val fallbackAdKey: String,
) {
    /**
     * The class does not enforce the cap; the offers list is kept as given.
     */
    companion object {
        /** A preview row shows two rows of two offer cards. */
        const val MAX_OFFERS = 4
    }
}

/** An offer category as the screens show it: its icon ([iconUrl], described by [iconDescription]) when it has one. */
data class Category(val id: String, val title: String, val iconUrl: String? = null, val iconDescription: String? = null)
