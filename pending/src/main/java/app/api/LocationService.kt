package app.api

import android.util.Base64
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.connect.utils.EndpointUtils
import com.galrelor.domain.Location
import java.io.File

/** A site's locations, and a client's signed liability waiver, through the [ApiClient]'s authorized Volley requests. */
class LocationService(private val apiClient: ApiClient) {

    fun getLocations(siteId: Int, listener: Response.Listener<Array<Location>>, errorListener: Response.ErrorListener) {
        apiClient.requestWithoutBody(
            Request.Method.GET, EndpointUtils.getLocationsUrl(siteId), Array<Location>::class.java,
            EndpointUtils.getDefaultHeaders(), listener, errorListener,
        )
    }

    /** Sends the signature image in [file] as the client's acceptance of the site's liability waiver. */
    fun signLiabilityWaiver(
        file: File,
        siteId: Int,
        clientId: String,
        listener: Response.Listener<Void?>,
        errorListener: Response.ErrorListener,
    ) {
        val signature = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        apiClient.requestWithBody(
            Request.Method.POST, EndpointUtils.getLiabilityWaiverUrl(siteId, clientId), Void::class.java,
            EndpointUtils.getDefaultHeaders(), mapOf("signature" to signature), listener, errorListener,
        )
    }
}
