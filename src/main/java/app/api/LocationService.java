package app.api;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.galrelor.connect.utils.EndpointUtils;
import com.galrelor.domain.Location;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A thin wrapper over ApiClient for a site's locations and its liability waiver. Like the other
 * services, every call goes through requestWithBody or requestWithoutBody.
 */
public class LocationService {
    private final ApiClient apiClient;

    public LocationService(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    private static String siteUrl(int siteId) {
        return EndpointUtils.getEndpoint().getApi() + "rest/sites/" + siteId;
    }

    public void getLocations(int siteId, Response.Listener<Location[]> listener, Response.ErrorListener errorListener) {
        apiClient.requestWithoutBody(Request.Method.GET, siteUrl(siteId) + "/locations", Location[].class,
                EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    /**
     * Sends the signature image, Base64-encoded, as the client's acceptance of the site's waiver.
     * An unreadable file reaches the error listener without a request being made.
     */
    public void signLiabilityWaiver(File signature, int siteId, String clientId,
                                    Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        Map<String, String> body = new HashMap<>();
        try {
            body.put("signature", Base64.encodeToString(Files.readAllBytes(signature.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            errorListener.onErrorResponse(new com.android.volley.VolleyError(e));
            return;
        }
        String url = siteUrl(siteId) + "/clients/" + clientId + "/liabilitywaiver";
        apiClient.requestWithBody(Request.Method.POST, url, Void.class, EndpointUtils.getDefaultHeaders(), body,
                listener, errorListener);
    }
}
