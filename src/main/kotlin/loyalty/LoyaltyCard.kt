/*
 * Describes the data a loyalty card's barcode is drawn from.
 */
package loyalty

/** The shopper's loyalty card: what its barcode shows. */
interface LoyaltyCard {
    val loyaltyId: String
    val payload: String
    val name: String
    val barcodeSymbology: BarcodeSymbology
}
