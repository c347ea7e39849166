package app.loaders

import app.api.ApiClient
import app.credentials.CredentialsManager
import app.credentials.SiteLocation
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.connect.utils.EndpointUtils
import com.weldaza.fma.core.data.remote.model.GymInfo

/**
 * Loads the selected gym's info (contacts, settings, promos) from the studio app's API (engage
 * "gym/{gymId}", no sign-in needed), keeps it in [credentialsManager] and hands it to [onLoaded];
 * failures go to [onError]. [cancel] drops a request still in flight, so neither is called.
 */
class GymInfoLoader(
    val credentials: SiteLocation,
    private val credentialsManager: CredentialsManager,
    private val onLoaded: Response.Listener<GymInfo>,
    private val onError: Response.ErrorListener,
) {
    private var request: Request<GymInfo>? = null

    fun execute() {
        val url = EndpointUtils.getEndpoint().engage + "gym/" + credentialsManager.selectedGymId
        request = ApiClient.getInstance().addRequest(
            Request.Method.GET, url, GymInfo::class.java, EndpointUtils.getDefaultHeaders(), null,
            { info ->
                credentialsManager.saveGymInfo(info)
                onLoaded.onResponse(info)
            },
            onError,
        )
    }

    fun cancel() {
        request?.cancel()
        request = null
    }
}
