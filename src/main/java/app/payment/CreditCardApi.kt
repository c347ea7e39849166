/*
 * Retrofit interface for saving a credit card via PUT, with the site id sent as a header.
 */
package app.payment

import creditcardrequest.StoreStudioCreditCardRequestModel as StoreStudioCreditCardRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT

interface CreditCardApi {
    /**
     * With Response<Unit> as the return type, HTTP error statuses come back as a response for the
     * caller to check, not as a thrown exception.
     */
    @PUT("v1/payment-methods/credit-card")
    suspend fun addCreditCard(
        @Header("SiteId") siteId: String,
        @Body request: StoreStudioCreditCardRequest
    ): Response<Unit>
}
