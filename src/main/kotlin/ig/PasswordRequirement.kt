/*
 * Checks a password against one regex rule from the identity service, carrying the rule's
 * on-screen description and its spoken announcement.
 */
package ig

import com.caltano.feature.identity.data.net.PasswordValidationRule

/** One of the identity service's password rules, as the screens check a password against it. */
class PasswordRequirement(val description: String, val announcement: String, private val regex: Regex) {
    constructor(rule: PasswordValidationRule) : this(rule.description, rule.accessibilityString, rule.regex)

    /**
     * matches requires the whole password to fit the pattern, not just a part of it.
     */
    fun isMet(password: String): Boolean = regex.matches(password)
}
