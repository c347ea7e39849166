/*
 * Owns the single Volley request queue, the lazily created service objects, and the access-token
 * lifecycle that authenticated requests pass through. Requests from requestWithBody and the
 * services go to enqueue, which checks the session token, asks requestToken for a usable token,
 * sets a Bearer Authorization header and adds the request to the queue. When the token is stale
 * and a refresh is already in flight, requests wait in pendingRequests. onRefreshComplete then
 * clears the refresh flag, and flushPendingRequests sends the waiting requests with the newly
 * saved token and notifies registered callbacks. The refresh call itself goes through addRequest,
 * straight to the queue.
 */
package app.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsEventsKt;

import auth.AccessToken;
import auth.AuthProvider;

import breadcrumbs.AttributeKey;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.weldaza.fma.Application;
import com.weldaza.fma.util.FirebaseAnalyticsTracker;
import com.google.gson.Gson;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.utils.EndpointUtils;
import com.galrelor.connect.utils.NetworkUtils;
import com.galrelor.data.services.SessionService;
import com.galrelor.domain.RefreshTokenModel;
import com.galrelor.domain.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import logging.Logger;

import app.mapping4.RefreshTokenMapper;

import org.koin.java.KoinJavaComponent;

import requests.BodyRequest;
import requests.GsonRequest;
import requests.RequestHandle;

/**
 * Singleton client instance that manages configuring and sending all API requests, including
 * authentication operations
 */

public class ApiClient implements AuthProvider {
    /**
     * Static and resolved on first use, so every instance and static helper shares one session
     * service.
     */
    private static final Lazy<SessionService> sessionServiceHolder = KoinJavaComponent.inject(SessionService.class);

    /**
     * Set by setActivity and read by the services, both as a request tag and as a context. Nothing
     * here tracks the activity's lifecycle.
     */
    private static FragmentActivity activity;
    private static boolean refreshing;
    private static ApiClient instance;

    private RequestQueue requestQueue;
    /**
     * Holds requests parked by enqueue while a refresh is running. The list is emptied only by
     * flushPendingRequests, and only when a token exists.
     */
    private ArrayList<RequestHandle<?>> pendingRequests = new ArrayList<>();
    /**
     * True from the moment requestToken starts a refresh POST until onRefreshComplete runs after
     * that POST succeeds or fails.
     */
    private AtomicBoolean tokenRefreshing = new AtomicBoolean(false);
    /**
     * Each callback is notified with the token on every flush that finds one. Callbacks are never
     * removed, so each registered callback runs on every later flush.
     */
    private List<TaskCallback<AccessToken>> callbacks = new ArrayList<>();
    private AuthService authService;
    private LocationService scheduleService;
    private ReviewService reviewService;
    private AccountService accountService;

    /**
     * Private, so getInstance is the only way to get a client. The queue is created from the
     * application context during construction.
     */
    private ApiClient() {
        initRequestQueue(Application.requireApplication());
    }

    private static SessionService getSessionService() {
        return sessionServiceHolder.getValue();
    }

    /**
     * @return the currently active activity
     */
    public static FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Synchronized on the class so that concurrent first calls cannot build two clients with two
     * queues.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sends an authorization analytics event. The error-message attribute is added only when
     * message is non-null.
     */
    private synchronized void logAuthEvent(String location, String name, String state, String message) {
        Map<AttributeKey, Object> attributes = new HashMap<>();
        if (message != null)
            attributes.put(AttributeKey.ErrorMessage.INSTANCE, message);
        AnalyticsEventsKt.trackScreenFeature("Authorization", "authorization", location, "app", name,
                state, attributes);
    }

    private Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    public RequestQueue getRequestQueue() {
        // Rebuilds the queue from the application context if it was never set. addRequest and
        // enqueue use the field directly and rely on the constructor having set it.
        if (requestQueue == null) {
            initRequestQueue(Application.requireApplication());
        }
        return requestQueue;
    }

    public void initRequestQueue(Context context) {
        // Each call creates a new Volley queue and replaces the field. Requests already in the old
        // queue stay there.
        requestQueue = Volley.newRequestQueue(context);
    }

    public synchronized static void setActivity(FragmentActivity activity) {
        ApiClient.activity = activity;
    }


    /**
     * Each service is created once, on its first request, and is handed this client.
     * Synchronization ensures concurrent callers receive the same instance.
     */
    public synchronized AuthService getAuthService() {
        if (authService == null) {
            authService = new AuthService(this);
        }
        return authService;
    }

    public synchronized LocationService getScheduleService() {
        if (scheduleService == null) {
            scheduleService = new LocationService(this);
        }
        return scheduleService;
    }

    public synchronized ReviewService getReviewService() {
        if (reviewService == null) {
            reviewService = new ReviewService(this);
        }
        return reviewService;
    }

    public synchronized AccountService getAccountService() {
        if (accountService == null) {
            accountService = new AccountService(this);
        }
        return accountService;
    }

    /**
     * Builds and dispatches a new request
     *
     * @param method         the http method
     * @param url            the url
     * @param clazz          the type that the response should be converted to
     * @param headers        request headers
     * @param params         request parameters
     * @param success        listener for when the response has been successfully parsed
     * @param error          listener for if there is an error deserializing the response
     * @param <V>            the expected type
     * @return an inflight {@link Request}
     */
    public <V> Request<V> addRequest(int method, String url, Class<V> clazz, Map<String,
            String> headers, Map<String, String> params, Response.Listener<V> success, Response.ErrorListener error) {
        GsonRequest<V> request = new GsonRequest<>(method, url, clazz, headers, params, success,
                error);

        // Added straight to the queue, with no token check and no Authorization header. This is
        // what lets requestToken send the refresh POST without going back through enqueue.
        requestQueue.add(request);
        return request;
    }

    public void onRefreshComplete() {
        // The flag is cleared before flushing, so requests arriving after this point go through
        // requestToken instead of piling into the pending list.
        tokenRefreshing.set(false);
        flushPendingRequests();
    }

    public <V> BodyRequest<V> requestWithoutBody(int method, String url, final Class<V> clazz, final Map<String, String> headers, Response.Listener<V> success, Response.ErrorListener error) {
        // A null body leaves buildJsonRequest's content null, so no content is sent.
        return requestWithBody(method, url, clazz, headers, null, success, error);
    }

    public <V> BodyRequest<V> requestWithBody(int method, String url, final Class<V> clazz,
                                              final Map<String, String> headers, Object body,
                                              Response.Listener<V> success, Response.ErrorListener error) {
        BodyRequest<V> request = buildJsonRequest(method, url, clazz, headers, body,
                success, error);

        // Always passes the application context, which enqueue uses only for the connectivity
        // check after a failed refresh.
        enqueue(request, Application.requireApplication());

        return request;
    }

    public <V> BodyRequest<V> buildJsonRequest(int method, String url, final Class<V> clazz,
                                              final Map<String, String> headersWithoutAuth, Object body,
                                              Response.Listener<V> success, Response.ErrorListener error) {
        String content = null;
        if (body != null) {
            // Only non-null bodies are serialized to JSON with Gson; a null body means no content.
            content = getGson().toJson(body);
        }

        return new BodyRequest<>(method, url, clazz, headersWithoutAuth, content,
                success, error);
    }

    public synchronized void enqueue(final RequestHandle handle, final Context context) {
        AccessToken token = getSessionService().getToken();
        if (token == null) {
            // With no stored token, the request fails at once with a synthetic 401 response and is
            // never queued.
            handle.deliverError(new VolleyError(new NetworkResponse(401, null, false, 0, null)));
            return;
        }

        boolean needsRefresh = token.needsRefresh();
        boolean refreshing = isRefreshing();
        // Only a stale token during a running refresh parks the request. A fresh token, or a stale
        // one with no refresh yet, goes through requestToken, which either returns the token
        // immediately or starts a refresh. For example, needsRefresh=true with refreshing=false
        // starts a refresh, while true with true parks the request.
        if (!needsRefresh || !refreshing) {
            requestToken(new Response.Listener<AccessToken>() {
                @Override
                public void onResponse(AccessToken accessToken) {
                    ApiClient.refreshing = false;
                    // The header is set only once a usable token is in hand, so a request is never
                    // sent with a stale bearer from this path.
                    handle.setHeader("Authorization", "Bearer " + accessToken.getAccessToken());
                    requestQueue.add(handle);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Re-reads the session token in case another path has saved a fresh one in the
                    // meantime. If so, the request is sent with that token instead of failing.
                    AccessToken retryToken = getSessionService().getToken();
                    if (retryToken != null && !retryToken.needsRefresh()) {
                        handle.setHeader("Authorization", "Bearer " + retryToken.getAccessToken());
                        requestQueue.add(handle);
                        return;
                    }

                    // When offline, the original refresh error is passed through, so callers can
                    // tell a connectivity problem from an expired session.
                    if (!NetworkUtils.isConnected(context)) {
                        handle.deliverError(error);
                        return;
                    }

                    Map<String, String> properties = new HashMap<>();
                    properties.put("Action", "TokenExpired");
                    FirebaseAnalyticsTracker.getInstance().trackEventWithParams("Auth", properties);
                    Logger.d("Token received from refresh call is null, user must log out.");
                    // When online with no usable token, the caller gets a synthetic 401, the same
                    // signal as a missing token.
                    VolleyError tokenError = new VolleyError(new NetworkResponse(401, null, false, 0, null));
                    handle.deliverError(tokenError);
                }
            });
        } else {
            Logger.d("Queueing request: %s", handle.getUrl());
            // Parked until onRefreshComplete. enqueue and flushPendingRequests synchronize on the
            // same instance, so the list is not changed during a flush.
            pendingRequests.add(handle);
        }
    }

    public synchronized void flushPendingRequests() {
        AccessToken token = getSessionService().getToken();

        // If the refresh left no token, pending requests stay parked and callbacks are not called.
        if (token != null) {
            for (RequestHandle<?> request : pendingRequests) {
                request.setHeader("Authorization", "Bearer " + token.getAccessToken());
                requestQueue.add(request);
            }
            // Cleared after the loop, so each parked request is sent once per flush that finds a
            // token.
            pendingRequests.clear();

            for (TaskCallback<AccessToken> callback : callbacks) {
                callback.onTaskComplete(token);
            }
        }
    }

    @Override
    public void addCallback(TaskCallback callback) {
        // A callback equal to one already registered is ignored, so registering it twice still
        // gives one notification per flush.
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    @Override
    public void requestToken(final Response.Listener<AccessToken> onTokenReceived, final Response.ErrorListener onError) {
        // The lock is reentrant when this is called from enqueue, which already holds it.
        synchronized (this) {
            final Token token = getSessionService().getToken();
            if (token == null) {
                onError.onErrorResponse(new VolleyError(new NetworkResponse(401, null, false, 0, null)));
                return;
            }

            if (token.needsRefresh()) {
                // Set before the refresh is sent, so concurrent enqueue calls with stale tokens
                // wait in pendingRequests instead of each starting its own refresh.
                tokenRefreshing.set(true);

                // the current token is expired, so request a new one with the refresh token
                logAuthEvent("app", "use-access-token", "failed", "Token expired or null");
                logAuthEvent("app", "use-refresh-token", "started", null);

                // The old token's state is captured so the new token gets the same state and is
                // saved to the matching slot, user or client.
                final Token.TokenState tokenState = token.getState();
                Logger.d("Refreshing %1$s token...", tokenState.name());

                RefreshTokenModel refreshTokenModel = new RefreshTokenModel(token.getRefreshToken());
                String url = EndpointUtils.getRefreshTokenUrl();
                HashMap<String, String> headers = EndpointUtils.getRefreshTokenHeaders();
                Map<String, String> params = RefreshTokenMapper.toRefreshTokenParams(refreshTokenModel);

                // create callback to consume response
                Response.Listener<Token> success = new  Response.Listener<Token>() {
                    @Override
                    public void onResponse(Token token) {
                        // A response with no access token counts as a failure and is reported to
                        // the caller as a synthetic 500.
                        if (token != null && token.getAccessToken() != null) {
                            token.timeStamp();
                            token.setState(tokenState);
                            Logger.d("Refresh Token received");

                            if (tokenState == Token.TokenState.User) {
                                // Saved before onRefreshComplete runs, so flushPendingRequests
                                // reads the new token from the session service.
                                getSessionService().saveUserToken(token);
                            } else {
                                getSessionService().saveClientToken(token);
                            }
                            logAuthEvent("app", "use-refresh-token", "completed", null);

                            onTokenReceived.onResponse(token);
                        } else {
                            Logger.d("ERROR Refreshing user token: invalid response");

                            onError.onErrorResponse(new VolleyError(new NetworkResponse(500, null, false, 0, null)));
                            logAuthEvent("app", "use-refresh-token", "failed", "ERROR Refreshing user token: invalid response");
                        }

                        // Runs after both valid and invalid responses, so a successful response of
                        // either kind clears the refresh flag.
                        onRefreshComplete();
                    }
                };

                // if we get an error, let the listener know and call onRefreshComplete
                Response.ErrorListener failure = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d("ERROR Refreshing user token");
                        onError.onErrorResponse(error);
                        // Clearing the flag on failure as well keeps later requests from staying
                        // parked. The flush sends them only if a token is still stored.
                        onRefreshComplete();
                    }
                };

                addRequest(Request.Method.POST, url, Token.class, headers, params, success, failure);
            } else {
                // A token that needs no refresh is handed back synchronously, while the caller's
                // lock is still held.
                onTokenReceived.onResponse(token);
            }
        }
    }

    @Override
    public boolean isRefreshing() {
        return tokenRefreshing.get();
    }
}
