/*
 * Fetches a class's data for one user over authorized GET requests. Each method builds its URL
 * with ApiUtils and sends the site id as headers. The parsed answer or the error goes to the
 * caller's listeners. Neither method returns anything, so results arrive only through those
 * listeners.
 */
package app.api

import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.connect.utils.ApiUtils
import com.galrelor.domain.ClassPaymentStatus
import com.galrelor.domain.FavoriteClass
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** A class's details and payment status for a user at a site, through the [ApiClient]'s authorized Volley requests. */
class ClassDataService(private val apiClient: ApiClient) {

    fun getClassPaymentStatus(
        siteId: String,
        classId: Int,
        userId: String,
        listener: Response.Listener<ClassPaymentStatus>,
        errorListener: Response.ErrorListener,
    ) {
        // The answer is parsed as a single ClassPaymentStatus, and the user id goes into the URL
        // as given.
        apiClient.requestWithoutBody(
            Request.Method.GET, ApiUtils.buildClassPaymentStatusUrl(classId, userId), ClassPaymentStatus::class.java,
            ApiUtils.buildSiteHeaders(siteId), listener, errorListener,
        )
    }

    fun getClassInformation(
        siteId: String,
        classId: Int,
        userId: IdentityUserId,
        listener: Response.Listener<Array<FavoriteClass>>,
        errorListener: Response.ErrorListener,
    ) {
        // The answer comes back as an array of FavoriteClass, and the IdentityUserId is unwrapped
        // to its value for the URL.
        apiClient.requestWithoutBody(
            Request.Method.GET, ApiUtils.buildClassUrl(classId, userId.value), Array<FavoriteClass>::class.java,
            ApiUtils.buildSiteHeaders(siteId), listener, errorListener,
        )
    }
}
