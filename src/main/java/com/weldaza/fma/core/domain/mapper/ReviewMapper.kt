/*
 * Converts a Rating into the domain RatingEntity, and JvmName exposes the function to Java callers
 * as ReviewMapper. Fields the rating does not carry are filled with placeholders. These are empty
 * strings for the location name, address and most profile fields, the system default zone, an
 * empty identity id, an empty list and LocalDate.MAX. A review response, when present, becomes
 * Responded with its converted form; otherwise the state is NotResponded.
 */
@file:JvmName("ReviewMapper")

package com.weldaza.fma.core.domain.mapper

import app.units.InlineLong
import com.weldaza.fma.core.domain.AddressEntity
import com.weldaza.fma.core.domain.ClassLocation2
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.ReviewResponseState
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.galrelor.domain.Rating
import java.time.LocalDate
import java.time.ZoneId

fun Rating.toReview(): RatingEntity {
    val review = this
    // The staff name fills both firstName and name, with an empty last name. ConnectUserProfile is
    // built positionally: the user id wrapped as InlineLong, then the first and last name, with
    // the image URL in the thirteenth slot.
    return RatingEntity(
        id = review.id,
        rating = review.rating,
        reviewType = ReviewTypeEntity.fromId(review.reviewTypeId),
        text = review.reviewText.orEmpty(),
        responseState = review.reviewResponse?.let { ReviewResponseState.Responded(response = it.toReview()) }
            ?: ReviewResponseState.NotResponded,
        createdDate = review.createdDate,
        upVotes = review.upVotes,
        downVotes = review.downVotes,
        locationInfo = ClassLocation2(
            siteId = review.siteId,
            siteLocationId = review.locationId,
            masterLocationId = review.masterLocationId.toLong(),
            locationName = "",
            address = AddressEntity(city = "", country = "", stateProvince = "", address = "", postalCode = ""),
            name = "",
            phone = "",
            timeZoneId = ZoneId.systemDefault()
        ),
        staffInfo = StaffEntity(
            id = review.staffId,
            firstName = review.staffName.orEmpty(),
            lastName = "",
            name = review.staffName.orEmpty(),
        ),
        connectUserInfo = ConnectUserProfile(
            InlineLong.fromLong(review.userId),
            "",
            review.userFirstName.orEmpty(),
            review.userLastName.orEmpty(),
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            "",
            review.userImageUrl.orEmpty(),
            IdentityUserId.empty(),
            emptyList(),
            LocalDate.MAX
        ),
        visitId = review.visitId,
        visitName = review.visitName.orEmpty()
    )
}
