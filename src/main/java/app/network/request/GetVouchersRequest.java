/*
 * Builds a GET for the vouchers path of one email, under the engage base URL, authorized with the
 * bearer token. VouchersResponseParser turns the JSON reply into a PKVGetVouchersResponse for the
 * success listener. Callers create it and call enqueue.
 */
package app.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.PKVGetVouchersResponse;

import org.json.JSONObject;

import app.network.parser.VouchersResponseParser;
import urls.ApiUrls;

public class GetVouchersRequest extends PerkVilleRequest<PKVGetVouchersResponse> {

    public GetVouchersRequest(String email, String userAuthenticationToken, Response.Listener<PKVGetVouchersResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildUrl(email), listener, errorListener, userAuthenticationToken);
    }

    /**
     * Static so it can be evaluated as an argument to the super call.
     */
    private static String buildUrl(String email) {
        return PerkVilleRequest.withBaseUrl(ApiUrls.getVouchersPath(email));
    }

    @Override
    protected PKVGetVouchersResponse parseJson(JSONObject json) {
        // Called from the base class after the body is decoded into a JSONObject.
        return VouchersResponseParser.getInstance().parse2(json);
    }
}
