/*
 * A Retrofit interface that posts an abuse report about a class review as the request body.
 */
package com.weldaza.fma.core.data.remote.service

import retrofit2.http.Body
import retrofit2.http.POST
import lanriria.params.AbuseReportRequest

interface ReviewService {
    @POST("/reviews/classes/report")
    suspend fun reportReview(@Body reportReviewParams: AbuseReportRequest)
}
