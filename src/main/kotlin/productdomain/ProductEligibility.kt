/*
 * Declares the eligibility contract that Product.eligibilities lists, keyed by eligibilityId.
 */
package productdomain

/** A program the product is eligible for, by id. */
interface ProductEligibility {
    val eligibilityId: String
}
