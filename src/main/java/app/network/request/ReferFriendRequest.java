/*
 * Builds a POST to the referral path of the sender's email, under the engage base URL, with a
 * bearer token. The referred address goes in the form parameters, and the reply is parsed by
 * GenericResponseParser into a PKVGenericResponse.
 */
package app.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.PKVGenericResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.network.parser.GenericResponseParser;
import urls.ApiUrls;

public class ReferFriendRequest extends PerkVilleRequest<PKVGenericResponse> {

    /**
     * Form field name under which the referred address is sent.
     */
    private static final String REFERRED_EMAIL = "referred_email";

    public ReferFriendRequest(String email, String userAuthenticationToken, String referredEmail, Response.Listener<PKVGenericResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, buildUrl(email), listener, errorListener, userAuthenticationToken);
        // A fresh map replaces the base class's default one, so this single entry is the whole
        // request body.
        Map<String, String> params = new HashMap<>();
        params.put(REFERRED_EMAIL, referredEmail);
        setParams(params);
    }

    /**
     * Uses the sender's email for the path; the referred email travels only in the body.
     */
    private static String buildUrl(String email) {
        return PerkVilleRequest.withBaseUrl(ApiUrls.getReferralPath(email));
    }

    @Override
    protected PKVGenericResponse parseJson(JSONObject json) {
        return GenericResponseParser.getInstance().parse2(json);
    }
}
