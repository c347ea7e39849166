/*
 * Implements the upload calls with Volley. Each call builds a JSON body request to a URL under the
 * current endpoint, queues it on the shared Volley API and returns it as the handle. The
 * presigned-URL call uses POST and the metadata call uses PUT. Results and errors arrive only
 * through the listeners. A change to endpoint affects requests built afterwards, not ones already
 * queued.
 */
package api.ftc

import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.clients.api.MbClientsEndPoint
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import json.GsonHelper
import requests.BodyRequest
import requests.RequestHandle

class VolleyFtcUploadApi(override val volleyApi: VolleySalesApi) : FtcUploadApi {

    /**
     * Defaults to production. Set it before calling to target another host.
     */
    override var endpoint: MbClientsEndPoint = MbClientsEndPoint.PRODUCTION

    /**
     * Example: ids s1 and c9 give
     * <base>/v1/subscribers/s1/contracts/c9/confirmation/presigned-url. The ids are inserted as
     * given, without encoding.
     */
    private fun buildPresignedUrl(subscriberId: String, contractId: String)=
        endpoint.mbClientsEndPoint + "/v1/subscribers/$subscriberId/contracts/$contractId/confirmation/presigned-url"

    private fun buildMetadataUrl(subscriberId: String, contractId: String) =
        endpoint.mbClientsEndPoint + "/v1/subscribers/$subscriberId/contracts/$contractId/confirmation/metadata"

    override fun uploadImageUrl(
        subscriberId: String,
        contractId: String,
        ftcImageUrlRequest: FTCImageUrlRequest,
        listener: Response.Listener<FTCImageUrlResponse>,
        errorListener: Response.ErrorListener
    ): RequestHandle<FTCImageUrlResponse> {

        // Sends no extra headers, serializes the request object to JSON with Gson and parses the
        // reply into FTCImageUrlResponse.
        val request = BodyRequest(
            Request.Method.POST,
            buildPresignedUrl(subscriberId, contractId),
            FTCImageUrlResponse::class.java,
            HashMap(),
            GsonHelper.toJson(ftcImageUrlRequest),
            listener,
            errorListener
        )

        // Caching is turned on before the request is queued.
        request.setShouldCache(true)
        volleyApi.add(request)

        return request
    }

    override fun uploadConfirmation(
        subscriberId: String,
        contractId: String,
        ftcUploadConfirmationRequest: FTCUploadConfirmationRequest,
        listener: Response.Listener<FTCUploadConfirmationResponse>,
        errorListener: Response.ErrorListener
    ): RequestHandle<FTCUploadConfirmationResponse> {

        // Mirrors uploadImageUrl but uses PUT to the metadata URL and parses
        // FTCUploadConfirmationResponse.
        val request = BodyRequest(
            Request.Method.PUT,
            buildMetadataUrl(subscriberId, contractId),
            FTCUploadConfirmationResponse::class.java,
            HashMap(),
            GsonHelper.toJson(ftcUploadConfirmationRequest),
            listener,
            errorListener
        )

        request.setShouldCache(true)
        volleyApi.add(request)

        return request
    }
}
