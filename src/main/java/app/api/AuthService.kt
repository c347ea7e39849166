package app.api

import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
import com.galrelor.connect.utils.EndpointUtils
import com.galrelor.domain.Enrollment
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import requests.RequestHandle

/** The signed-in user's view of a site's enrollments (courses, workshops), through the [ApiClient]. */
class AuthService(private val apiClient: ApiClient) {

    /**
     * One page of at most [limit] enrollments from [startDate] (to [endDate] when given) in the
     * given programs, with the user's booking state; the request is sent once it is authorized.
     */
    fun getEnrollments(
        siteId: Int,
        locationId: Int,
        userId: String?,
        startDate: ZonedDateTime?,
        endDate: ZonedDateTime?,
        programIds: IntArray,
        limit: Int,
        staffIds: IntArray?,
        classDescriptionIds: IntArray?,
        listener: Response.Listener<Array<Enrollment>>,
        errorListener: Response.ErrorListener,
    ): RequestHandle<Array<Enrollment>> {
        val url = Uri.parse(EndpointUtils.getEnrollmentsUrl(siteId)).buildUpon().apply {
            if (locationId != 0) appendQueryParameter("locationId", locationId.toString())
            userId?.let { appendQueryParameter("userId", it) }
            startDate?.let { appendQueryParameter("startDate", it.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)) }
            endDate?.let { appendQueryParameter("endDate", it.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)) }
            programIds.forEach { appendQueryParameter("programIds", it.toString()) }
            staffIds?.forEach { appendQueryParameter("staffIds", it.toString()) }
            classDescriptionIds?.forEach { appendQueryParameter("classDescriptionIds", it.toString()) }
            appendQueryParameter("limit", limit.toString())
        }.build().toString()
        return apiClient.requestWithoutBody(
            Request.Method.GET, url, Array<Enrollment>::class.java, EndpointUtils.getDefaultHeaders(), listener, errorListener,
        )
    }
}
