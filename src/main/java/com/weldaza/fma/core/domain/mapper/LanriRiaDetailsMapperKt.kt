/*
 * Maps a remote LanriRiaDetails response into LanriRiaDetailsEntity, replacing each missing scalar
 * with 0, false or 0f, so a missing class id reads the same as zero afterwards. Cancellability
 * strings map EarlyCancellable to Dismissed and LateCancellable to Cancelled; anything else,
 * including NotCancellable and null, maps to Unknown.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.LanriRiaDetails
import com.weldaza.fma.core.domain.LanriRiaDetailsEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.SelectionResult
import com.weldaza.fma.core.domain.WaitlistState2
import app.mapping4.toDomain

fun LanriRiaDetails.toLanriRia(): LanriRiaDetailsEntity {
    return LanriRiaDetailsEntity(
        classId = classId ?: 0,
        classInstanceId = classInstanceId ?: 0,
        signedIn = signedIn ?: false,
        substituteStaff = hasSubstituteStaff ?: false,
        waitlisting = when(waitlisting) {
            null -> WaitlistState2.WaitlistNone
            else -> WaitlistState2.Waitlist(
                waitlisting.toDomain()
            )
        },
        totalReviews = totalReviews ?: 0,
        averageReviewRating = averageReviewRating ?: 0f,
        cancellabilityStatus = when(cancellabilityStatus) {
            "EarlyCancellable" -> SelectionResult.Dismissed
            "LateCancellable" -> SelectionResult.Cancelled
            "NotCancellable" -> SelectionResult.Unknown
            else -> SelectionResult.Unknown
        },
        contentFormatEntity = when {
            // Checks run in order, so an in-person class yields LivestreamNone even if a
            // livestream flag is also set. A missing meeting link becomes an empty string, and
            // when no flag matches the result is also LivestreamNone.
            isInPerson() -> Livestream.LivestreamNone
            isLorrenorLivestream() -> Livestream.LivestreamLorrenor(livestreamMeetingLink ?: "")
            isOtherLivestream() -> Livestream.LivestreamOther(livestreamMeetingLink ?: "")
            else -> Livestream.LivestreamNone
        }
    )
}
