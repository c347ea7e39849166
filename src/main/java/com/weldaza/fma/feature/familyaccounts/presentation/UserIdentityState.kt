/*
 * Holds one user's identity and booking flags for the family-account screens, and lets them be
 * passed between components as a Parcelable. writeToParcel and the nested creator must handle the
 * fields in exactly the same order: id, three names, image URL, three plain flags, three nullable
 * flags, last name, two more flags, then cancellable. Booleans are stored as ints. Nullable
 * booleans are stored as a presence marker followed by the value, so adding or reordering a field
 * means changing both sides together.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.parcelize.parcelableCreator

data class UserIdentityState(
    val userId: IdentityUserId,
    val firstName: String,
    val fullName: String,
    val initials: String,
    val profileImageUrl: String? = null,
    val isRelated: Boolean = false,
    var isSelected: Boolean = false,
    val isGuest: Boolean = false,
    var hasProfile: Boolean? = null,
    val isMissingPrerequisite: Boolean? = null,
    val hasIncompleteProfile: Boolean? = null,
    val lastName: String? = null,
    val isBookable: Boolean = true,
    val isDropInAvailable: Boolean = false,
) : Parcelable {
    /** Whether this user's booking of the open class can be cancelled. */
    var cancellable: Boolean = false

    override fun describeContents(): Int = 0

    /**
     * The id is written first through its own writeToParcel, so the creator can hand the same
     * parcel straight to the IdentityUserId creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        userId.writeToParcel(dest, flags)
        dest.writeString(firstName)
        dest.writeString(fullName)
        dest.writeString(initials)
        dest.writeString(profileImageUrl)
        dest.writeInt(if (isRelated) 1 else 0)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeInt(if (isGuest) 1 else 0)
        // Each nullable flag is written as 0 when absent, or as 1 followed by its value.
        dest.writeInt(
            if (hasProfile == null) 0 else {
                // This inner write runs while the outer argument is still being evaluated, so the
                // marker lands before the value. For example, hasProfile = false writes 1 then 0,
                // while null writes a single 0.
                dest.writeInt(1)
                if (hasProfile!!) 1 else 0
            },
        )
        dest.writeInt(
            if (isMissingPrerequisite == null) 0 else {
                dest.writeInt(1)
                if (isMissingPrerequisite!!) 1 else 0
            },
        )
        dest.writeInt(
            if (hasIncompleteProfile == null) 0 else {
                dest.writeInt(1)
                if (hasIncompleteProfile!!) 1 else 0
            },
        )
        dest.writeString(lastName)
        dest.writeInt(if (isBookable) 1 else 0)
        dest.writeInt(if (isDropInAvailable) 1 else 0)
        // cancellable is declared outside the constructor, so it is not part of equals, hashCode
        // or copy. It is written last and set by the creator after the object is built.
        dest.writeInt(if (cancellable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserIdentityState> = UserIdentityStateCreator()
    }

    class UserIdentityStateCreator : Parcelable.Creator<UserIdentityState> {
        override fun createFromParcel(parcel: Parcel): UserIdentityState {
            // Fields are read in write order. The three names are cast to non-null String, so a
            // null there throws instead of producing a state. Each nullable flag reads its marker
            // first and reads a second int only when the marker is nonzero.
            return UserIdentityState(
                userId = parcelableCreator<IdentityUserId>().createFromParcel(parcel),
                firstName = parcel.readString() as String,
                fullName = parcel.readString() as String,
                initials = parcel.readString() as String,
                profileImageUrl = parcel.readString(),
                isRelated = parcel.readInt() != 0,
                isSelected = parcel.readInt() != 0,
                isGuest = parcel.readInt() != 0,
                hasProfile = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                isMissingPrerequisite = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                hasIncompleteProfile = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                lastName = parcel.readString(),
                isBookable = parcel.readInt() != 0,
                isDropInAvailable = parcel.readInt() != 0,
            ).apply { cancellable = parcel.readInt() != 0 }
        }

        override fun newArray(size: Int): Array<UserIdentityState?> {
            return arrayOfNulls(size)
        }
    }
}
