/*
 * Builds a Rating from a RatingEntity for the opposite direction of toReview. It copies user,
 * staff, location, vote and visit fields and formats createdDate as an ISO date-time string. It
 * also narrows masterLocationId to Int and always sets the CLASS review type with a blank
 * ReviewResponse.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.galrelor.domain.Rating
import com.galrelor.domain.ReviewResponse
import dateformat.DateFormats

fun RatingEntity.toRating(): Rating {
    // Arguments are positional, so reordering them would silently swap values of the same type,
    // such as the zero placeholders.
    return Rating(
        id,
        connectUserInfo.firstName,
        connectUserInfo.lastName,
        connectUserInfo.photoUrl,
        connectUserInfo.id.toLong(),
        rating,
        DateFormats.ISO_DATETIME_FORMAT.format(createdDate),
        staffInfo.id,
        staffInfo.firstName,
        text,
        upVotes,
        0L,
        0,
        locationInfo.siteId,
        locationInfo.siteLocationId,
        locationInfo.masterLocationId.toInt(),
        downVotes,
        visitId,
        visitName,
        false,
        ReviewTypeEntity.CLASS.reviewTypeId,
        0,
        ReviewResponse()
    )
}
