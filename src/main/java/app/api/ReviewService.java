/*
 * Issues review and rating calls: posting, deleting, reporting and liking a review, and fetching a
 * location's reviews, the user's ratings, ratings by site, location and year, a single rating, and
 * the user's relation to a review. Each method builds its URL and hands it, with the default
 * headers, to ApiClient's requestWithBody or requestWithoutBody. Those methods enqueue the request
 * with a bearer token. Results and failures reach the caller only through the listeners passed in.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.galrelor.connect.utils.EndpointUtils;
import com.galrelor.domain.Rating;
import com.galrelor.domain.UserRelationToReview;
import com.galrelor.domain.apiModels.VisitReview;

import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ReviewService {
    /**
     * Resolved lazily through Koin. Only getRatings reads it, and it does so at call time.
     */
    private final Lazy<GetSelectedIdentityUserId> userIdProvider = KoinJavaComponent.inject(GetSelectedIdentityUserId.class);
    private final ApiClient apiClient;

    public ReviewService(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void postReview(VisitReview review, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        Map<String, String> headers = EndpointUtils.getDefaultHeaders();
        // buildJsonRequest serializes the review object to JSON with Gson before sending.
        apiClient.requestWithBody(Request.Method.POST, EndpointUtils.getReviewsUrl(), Void.class, headers, review, listener, errorListener);
    }

    public void deleteReview(long reviewId,
                             final Response.Listener<Void> listener,
                             final Response.ErrorListener errorListener) {
        String url = EndpointUtils.getDeleteReviewUrl(reviewId);
        // The DELETE carries no body; only the review id in the URL identifies the target.
        apiClient.requestWithoutBody(Request.Method.DELETE, url, Void.class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    public void reportReview(long reviewId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getReportReviewUrl(reviewId);
        // An empty-string body, unlike null, is serialized with Gson and sent as content.
        apiClient.requestWithBody(Request.Method.POST, url, Void.class, EndpointUtils.getDefaultHeaders(), "", listener, errorListener);
    }



    public void getReviews(int locationId, int page, int size,
                           Response.Listener<Rating[]> listener, Response.ErrorListener errorListener) {
        // page and size go straight into the URL; this method does no range check on them.
        String url = EndpointUtils.getLocationReviewsUrl(locationId, page, size);
        apiClient.requestWithoutBody(Request.Method.GET, url, Rating[].class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    public void getRatings(Response.Listener<Rating[]> listener, Response.ErrorListener errorListener) {
        // Reads the selected identity's id synchronously, so the ratings belong to whoever is
        // selected when this is called.
        String userId = userIdProvider.getValue().currentUserId().getValue();
        String url = EndpointUtils.getUserRatingsUrl(userId);
        apiClient.requestWithoutBody(Request.Method.GET, url, Rating[].class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    public void getRatingsByDate(int siteId, int locationId, int year,
                                 Response.Listener<Rating[]> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getRatingsByDateUrl(siteId, locationId, year);
        apiClient.requestWithoutBody(Request.Method.GET, url, Rating[].class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    public void getRating(long ratingId, Response.Listener<Rating> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getRatingUrl(ratingId);
        // Parsed as a single Rating object rather than an array, unlike the other rating fetches.
        apiClient.requestWithoutBody(Request.Method.GET, url, Rating.class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    public void getUserRelationToReview(long reviewId,
                                        Response.Listener<UserRelationToReview> listener,
                                        Response.ErrorListener errorListener) {
        String url = EndpointUtils.getUserRelationToReviewUrl(reviewId);
        apiClient.requestWithoutBody(Request.Method.GET, url, UserRelationToReview.class, EndpointUtils.getDefaultHeaders(), listener, errorListener);
    }

    public void likeReview(long reviewId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        String url = EndpointUtils.getLikeReviewUrl(reviewId);
        // Uses the same non-null empty body as reportReview, so content is routed through Gson.
        apiClient.requestWithBody(Request.Method.POST, url, Void.class, EndpointUtils.getDefaultHeaders(), "", listener, errorListener);
    }
}
