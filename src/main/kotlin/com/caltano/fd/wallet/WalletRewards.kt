/*
 * Groups the data types of the wallet-rewards sheet: a reward's id, barcode value and barcode
 * format, all nullable.
 */
package com.caltano.fd.wallet

import loyalty.BarcodeSymbology

/** What the wallet-rewards sheet shows: the shopper's loyalty id and its barcode. */
object WalletRewards {
    data class Reward(val rewardsId: String?, val barcodeValue: String?, val barcodeFormat: BarcodeFormat?)

    data class BarcodeFormat(val type: BarcodeSymbology)
}
