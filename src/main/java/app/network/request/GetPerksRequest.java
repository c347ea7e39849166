/*
 * Builds a GET for the perks path of one email, under the engage base URL, with a bearer token.
 * The reply is parsed by PerksResponseParser into a PKVGetPerksResponse. No params are set, so the
 * base class's empty map is the only params.
 */
package app.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.PKVGetPerksResponse;

import org.json.JSONObject;

import app.network.parser.PerksResponseParser;
import urls.ApiUrls;

public class GetPerksRequest extends PerkVilleRequest<PKVGetPerksResponse> {

    public GetPerksRequest(String email, String userAuthenticationToken, Response.Listener<PKVGetPerksResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildUrl(email), listener, errorListener, userAuthenticationToken);
    }

    /**
     * Static so it can be evaluated as an argument to the super call.
     */
    private static String buildUrl(String email) {
        return PerkVilleRequest.withBaseUrl(ApiUrls.getPerksPath(email));
    }

    @Override
    protected PKVGetPerksResponse parseJson(JSONObject json) {
        // Called from the base class after the body is decoded into a JSONObject.
        return PerksResponseParser.getInstance().parse2(json);
    }
}
