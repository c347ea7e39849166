/*
 * Builds a GET for the balance path of one email, under the engage base URL, authorized by the
 * bearer token. AddClientRequest's pattern is followed: the reply is parsed by
 * BalanceResponseParser into a GetBalanceResponse and delivered to the listener after enqueue.
 */
package app.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.model.GetBalanceResponse;

import org.json.JSONObject;

import app.network.parser.BalanceResponseParser;
import urls.ApiUrls;

public class GetBalanceRequest extends PerkVilleRequest<GetBalanceResponse> {

    public GetBalanceRequest(String email, String userAuthenticationToken, Response.Listener<GetBalanceResponse> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildUrl(email), listener, errorListener, userAuthenticationToken);
    }

    /**
     * Static so it can be evaluated as an argument to the super call.
     */
    private static String buildUrl(String email) {
        return PerkVilleRequest.withBaseUrl(ApiUrls.getBalancePath(email));
    }

    @Override
    protected GetBalanceResponse parseJson(JSONObject json) {
        // Called from the base class's response parsing after decoding the body.
        return BalanceResponseParser.getInstance().parse2(json);
    }
}
