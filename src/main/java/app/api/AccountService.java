/*
 * Issues account calls: fetching, deleting and posting billing items, looking up countries and
 * provinces, loading the user's sites and requesting verification links. Each call builds a Volley
 * request and hands it to the shared ApiClient, whose enqueue adds the bearer token before
 * dispatch. Per-user billing endpoints first go through withUserId, which reads the selected
 * identity's id from a Koin-injected provider and runs the request-building function with it right
 * away. The country and province lookups check the session token themselves. When the token is
 * absent, they report a ParseError to the caller synchronously and return null instead of a
 * request.
 */
package app.api;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.Application;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.galrelor.android.api.sales.model.payments.BillingInfoItem;
import com.galrelor.connect.utils.EndpointUtils;
import com.galrelor.data.services.SessionService;
import com.galrelor.domain.Token;
import com.galrelor.domain.UserSite;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.WorldRegionProvince;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.java.KoinJavaComponent;

import requests.BodyRequest;

public class AccountService {
    /**
     * Resolved through Koin on the first getValue, so the session service is looked up when a
     * token is first needed, not when this service is built.
     */
    private final Lazy<SessionService> sessionServiceHolder;
    private final ApiClient apiClient;
    private final Context appContext;
    /**
     * Supplies the currently selected identity's user id. It is read on every call, so switching
     * identity affects only requests built afterwards.
     */
    private final Lazy<GetSelectedIdentityUserId> userIdProvider = KoinJavaComponent.inject(GetSelectedIdentityUserId.class);

    public AccountService(ApiClient apiClient) {
        sessionServiceHolder = KoinJavaComponent.inject(SessionService.class);
        appContext = Application.requireApplication();

        this.apiClient = apiClient;
    }

    private SessionService getSessionService() {
        return sessionServiceHolder.getValue();
    }


    /**
     * Returns Unit so it can serve as the body of the Function1 passed to withUserId. The raw
     * Listener type lets the typed listener from getBillingInfo pass through unchanged.
     */
    private Unit fetchBillingInfo(Response.Listener listener, Response.ErrorListener errorListener, String userId) {
        apiClient.requestWithoutBody(
                Request.Method.GET,
                EndpointUtils.getBillingInfoUrl(userId),
                BillingInfoItem[].class,
                EndpointUtils.getDefaultHeaders(),
                listener,
                errorListener
        );
        return Unit.INSTANCE;
    }

    public void getBillingInfo(Response.Listener<BillingInfoItem[]> listener, Response.ErrorListener errorListener) {
        // The user id is resolved before the request is built, so the billing URL targets the
        // identity selected at the moment of this call.
        withUserId((userId) -> fetchBillingInfo(listener, errorListener, userId));
    }

    public Request<WorldRegionCountry[]> getCountries(Response.Listener<WorldRegionCountry[]> listener, Response.ErrorListener errorListener) {
        Token token = getSessionService().getToken();
        // Checked here so a missing token reaches the caller as a ParseError wrapping an
        // IllegalStateException, with null returned before any request object exists.
        if (token == null) {
            Exception error = new IllegalStateException("user token was unexpectedly null");
            ParseError volleyError = new ParseError(error);
            errorListener.onErrorResponse(volleyError);
            return null;
        }

        BodyRequest<WorldRegionCountry[]> request = new BodyRequest<>(
                Request.Method.GET,
                EndpointUtils.getCountriesUrl(),
                WorldRegionCountry[].class,
                EndpointUtils.getAuthHeaders(token),
                listener,
                errorListener
        );

        // Tagging with the current activity groups this request with others from that screen, so
        // they can be cancelled together by tag.
        request.setTag(ApiClient.getActivity());
        // The application context matters only in enqueue's refresh-failure path, where it is used
        // to check connectivity.
        apiClient.enqueue(request, appContext);
        request.setShouldCache(true);
        return request;
    }

    public Request<WorldRegionProvince[]> getProvinces(WorldRegionCountry country, Response.Listener<WorldRegionProvince[]> listener, Response.ErrorListener errorListener) {
        Token token = getSessionService().getToken();
        if (token == null) {
            Exception error = new IllegalStateException("user token was unexpectedly null");
            ParseError volleyError = new ParseError(error);
            errorListener.onErrorResponse(volleyError);
            return null;
        }

        BodyRequest<WorldRegionProvince[]> request = new BodyRequest<>(
                Request.Method.GET,
                EndpointUtils.getProvincesUrl(country.getId()),
                WorldRegionProvince[].class,
                EndpointUtils.getAuthHeaders(token),
                listener,
                errorListener
        );

        request.setTag(ApiClient.getActivity());
        request.setShouldCache(true);

        // Passes the current activity as the context. enqueue consults it only for the
        // connectivity check after a token refresh fails.
        apiClient.enqueue(request, ApiClient.getActivity());
        return request;
    }

    public void withUserId(Function1<String,Unit> f) {
        // Calls f synchronously on the caller's thread, with whatever id the provider holds at
        // this instant.
        f.invoke(userIdProvider.getValue().currentUserId().getValue());
    }

    public BodyRequest getUserSites(Response.Listener<UserSite[]> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getUserSitesUrl();
        // requestWithoutBody has already enqueued the request, so the returned handle is for
        // tracking or cancelling, not for sending.
        BodyRequest<UserSite[]> request = apiClient.requestWithoutBody(
                Request.Method.GET,
                url,
                UserSite[].class,
                EndpointUtils.getDefaultHeaders(),
                listener,
                errorListener
        );

        return request;
    }

    private Unit removeBillingInfo(long billingId, Response.Listener<Void> listener, Response.ErrorListener errorListener, String userId) {
        String url = EndpointUtils.getDeleteBillingInfoUrl(userId, billingId);
        apiClient.requestWithoutBody(Request.Method.DELETE, url, Void.class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
        return Unit.INSTANCE;
    }

    public void deleteBillingItem(long billingId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The user id comes from withUserId, while billingId is captured by the lambda; the delete
        // URL combines both.
        withUserId((userId) -> removeBillingInfo(billingId, listener, errorListener, userId));
    }

    public void postBillingItem(long billingId , Long amount, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getPostBillingItemUrl(billingId);
        BodyRequest<Void> req = new BodyRequest<>(
                Request.Method.POST,
                url,
                Void.class,
                EndpointUtils.getHeadersFor(String.valueOf(amount)),
                "",
                listener,
                errorListener
        );

        req.setTag(ApiClient.getActivity());
        apiClient.enqueue(req, appContext);
    }

    public void requestVerificationLink(String customerId, long linkId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getVerificationLinkUrl(customerId, linkId);
        // The empty-string body is non-null, so buildJsonRequest serializes it and the request
        // goes through the shared enqueue path.
        apiClient.requestWithBody(Request.Method.POST, url, Void.class, EndpointUtils.getDefaultHeaders(), "", listener, errorListener);
    }
}
