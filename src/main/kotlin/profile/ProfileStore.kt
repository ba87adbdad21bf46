package profile

import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.feature.identity.data.net.UserProfile
import io.reactivex.Completable

/** The shopper's profile as the identity service keeps it. */
class ProfileStore(private val identity: IdentityDataSource) {
    /** Sends [profile]'s home store for the shopper [associateCode] to the service. */
    @Suppress("UNUSED_PARAMETER")
    fun cacheUserProfile(associateCode: String, profile: UserProfile, notify: Boolean): Completable =
        identity.updateHomeStore(profile).ignoreElement()
}
