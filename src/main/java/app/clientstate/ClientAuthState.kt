/*
 * Models the client's authentication state as a sealed Parcelable hierarchy with hand-written
 * parceling. Each subtype exposes a static CREATOR backed by one of the nested Creator classes,
 * and each creator must read exactly what that subtype's writeToParcel wrote, in the same order.
 * ClientOkAuth delegates to the parceling of its SubscriberClientId, and LoggedOutAuth stores its
 * flag as an int. The three singletons write a single placeholder int, which their creators read
 * and drop before returning the shared instance.
 */
package app.clientstate

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.domain.SubscriberClientId
import kotlinx.parcelize.parcelableCreator

sealed class ClientAuthState: Parcelable {
    data class ClientOkAuth(val clientId: SubscriberClientId) : ClientAuthState() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The id's own writeToParcel defines the layout here, and ClientOkCreator reads it
            // back through that type's creator, so both sides stay in step only while
            // SubscriberClientId parcels symmetrically.
            clientId.writeToParcel(dest, flags)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ClientOkAuth> = ClientOkCreator()
        }
    }

    data class LoggedOutAuth(val isRequestReauth: Boolean): ClientAuthState(){
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Stored as 1 for true and 0 for false; LoggedOutCreator maps any nonzero int back to
            // true.
            dest.writeInt(if (isRequestReauth) 1 else 0)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoggedOutAuth> = LoggedOutCreator()
        }
    }
    object AuthenticatedAuth : ClientAuthState() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Written only so that AuthenticatedCreator has an int to consume; changing one side
            // without the other would misalign any reads that follow.
            dest.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticatedAuth> = AuthenticatedCreator()
    }
    object PendingAuth : ClientAuthState() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<PendingAuth> = PendingAuthCreator()
    }
    object IdleAuth: ClientAuthState() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<IdleAuth> = IdleCreator()
    }

    class ClientOkCreator: Parcelable.Creator<ClientOkAuth> {
        override fun createFromParcel(parcel: Parcel): ClientOkAuth {
            return ClientOkAuth(parcelableCreator<SubscriberClientId>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ClientOkAuth?> {
            return arrayOfNulls(size)
        }
    }

    class LoggedOutCreator: Parcelable.Creator<LoggedOutAuth>{
        override fun createFromParcel(parcel: Parcel): LoggedOutAuth {
            return LoggedOutAuth(isRequestReauth = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LoggedOutAuth?> {
            return arrayOfNulls(size)
        }
    }
    class AuthenticatedCreator: Parcelable.Creator<AuthenticatedAuth> {
        override fun createFromParcel(parcel: Parcel): AuthenticatedAuth {
            parcel.readInt() // value doesn't mean anything
            // Returns the singleton instead of building a new object, so identity checks against
            // AuthenticatedAuth still hold after a round trip.
            return AuthenticatedAuth
        }

        override fun newArray(size: Int): Array<AuthenticatedAuth?> {
            return arrayOfNulls(size)
        }
    }
    class PendingAuthCreator: Parcelable.Creator<PendingAuth> {
        override fun createFromParcel(parcel: Parcel): PendingAuth {
            parcel.readInt() // value doesn't mean anything
            return PendingAuth
        }

        override fun newArray(size: Int): Array<PendingAuth?> {
            return arrayOfNulls(size)
        }
    }
    class IdleCreator: Parcelable.Creator<IdleAuth> {
        override fun createFromParcel(parcel: Parcel): IdleAuth {
            parcel.readInt() // value doesn't mean anything
            return IdleAuth
        }

        override fun newArray(size: Int): Array<IdleAuth?> {
            return arrayOfNulls(size)
        }
    }
}
