/*
 * Gson fills the three string fields reflectively; only mobileUserId is readable outside the
 * class.
 */
package registration

import com.google.gson.annotations.SerializedName

class RegisterUserResponse {
    @SerializedName("creationDate")
    private lateinit var creationDate: String

    @SerializedName("expirationDate")
    private lateinit var expirationDate: String

    @SerializedName("mobileUserId")
    lateinit var mobileUserId: String
        /**
         * A private setter leaves assignment to deserialization.
         */
        private set

    /**
     * Reading an unset lateinit field throws, so equals, hashCode and toString need fully
     * deserialized instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegisterUserResponse) return false

        if (creationDate != other.creationDate) return false
        if (expirationDate != other.expirationDate) return false
        if (mobileUserId != other.mobileUserId) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal responses hash equally.
     */
    override fun hashCode(): Int {
        var result = creationDate.hashCode()
        result = 31 * result + expirationDate.hashCode()
        result = 31 * result + mobileUserId.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegisterUserResponse(creationDate=$creationDate, expirationDate=$expirationDate, mobileUserId=$mobileUserId)"
    }
}
