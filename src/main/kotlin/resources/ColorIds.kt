/*
 * Colour resource ids, not colour values, for the fallback colours of met and unmet password
 * rules.
 */
package resources

import com.familydollar.R

/** The password rules list's colours when its layout names none: a met rule's and an unmet rule's. */
object ColorIds {
    val passwordValidatorDefault = R.color.swiftly_standard_text
    val passwordValidatorNegative = R.color.swiftly_standard_negative
}
