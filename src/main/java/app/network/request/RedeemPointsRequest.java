/*
 * Builds a POST to the redeem-points path of one email, under the engage base URL, with a bearer
 * token, carrying the chosen perk id as a form parameter. The reply is parsed by
 * RedeemPointsResponseParser into a PKVRedeemPointsResponse.
 */
package app.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.PKVRedeemPointsResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.network.parser.RedeemPointsResponseParser;
import urls.ApiUrls;

public class RedeemPointsRequest extends PerkVilleRequest<PKVRedeemPointsResponse> {
    public RedeemPointsRequest(String email, String userAuthenticationToken, String perkId, Response.Listener<PKVRedeemPointsResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, buildUrl(email), listener, errorListener, userAuthenticationToken);
        // Replaces the base class's empty map through setParams; Volley encodes these params as a
        // form-urlencoded body for POST.
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null perkId into the text "null" rather than a null value.
        params.put("perkId", String.valueOf(perkId));
        setParams(params);
    }

    /**
     * Static so it can be evaluated as an argument to the super call.
     */
    private static String buildUrl(String email) {
        return PerkVilleRequest.withBaseUrl(ApiUrls.getRedeemPointsPath(email));
    }

    @Override
    protected PKVRedeemPointsResponse parseJson(JSONObject json) {
        return RedeemPointsResponseParser.getInstance().parse2(json);
    }
}
