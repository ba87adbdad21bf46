/*
 * ViewEvent is a bag of optional parts: each event fills only what changed and leaves the rest at
 * defaults that mean nothing, and the screen asks each predicate in turn. The plain flags are
 * private and read only through those predicates, while data-carrying fields are public.
 * classifyLoyaltyCardChange compares the previous card with a new one.
 */
package wallet

import io.reactivex.Observable
import lh.Offer
import java.time.OffsetDateTime

/** The Wallet tab's events (what the screen applies, in render's order) and its view model's side. */
interface WalletContract {

    /** The view model as the screen's base sees it: the events to render. */
    interface ScreenState : mvi.MviState<ViewEvent>

    data class LoyaltyCardData(
        val isVerified: Boolean,
        val requiresAction: Boolean,
        val accountNumber: String? = null,
        val barcodeValue: String? = null,
        val barcodeData: barcode.BarcodeData? = null,
    )

    /**
     * WalletViewModel fills used with lifetime savings and unused with clipped savings, both in
     * cents.
     */
    data class ProgressUpdate(val completed: Boolean, val used: Int, val unused: Int)

    data class OffersUpdate(val offers: List<Offer>, val replace: Boolean)

    class ViewEvent(
        private val scrollToTop: Boolean = false,
        private val stopRefresh: Boolean = false,
        val refreshValue: Boolean? = null,
        private val clear: Boolean = false,
        private val emptyOffers: Boolean = false,
        private val emptyRedeemed: Boolean = false,
        val offers: OffersUpdate? = null,
        val redeemed: OffersUpdate? = null,
        val loyaltyCardData: LoyaltyCardData? = null,
        val lastUpdated: OffsetDateTime? = null,
        val progress: ProgressUpdate? = null,
        private val connected: Boolean? = null,
        private val signInRequired: Boolean = false,
        val changedLoyaltyCard: LoyaltyCardData? = null,
        private val toLogin: Boolean = false,
        private val toOffers: Boolean = false,
        private val toWallet: Boolean = false,
        private val toSearch: Boolean = false,
        val message: String? = null,
        val amount: Int? = null,
        val lifetimeSavingsValue: String? = null,
    ) {
        fun shouldScrollToTop() = scrollToTop
        fun stopRefreshing() = stopRefresh
        fun hasRefreshValue() = refreshValue != null
        fun clearOffers() = clear
        fun setEmptyOffers() = emptyOffers
        fun setEmptyRedeemed() = emptyRedeemed
        fun offersUpdated() = offers != null
        fun redeemedUpdated() = redeemed != null
        fun loyaltyChanged() = loyaltyCardData != null
        fun lastUpdatedChanged() = lastUpdated != null
        fun progressChanged() = progress != null
        /**
         * connected has three states: true answers noInternetCleared, false answers noInternet,
         * and null neither.
         */
        fun noInternetCleared() = connected == true
        fun noInternet() = connected == false
        fun loginRequired() = signInRequired
        fun loyaltyCardChanged() = changedLoyaltyCard != null
        fun navigateToLogin() = toLogin
        fun navigateToOffers() = toOffers
        fun navigateToWallet() = toWallet
        fun navigateToSearch() = toSearch
        fun showMessage() = message != null
        fun lifetimeSavingsChanged() = lifetimeSavingsValue != null
    }
}

/**
 * How a new loyalty card changes the wallet's rows: 1 it became verified (the sections show),
 * 0 it is no longer verified (they go), 2 an unverified card changed, 3 a verified card stays verified.
 */
fun classifyLoyaltyCardChange(old: WalletContract.LoyaltyCardData?, new: WalletContract.LoyaltyCardData): Int = when {
    // Checked in order: an old card that is null or unverified, with a verified new card, gives 1.
    new.isVerified && old?.isVerified != true -> 1
    // A missing old card counts as verified here, so first loading an unverified card gives 0, not
    // 2.
    !new.isVerified && (old == null || old.isVerified) -> 0
    // Both unverified gives 2; what is left, both verified, gives 3.
    !new.isVerified -> 2
    else -> 3
}
