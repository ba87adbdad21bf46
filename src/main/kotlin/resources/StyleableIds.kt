/*
 * Gives the password rules list's styleable array and its attribute indices readable names.
 */
package resources

import com.familydollar.R

/** The password rules list's attributes (PasswordValidatorLayout), by name. */
object StyleableIds {
    val passwordValidator: IntArray get() = R.styleable.PasswordValidatorLayout
    /**
     * Each index is a position in the array above, used to read a TypedArray obtained with that
     * array.
     */
    val passwordValidatorDefaultColor = R.styleable.PasswordValidatorLayout_passwordDefaultColor
    val passwordValidatorNegativeColor = R.styleable.PasswordValidatorLayout_passwordNegativeColor
    val passwordValidatorDefaultIcon = R.styleable.PasswordValidatorLayout_passwordCheckIcon
    val passwordValidatorNegativeIcon = R.styleable.PasswordValidatorLayout_passwordUncheckIcon
}
