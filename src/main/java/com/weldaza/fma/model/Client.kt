/*
 * Holds one client record (identity, contact, address, emergency contact, account and status
 * fields) as a mutable data class that can cross Android component boundaries either by Java
 * serialization or as a Parcel. writeToParcel and the nested Creator must visit fields in exactly
 * the same order: strings rely on Parcel's own null handling, while other nullable values are
 * preceded by an int presence flag. setClient overwrites every property in place from another
 * instance, and the action helpers test the action string against four fixed labels.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import java.io.Serializable
import java.util.Date

/**
 * Every property defaults to null, so Client() yields an empty record. The data-class equals,
 * hashCode and copy cover all constructor properties, including password and messages.
 */
@Stable
data class Client(
    var id: SubscriberClientCheckInId? = null,
    var uniqueId: SubscriberClientId? = null,
    var firstName: String? = null,
    var middleName: String? = null,
    var lastName: String? = null,
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
    var country: String? = null,
    var email: String? = null,
    var gender: String? = null,
    var mobilePhone: String? = null,
    var homePhone: String? = null,
    var workPhone: String? = null,
    var emailOptIn: String? = null,
    var photoURL: String? = null,
    var referredBy: String? = null,
    var birthDate: Date? = null,
    var liabilityRelease: Boolean? = null,
    var emergencyContactInfoName: String? = null,
    var emergencyContactInfoRelationship: String? = null,
    var emergencyContactInfoPhone: String? = null,
    var emergencyContactInfoEmail: String? = null,
    var homeLocation: Location? = null,
    var username: String? = null,
    var password: String? = null,
    var clientCreditCard: ClientCreditCard? = null,
    var accountBalance: Double? = null,
    var isProspect: Boolean? = null,
    var inactive: Boolean? = null,
    var action: String? = null,
    var messages: MutableList<String>? = null,
) : Serializable, Parcelable {

    /**
     * The match is exact and case-sensitive, so "added" is not treated as added. When action is
     * null, all four helpers return false.
     */
    fun isActionAdded() = ACTION_ADDED == action

    fun isActionFailed() = ACTION_FAILED == action

    fun isActionNone() = ACTION_NONE == action

    fun isActionUpdated() = ACTION_UPDATED == action

    /**
     * Performs a shallow copy. Mutable references such as messages, homeLocation, clientCreditCard
     * and birthDate end up shared with the source, so later changes to that list or object are
     * seen by both instances.
     */
    fun setClient(client: Client) {
        id = client.id
        uniqueId = client.uniqueId
        firstName = client.firstName
        middleName = client.middleName
        lastName = client.lastName
        addressLine1 = client.addressLine1
        addressLine2 = client.addressLine2
        city = client.city
        state = client.state
        postalCode = client.postalCode
        country = client.country
        email = client.email
        gender = client.gender
        mobilePhone = client.mobilePhone
        homePhone = client.homePhone
        workPhone = client.workPhone
        emailOptIn = client.emailOptIn
        photoURL = client.photoURL
        referredBy = client.referredBy
        birthDate = client.birthDate
        liabilityRelease = client.liabilityRelease
        emergencyContactInfoName = client.emergencyContactInfoName
        emergencyContactInfoRelationship = client.emergencyContactInfoRelationship
        emergencyContactInfoPhone = client.emergencyContactInfoPhone
        emergencyContactInfoEmail = client.emergencyContactInfoEmail
        homeLocation = client.homeLocation
        username = client.username
        password = client.password
        clientCreditCard = client.clientCreditCard
        accountBalance = client.accountBalance
        isProspect = client.isProspect
        inactive = client.inactive
        action = client.action
        messages = client.messages
    }

    /**
     * A result of 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Every branch below must stay in step with createFromParcel. Adding, removing or reordering a
     * write without the matching read shifts every later field. For id, the writer delegates to
     * the id type, while the reader reads a single string and wraps it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            id?.writeToParcel(this, flags)
        }

        if (uniqueId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            uniqueId?.writeToParcel(this, flags)
        }

        writeString(firstName)
        writeString(middleName)
        writeString(lastName)
        writeString(addressLine1)
        writeString(addressLine2)
        writeString(city)
        writeString(state)
        writeString(postalCode)
        writeString(country)
        writeString(email)
        writeString(gender)
        writeString(mobilePhone)
        writeString(homePhone)
        writeString(workPhone)
        writeString(emailOptIn)
        writeString(photoURL)
        writeString(referredBy)
        // The Date goes through Java serialization, which Parcel handles for null as well.
        writeSerializable(birthDate)

        // Nullable booleans take two ints. For example, null writes only 0, false writes 1 then 0,
        // and true writes 1 then 1. The reader rebuilds the value as readInt() != 0.
        if (liabilityRelease == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (liabilityRelease == true) 1 else 0)
        }

        writeString(emergencyContactInfoName)
        writeString(emergencyContactInfoRelationship)
        writeString(emergencyContactInfoPhone)
        writeString(emergencyContactInfoEmail)

        if (homeLocation == null) {
            writeInt(0)
        } else {
            writeInt(1)
            homeLocation?.writeToParcel(this, flags)
        }

        writeString(username)
        writeString(password)

        if (clientCreditCard == null) {
            writeInt(0)
        } else {
            writeInt(1)
            clientCreditCard?.writeToParcel(this, flags)
        }

        if (accountBalance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The explicit cast is needed because a mutable property cannot be smart-cast after
            // the null check.
            writeDouble(accountBalance as Double)
        }

        if (isProspect == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isProspect == true) 1 else 0)
        }

        if (inactive == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (inactive == true) 1 else 0)
        }

        writeString(action)
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // no presence flag is needed here.
        writeStringList(messages)
    }

    class Creator : Parcelable.Creator<Client> {
        // Nullable values are prefixed with a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel) = Client(
            parcel.readInt().let { id -> if (id == 0) null else SubscriberClientCheckInId(parcel.readString()!!) },
            parcel.readInt().let { id -> if (id == 0) null else SubscriberClientId(parcel.readString()!!) },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date?,
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else Location.CREATOR.createFromParcel(parcel) },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else ClientCreditCard.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readString(),
            parcel.createStringArrayList(),
        )

        /**
         * Returns an array of nulls that the framework fills in when it unparcels Client arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<Client>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Client> = Creator()

        /**
         * These four labels are the only values the isAction helpers recognise. Any other action
         * string makes all of them return false.
         */
        private const val ACTION_ADDED = "Added"
        private const val ACTION_FAILED = "Failed"
        private const val ACTION_NONE = "None"
        private const val ACTION_UPDATED = "Updated"
    }
}
