/*
 * Offers exactly two origins, built only through the factories because the constructor is private.
 */
package offerorigin

/** Which list an offer's details were opened from. */
class OfferOrigin private constructor(val name: String) {
    companion object {
        fun claimed() = OfferOrigin("claimed")
        fun redeemed() = OfferOrigin("redeemed")
    }
}
