/*
 * Carries the optional profile in and out of a bundle under the key profileData.
 */
package profile

import android.os.Bundle
import androidx.navigation.NavArgs
import com.caltano.fd.updateprofile.FragmentProfileData

/** Safe-Args of the updateProfileFragment destination: the profile to edit (nullable `profileData`). */
data class UpdateProfileFragmentArgs(val profileData: FragmentProfileData? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("profileData", profileData) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdateProfileFragmentArgs {
            // The bundle's class loader is set before reading so the FragmentProfileData parcel
            // can be rebuilt.
            bundle.classLoader = FragmentProfileData::class.java.classLoader
            return UpdateProfileFragmentArgs(bundle.getParcelable("profileData"))
        }
    }
}
