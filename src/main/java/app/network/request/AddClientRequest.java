/*
 * Builds a POST to the add-client path for one email, under the engage base URL, with the token
 * sent as a bearer Authorization header. The JSON reply is turned into a PKVAddClientResponse by
 * AddClientResponseParser, and callers send the request by calling enqueue, inherited from
 * PerkVilleRequest.
 */
package app.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.PKVAddClientResponse;

import org.json.JSONObject;

import app.network.parser.AddClientResponseParser;
import urls.ApiUrls;

public class AddClientRequest extends PerkVilleRequest<PKVAddClientResponse> {
    public AddClientRequest(String email, String userAuthenticationToken, Response.Listener<PKVAddClientResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, buildUrl(email), listener, errorListener, userAuthenticationToken);
    }

    /**
     * Static because it runs inside the super call, before the instance exists.
     */
    private static String buildUrl(String email) {
        return PerkVilleRequest.withBaseUrl(ApiUrls.getAddClientPath(email));
    }

    @Override
    protected PKVAddClientResponse parseJson(JSONObject json) {
        // Invoked by the base class once the body has been decoded into a JSONObject.
        return AddClientResponseParser.getInstance().parse2(json);
    }
}
