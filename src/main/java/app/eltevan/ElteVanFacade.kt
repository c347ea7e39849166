package app.eltevan

import access.AccessParams
import android.app.Application
import api.ftc.FtcUploadApi
import api.ftc.VolleyFtcUploadApi
import auth.AccessToken
import app.api.ApiClient
import auth.AuthProvider
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.clients.api.MbClientsEndPoint
import com.galrelor.android.api.clients.model.FTCImageUrlRequest
import com.galrelor.android.api.clients.model.FTCImageUrlResponse
import com.galrelor.android.api.clients.model.FTCUploadConfirmationRequest
import com.galrelor.android.api.clients.model.FTCUploadConfirmationResponse
import requests.RequestHandle

/**
 * Use this Facade instead of directly accessing the FtcUploadApi class
 */
object ElteVanFacade {

    /**
     * Stays null until init runs. Until then every call below does nothing, or returns null,
     * without raising an error.
     */
    private var client: FtcUploadApi? = null

    fun init(application: Application,
             requestQueue: RequestQueue,
             accessParams: AccessParams
    ) {
        // Each init call builds a new client and replaces the old one. Token, auth provider and
        // endpoint settings reach only the client that exists when they are set.
        client = VolleyFtcUploadApi(
            VolleySalesApi(
                requestQueue,
                accessParams,
                application
            )
        )
    }

    fun confirmFtcUpload(subscriberId: String,
                         contractId: String,
                         ftcUploadConfirmationRequest: FTCUploadConfirmationRequest,
                         listener: Response.Listener<FTCUploadConfirmationResponse>,
                         errorListener: Response.ErrorListener): RequestHandle<FTCUploadConfirmationResponse>? {
        // When init has not run, this returns null and neither listener is ever called.
        return client?.uploadConfirmation(subscriberId, contractId, ftcUploadConfirmationRequest, listener, errorListener)
    }

    fun fetchFtcImageUrl(subscriberId: String,
                         contractId: String,
                         ftcImageUrlRequest: FTCImageUrlRequest,
                         listener: Response.Listener<FTCImageUrlResponse>,
                         errorListener: Response.ErrorListener): RequestHandle<FTCImageUrlResponse>? {
        // Like confirmFtcUpload, this returns null and calls no listener before init.
        return client?.uploadImageUrl(subscriberId, contractId, ftcImageUrlRequest, listener, errorListener)
    }

    /**
     * Hands the [AccessToken] to the auth manager of the underlying API, if one is set up
     */
    fun setAccessToken(accessToken: AccessToken?) {
        client?.volleyApi?.authManager?.setAccessToken(accessToken)
    }

    /**
     * Hands the [AuthProvider] to the auth manager of the underlying API, if one is set up
     */
    fun setTokenListener(delegate: AuthProvider?) {
        client?.volleyApi?.authManager?.setAuthProvider(delegate)
    }

    /**
     * Hands the [ApiClient] to the underlying API, if one is set up
     */
    fun setApiClient(apiClient: ApiClient) {
        client?.volleyApi?.setApiClient(apiClient)
    }

    /**
     * Has no effect before init.
     */
    fun setClientsEndPoint(endpoint: MbClientsEndPoint) {
        client?.endpoint = endpoint
    }
}
