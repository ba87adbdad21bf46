/*
 * Carries the profile fields between screens as a Parcelable, and toPresenterData converts them
 * into the presenter's ProfileData.
 */
package com.caltano.fd.updateprofile

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import profile.UpdateProfileContract

@Keep
data class FragmentProfileData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val associateId: String,
    val isUsingAssociatedId: Boolean
) : Parcelable {
    fun toPresenterData() = UpdateProfileContract.ProfileData(
        firstName = firstName,
        lastName = lastName,
        email = email,
        associateId = associateId,
        isUsingAssociatedId = isUsingAssociatedId
    )

    /**
     * Reads the fields in the same order that writeToParcel writes them. A null string becomes
     * empty, and any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(associateId)
        // The boolean is stored as one byte: 1 for true and 0 for false.
        parcel.writeByte(if (isUsingAssociatedId) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so the companion keeps
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<FragmentProfileData> {
        override fun createFromParcel(parcel: Parcel): FragmentProfileData {
            return FragmentProfileData(parcel)
        }

        override fun newArray(size: Int): Array<FragmentProfileData?> {
            return arrayOfNulls(size)
        }
    }
}
