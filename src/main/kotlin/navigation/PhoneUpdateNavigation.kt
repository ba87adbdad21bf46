/*
 * Pairs a new phone number with the action to its verification screen, and reads the verification
 * and skip screens' arguments back from Bundles. The skip variant also carries a reason in the
 * same Bundle.
 */
package navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.familydollar.R

/** A new phone number to verify, and where its code is entered. */
class PhoneUpdateNavRequest(val phone: String, val directions: NavDirections)

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
private class Directions(private val id: Int, private val args: Bundle) : NavDirections {
    override fun getActionId() = id
    override fun getArguments() = args
}

object PhoneUpdateRequest {
    /**
     * The key "phone" is the one PhoneUpdateVerificationArgs reads back.
     */
    fun create(phone: String) = PhoneUpdateNavRequest(phone, Directions(R.id.phoneUpdateToVerification, bundleOf("phone" to phone)))
}

object PhoneUpdateWithSkipRequest {
    fun create(reason: String, phone: String) = PhoneUpdateNavRequest(
        phone, Directions(R.id.phoneUpdateWithSkipToVerification, bundleOf("phone" to phone, "reason" to reason))
    )
}

/**
 * When the reason key is missing, checkNotNull throws IllegalStateException rather than the
 * IllegalArgumentException of requireNotNull.
 */
class PhoneUpdateWithSkipArgs(val reason: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PhoneUpdateWithSkipArgs(checkNotNull(bundle.getString("reason")) { "reason is required" })
    }
}

class PhoneUpdateVerificationArgs(val phone: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PhoneUpdateVerificationArgs(checkNotNull(bundle.getString("phone")) { "phone is required" })
    }
}

/** [phoneNumber]: the number the account keeps when the shopper skips. */
class PhoneUpdateVerificationWithSkipArgs(val phone: String, val phoneNumber: String?) : NavArgs {
    /**
     * Only phone is required; an absent phoneNumber key reads back as null instead of failing.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PhoneUpdateVerificationWithSkipArgs(
            checkNotNull(bundle.getString("phone")) { "phone is required" }, bundle.getString("phoneNumber")
        )
    }
}
