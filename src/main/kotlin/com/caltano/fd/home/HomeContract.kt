/*
 * Declares the contract between the home host and its presenter. The screens call the Presenter's
 * methods, and every answer comes back on one Event stream. Each Event field defaults to null or
 * false, so an event built with one argument carries only that change.
 */
package com.caltano.fd.home

import com.caltano.fd.wallet.WalletRewards
import io.reactivex.Observable

/**
 * The host's own part: what the offer lists and the deals tab ask of it (the sort sheet, the
 * site-option slider, the rewards sheet, the clear/reset dialogs) and what it then applies.
 */
interface HomeContract {

    /** One choice of the site-option slider. */
    data class SiteOption(val id: String, val name: String)

    /** A site option chosen for the ads site [siteId]; a null [optionId] means none (cleared). */
    data class SiteSelection(val siteId: String, val optionId: String?)

    /**
     * Every method returns Unit; results come back only as Events on eventObservable.
     */
    interface Presenter {
        fun eventObservable(): Observable<Event>

        /** An offer list asks for the sort sheet; sort type 3 is the shopper's own (clipped) offers. */
        fun onSortRequested(sortType: Int)
        /**
         * These apply a key chosen in the sort sheet, one to the offer list and the other to the
         * shopper's own offers.
         */
        fun sortOffers(sortKey: String)
        fun sortMyOffers(sortKey: String)

        /** A screen hands the slider its options (none hides it). */
        fun onSiteOptionsChanged(options: List<SiteOption>)
        fun onSiteOptionSelected(siteId: String, optionId: String)

        /** The deals tab's rewards action: loads the loyalty card and shows it. */
        fun onRewardsRequested()

        /**
         * The Requested methods ask for a confirmation dialog; clear and reset then do the work
         * once it is confirmed.
         */
        fun onClearRequested()
        fun clear()
        fun onResetRequested()
        fun reset()

        /**
         * Drops work still running, such as a loyalty-card load.
         */
        fun stop()
    }

    /**
     * A field left at its default carries no change.
     */
    data class Event(
        val sortSheetType: Int? = null,
        val offersSort: String? = null,
        val myOffersSort: String? = null,
        val siteOptions: List<SiteOption>? = null,
        val siteSelection: SiteSelection? = null,
        val rewards: WalletRewards.Reward? = null,
        val showClearDialog: Boolean = false,
        val showResetDialog: Boolean = false
    )
}
