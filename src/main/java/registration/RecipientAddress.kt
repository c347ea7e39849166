/*
 * Gson-serialized recipient addresses in two forms, each pairing a site id with another id and
 * emitting a fixed recipientType string.
 */
package registration

import com.google.gson.annotations.SerializedName

sealed class RecipientAddress {
    data class WapRecipientAddress(
        @SerializedName("siteId")
        val siteId: Int,
        @SerializedName("wapGymId")
        val wapGymId: Int
    ): RecipientAddress() {

        /**
         * This body property is serialized but left out of equals, hashCode and toString.
         */
        @SerializedName("recipientType")
        private val recipientType = "branded.wapgym.legacy"

    }

    data class ConsumerRecipientAddress(
        @SerializedName("siteId")
        val siteId: Int,
        @SerializedName("clientId")
        val clientId: Int
    ): RecipientAddress() {

        @SerializedName("recipientType")
        private val recipientType = "branded.consumer.legacy"

    }

}
