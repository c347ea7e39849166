/*
 * Turns each HomeModuleData variant into its HomeEntity counterpart. mapHomeModule chooses one
 * per-variant mapper by runtime type, and that mapper builds the entity, handing nested items to
 * toClassInstance, toAppointmentInstance, toVisitReview or toVideoModule. The next-visit and
 * last-visit variants need visitId and scheduleInstance, and they throw IllegalStateException
 * through error() when either is null. List and flag variants fall back to defaults and never
 * throw. Status strings are matched exactly and case-sensitively, and any value that matches
 * nothing takes the default branch.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.HomeModuleData
import com.weldaza.fma.core.data.remote.model.HomeModuleData.LastAppointmentVisit
import com.weldaza.fma.core.data.remote.model.HomeModuleData.LastLanriRia
import com.weldaza.fma.core.data.remote.model.HomeModuleData.NewVideos
import com.weldaza.fma.core.data.remote.model.HomeModuleData.NextAppointmentVisit
import com.weldaza.fma.core.data.remote.model.HomeModuleData.NextLanriRia
import com.weldaza.fma.core.data.remote.model.HomeModuleData.NoUpcomingVisit
import com.weldaza.fma.core.data.remote.model.HomeModuleData.Unknown
import com.weldaza.fma.core.data.remote.model.HomeModuleData.UpcomingClasses
import com.weldaza.fma.core.data.remote.model.HomeModuleData.WelcomeMessage
import com.weldaza.fma.core.domain.SealedClassState
import com.weldaza.fma.core.domain.HomeEntity
import com.weldaza.fma.core.domain.PageState
import com.weldaza.fma.core.domain.WaitlistState

// ── HomeModuleData → HomeEntity ─────────────────────────────────────────────

fun WelcomeMessage.mapWelcomeMessage(): HomeEntity.WelcomeMessageEntity {
    // A null title or body falls back to a default value, so the entity never carries null text.
    return HomeEntity.WelcomeMessageEntity(
        title = title ?: "",
        body = body ?: ""
    )
}

/**
 * Booked maps to Idle and SignedIn to Empty, while any other status, including null, maps to
 * Loading. Cancellability maps EarlyCancellable to EmptyState, LateCancellable to ContentState and
 * NotCancellable to ErrorState, and anything else maps to LoadingPageState.
 */
fun NextLanriRia.mapNextLanriRia(): HomeEntity.NextLanriRiaEntity {
    // Named arguments are evaluated in the order they are written. So visitId is checked first,
    // then the waitlisting data for a Waitlisted visit, then scheduleInstance. A Waitlisted visit
    // with a null scheduleInstance therefore fails with the waitlisting message, not the
    // scheduleInstance one.
    return HomeEntity.NextLanriRiaEntity(
        visitId = visitId ?: error("visitId is required"),
        enrollmentStatus = when (enrollmentStatus) {
            "Booked" -> WaitlistState.Idle
            "Waitlisted" -> {
                // Only the Waitlisted status reads scheduleInstance.waitlisting. Its id and
                // position are copied into the waitlist entry, and a missing waitlisting object
                // throws.
                val waitlisting = scheduleInstance?.waitlisting ?: error("waitlisting is required")
                WaitlistState.WaitlistEntry(
                    waitlistId = waitlisting.id,
                    waitlistPosition = waitlisting.position,
                )
            }
            "SignedIn" -> WaitlistState.Empty
            else -> WaitlistState.Loading
        },
        cancellabilityStatus = when (cancellabilityStatus) {
            "EarlyCancellable" -> PageState.EmptyState
            "LateCancellable" -> PageState.ContentState
            "NotCancellable" -> PageState.ErrorState
            else -> PageState.LoadingPageState
        },
        scheduleInstance = scheduleInstance?.toClassInstance() ?: error("scheduleInstance is required")
    )
}

/**
 * Same required fields and cancellability mapping as mapNextLanriRia. Unknown enrollment strings
 * become Other rather than throwing.
 */
fun NextAppointmentVisit.mapNextAppointmentVisit(): HomeEntity.NextAppointmentVisitEntity {
    // Booked maps to FirstState, Confirmed to SecondState and Requested to ThirdState, while any
    // other value, null included, maps to FourthState. So this mapper throws only on a missing
    // visitId or scheduleInstance.
    return HomeEntity.NextAppointmentVisitEntity(
        visitId = visitId ?: error("visitId is required"),
        enrollmentStatus = when (enrollmentStatus) {
            "Booked" -> SealedClassState.FirstState
            "Confirmed" -> SealedClassState.SecondState
            "Requested" -> SealedClassState.ThirdState
            else -> SealedClassState.FourthState
        },
        cancellabilityStatus = when (cancellabilityStatus) {
            "EarlyCancellable" -> PageState.EmptyState
            "LateCancellable" -> PageState.ContentState
            "NotCancellable" -> PageState.ErrorState
            else -> PageState.LoadingPageState
        },
        scheduleInstance = scheduleInstance?.toAppointmentInstance()
            ?: error("scheduleInstance is required")
    )
}

/**
 * A null hasMoreClasses is read as false and a null classes list becomes an empty list, so this
 * mapper never throws for missing data.
 */
fun UpcomingClasses.mapUpcomingClasses(): HomeEntity.UpcomingClassesEntity {
    return HomeEntity.UpcomingClassesEntity(
        hasMoreClasses = hasMoreClasses ?: false,
        classes = classes?.map { it.toClassInstance() } ?: emptyList()
    )
}

/**
 * The review is optional and stays null when it is absent. visitId and scheduleInstance are still
 * required and throw when null.
 */
fun LastLanriRia.mapLastLanriRia(): HomeEntity.LastLanriRiaEntity {
    return HomeEntity.LastLanriRiaEntity(
        visitId = visitId ?: error("visitId is required"),
        review = review?.toVisitReview(),
        scheduleInstance = scheduleInstance?.toClassInstance() ?: error("scheduleInstance is required")
    )
}

/**
 * Follows the same rules as mapLastLanriRia, but converts scheduleInstance with
 * toAppointmentInstance.
 */
fun LastAppointmentVisit.mapLastAppointmentVisit(): HomeEntity.LastAppointmentVisitEntity {
    return HomeEntity.LastAppointmentVisitEntity(
        visitId = visitId ?: error("visitId is required"),
        review = review?.toVisitReview(),
        scheduleInstance = scheduleInstance?.toAppointmentInstance()
            ?: error("scheduleInstance is required")
    )
}

/**
 * A null videos list becomes an empty list, and each video that is present is converted one by
 * one.
 */
fun NewVideos.mapNewVideos(): HomeEntity.NewVideosEntity {
    return HomeEntity.NewVideosEntity(
        videos = videos?.map { it.toVideoModule() } ?: emptyList()
    )
}

/**
 * Returns the shared NoClassEntity object and reads nothing from the receiver.
 */
fun NoUpcomingVisit.mapNoUpcomingVisit(): HomeEntity.NoClassEntity {
    return HomeEntity.NoClassEntity
}

/**
 * The Unknown variant always maps to the shared NoLastVisitEntity object.
 */
fun Unknown.mapUnknown(): HomeEntity.NoLastVisitEntity {
    return HomeEntity.NoLastVisitEntity
}

/**
 * Top-level mapper: flattens a raw [HomeModuleData] into the appropriate [HomeEntity].
 */
internal fun HomeModuleData.mapHomeModule(): HomeEntity = when (this) {
    is WelcomeMessage -> this.mapWelcomeMessage()
    is NextLanriRia -> this.mapNextLanriRia()
    is NextAppointmentVisit -> this.mapNextAppointmentVisit()
    is UpcomingClasses -> this.mapUpcomingClasses()
    is LastLanriRia -> this.mapLastLanriRia()
    is LastAppointmentVisit -> this.mapLastAppointmentVisit()
    is NewVideos -> this.mapNewVideos()
    is NoUpcomingVisit -> this.mapNoUpcomingVisit()
    // Unknown is matched by equality because it is a single object, not a type check. This when is
    // used as an expression with no else branch, so it compiles only while its branches cover
    // every subtype. A new HomeModuleData variant therefore needs a branch here.
    Unknown -> Unknown.mapUnknown()
}
