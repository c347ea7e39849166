package app.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galrelor.connect.utils.NetworkConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import logging.Logger2;
import requests.RequestHandle;

/**
 * Base for requests to the engage endpoint. It adds the bearer token and common headers, makes one
 * 30-second attempt, and turns a JSON object body into T through parseJson.
 */
public abstract class PerkVilleRequest<T> extends RequestHandle<T> {

    /**
     * 30 seconds, which is 30000 ms.
     */
    private static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(30);

    private Response.Listener<T> listener;
    private Map<String, String> params = new HashMap<>();

    /**
     * Constructs a new perk ville request.
     *
     * @param method                     Must be one of the methods supported by {@link com.android.volley.Request}. Ex: {@link com.android.volley.Request.Method#GET}
     * @param url                        The url.
     * @param listener                   Listener for the success.
     * @param errorListener              Listener for failure.
     * @param userAuthenticationToken    Token sent as the bearer authorization header.
     */
    public PerkVilleRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, String userAuthenticationToken) {
        super(method, url, errorListener);
        this.listener = listener;

        addHeader("Authorization", "Bearer " + userAuthenticationToken);

        // No retries: a single attempt with the timeout above.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1.0F));
    }

    protected static String withBaseUrl(String urlExt) {
        // Plain concatenation with no slash inserted, so urlExt must bring whatever separator the
        // base needs.
        return NetworkConfig.getEndpoints().getEngage() + urlExt;
    }

    /**
     * Method for subclasses to implement to parse the data they are working with
     *
     * @param json the response body
     * @return the parsed response
     */
    protected abstract T parseJson(JSONObject json);

    @Override
    protected void deliverResponse(T response) {
        // With no listener, the parsed response is dropped silently.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void enqueue() {
        ApiClient.getInstance().getRequestQueue().add(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // putAll overwrites, so a common header wins over an entry of the same name already in the
        // map.
        headers.putAll(NetworkConfig.getCommonHeaders());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /**
     * Replaces the whole map instead of merging, so a later call discards earlier params.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and Volley falls back to ISO-8859-1
            // when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger2.d("PerkVille Response = \n%1$s", json);

            // A body that is not a JSON object, including an empty one, throws JSONException. It
            // then reaches the error listener as a ParseError.
            return Response.success(parseJson(new JSONObject(json)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger2.e("Failed to parse JSON");
            return Response.error(new ParseError(e));
        }
    }
}
