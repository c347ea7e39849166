/*
 * Sends a DELETE with no body to the push service, with the device token in the path and the gym
 * id as a query parameter.
 */
package requests

import app.api.ApiClient
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.connect.utils.EndpointUtils
import com.google.gson.JsonObject

/** Removes this device's push token for a gym from the push notification service. */
class UnregisterDeviceRequest(
    gymId: String,
    deviceToken: String,
    listener: Response.Listener<JsonObject>,
    errorListener: Response.ErrorListener,
) : BodyRequest<JsonObject>(
    Request.Method.DELETE,
    EndpointUtils.getEndpoint().pushNotifications + "mobileUsers/" + deviceToken + "?gymId=" + gymId,
    JsonObject::class.java,
    EndpointUtils.getDefaultHeaders(),
    listener,
    errorListener,
) {
    /**
     * Queues the request on the app's shared Volley queue; the answer or error reaches the
     * listeners.
     */
    fun execute() {
        ApiClient.getInstance().requestQueue.add(this)
    }
}
