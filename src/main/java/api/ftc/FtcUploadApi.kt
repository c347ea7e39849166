/*
 * Declares the two calls for uploading a contract confirmation: one requests a URL for the image,
 * the other sends confirmation metadata. Both take subscriber and contract ids, report through
 * Volley listeners and return a handle to the pending request. endpoint is mutable so the base
 * host can be switched.
 */
package api.ftc

import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.clients.api.MbClientsEndPoint
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import requests.RequestHandle

interface FtcUploadApi {
    val volleyApi: VolleySalesApi
    var endpoint: MbClientsEndPoint

    fun uploadImageUrl(
        subscriberId: String,
        contractId: String,
        ftcImageUrlRequest: FTCImageUrlRequest,
        listener: Response.Listener<FTCImageUrlResponse>,
        errorListener: Response.ErrorListener
    ): RequestHandle<FTCImageUrlResponse>

    fun uploadConfirmation(
        subscriberId: String,
        contractId: String,
        ftcUploadConfirmationRequest: FTCUploadConfirmationRequest,
        listener: Response.Listener<FTCUploadConfirmationResponse>,
        errorListener: Response.ErrorListener
    ): RequestHandle<FTCUploadConfirmationResponse>
}
