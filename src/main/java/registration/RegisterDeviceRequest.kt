/*
 * Posts a JSON body to the push service's mobileUsers endpoint to register the device token for a
 * gym and user.
 */
package registration

import app.api.ApiClient
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.connect.utils.EndpointUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import requests.BodyRequest

/** Registers this device's push token for a gym and user with the push notification service. */
class RegisterDeviceRequest(
    gymId: String,
    userId: String,
    deviceToken: String,
    listener: Response.Listener<JsonObject>,
    errorListener: Response.ErrorListener,
) : BodyRequest<JsonObject>(
    Request.Method.POST,
    EndpointUtils.getEndpoint().pushNotifications + "mobileUsers",
    JsonObject::class.java,
    EndpointUtils.getDefaultHeaders(),
    Gson().toJson(mapOf("gymId" to gymId, "userId" to userId, "deviceToken" to deviceToken, "platform" to "Android")),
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
