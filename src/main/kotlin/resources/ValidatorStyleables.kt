/*
 * Exposes two styleable attribute arrays through getters for code that obtains styled attributes
 * with them.
 */
package resources

import com.familydollar.R

/** Styleables of the offer views and the password rules list, read by index (their attributes in alphabetical order). */
object ValidatorStyleables {
    val offerConsumptionProgressLayout: IntArray get() = R.styleable.OfferConsumptionProgressLayout
    val PasswordValidatorLayout: IntArray get() = R.styleable.PasswordValidatorLayout
}
