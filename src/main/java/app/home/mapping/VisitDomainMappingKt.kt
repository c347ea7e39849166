/*
 * Rebuilds a RatingEntity and a VisitEntity from a LastVisitState, filling only the fields that
 * state carries. The rest get zeros, empty strings, fixed enum values and sentinel dates. Both
 * functions choose appointment or class variants by comparing type with VisitType.APPOINTMENT, so
 * any other type, including ENROLLMENT, takes the class branch. The staff entity is rebuilt from
 * staffImageUrl alone. The location is rebuilt from siteId alone, using the system default zone.
 */
package app.home.mapping

import com.weldaza.fma.core.domain.AddressEntity
import com.weldaza.fma.core.domain.AppointmentDetailsEntity
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.ClassLocation2
import com.weldaza.fma.core.domain.LanriRiaDetailsEntity
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.RatingEntity
import com.weldaza.fma.core.domain.ReviewResponseState
import com.weldaza.fma.core.domain.ReviewTypeEntity
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.SelectionResult
import com.weldaza.fma.core.domain.SessionState
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.WaitlistState2
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.galrelor.domain.ProgramType
import app.units.InlineLong
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Missing review fields become 0 or an empty body, and createdDate is the current time. The
 * connect profile is blank, with LocalDate.MAX as its date.
 */
fun LastVisitState.toReviewInput(): RatingEntity = RatingEntity(
  id = reviewId ?: 0,
  rating = reviewRating ?: 0,
  reviewType = if (type == VisitType.APPOINTMENT) {
    // For appointments, visitId below takes instanceId rather than visitId. For example, an
    // appointment with instanceId 42 yields visitId 42.
    ReviewTypeEntity.APPOINTMENT
  } else {
    // Class reviews, and any non-appointment type, keep the state's own visitId.
    ReviewTypeEntity.CLASS
  },
  text = reviewBody ?: "",
  responseState = ReviewResponseState.NotResponded,
  createdDate = Date(),
  upVotes = 0,
  downVotes = 0,
  locationInfo = ClassLocation2(
    siteId = siteId.toInt(),
    0,
    0L,
    "",
    address = AddressEntity(
      address = "",
      stateProvince = "",
      city = "",
      country = "",
      postalCode = ""
    ),
    "",
    "",
    ZoneId.systemDefault()
  ),
  staffInfo = staffImageUrl.let { image ->
    StaffEntity(
      id = 0L,
      name = "",
      firstName = "",
      lastName = "",
      bio = "",
      imageUrl = image ?: ""
    )
  },
  connectUserInfo = ConnectUserProfile(
    InlineLong.zero(),
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    false,
    "",
    "",
    IdentityUserId.empty(),
    emptyList(),
    LocalDate.MAX
  ),
  visitId = if (type == VisitType.APPOINTMENT) instanceId else visitId,
  visitName = name
)

/**
 * The schedule is a TbdSchedule on LocalDate.MIN. ratingState is always VisitUnrated, whatever
 * review fields the state holds, and guestData is null.
 */
fun LastVisitState.toClientBooking(): VisitEntity = VisitEntity(
  programType = if (type == VisitType.APPOINTMENT) {
    // ProgramType.APPOINTMENT here selects the appointment details built further down.
    ProgramType.APPOINTMENT
  } else {
    // Every non-appointment type, including ENROLLMENT, becomes ProgramType.CLASS.
    ProgramType.CLASS
  },
  name = name,
  description = "",
  siteVisitId = visitId,
  dateTime = ScheduleTime.TbdSchedule(LocalDate.MIN),
  location = ClassLocation2(
    siteId = siteId.toInt(),
    0,
    0L,
    "",
    address = AddressEntity(
      address = "",
      stateProvince = "",
      city = "",
      country = "",
      postalCode = ""
    ),
    "",
    "",
    ZoneId.systemDefault()
  ),
  staffState = StaffRole.Named(
    staffImageUrl.let { image ->
      StaffEntity(
        id = 0L,
        name = "",
        firstName = "",
        lastName = "",
        bio = "",
        imageUrl = image ?: ""
      )
    }
  ),
  maskStaff = false,
  details = if (type == VisitType.APPOINTMENT) {
    // Appointment details carry instanceId as visitDataId, with an Idle session, Unknown
    // cancellability and empty notes.
    BookingItem.AppointmentBooking(
      appointmentDetails = AppointmentDetailsEntity(
        0,
        visitDataId = instanceId,
        visitStatus = SessionState.Idle,
        cancellabilityStatus = SelectionResult.Unknown,
        notes = ""
      )
    )
  } else {
    // Class details carry instanceId as classInstanceId and are marked signed in. They have no
    // substitute, no waitlist, no livestream and zero review totals.
    BookingItem.ClassBooking(
      classDetails = LanriRiaDetailsEntity(
        0L,
        classInstanceId = instanceId,
        signedIn = true,
        substituteStaff = false,
        waitlisting = WaitlistState2.WaitlistNone,
        totalReviews = 0,
        averageReviewRating = 0f,
        cancellabilityStatus = SelectionResult.Unknown,
        contentFormatEntity = Livestream.LivestreamNone
      )
    )
  },
  ratingState = VisitReviewState.VisitUnrated,
  guestData = null
)
