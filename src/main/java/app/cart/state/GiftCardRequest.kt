/*
 * Gift-card request types; the only variant pairs an external id with a site id.
 */
package app.cart.state

sealed class GiftCardRequest {
    data class ConnectGiftCardRequest(
        val gcExternalId: String,
        val siteId: Int
    ) : GiftCardRequest()
}
