package analytics

import app.analytics.Analytics
import app.analytics.trackInteraction
import breadcrumbs.AttributeKey
import breadcrumbs.CartDomainInteractor
import breadcrumbs.RegionValue

/**
 * The analytics names the class screen uses: where on it an event happens (Region), which element
 * (Element, whose key is the element id), the screen, the action and the event category.
 */
object AnalyticsKeys {
    object Region {
        val classDetails = Analytics.NavSource.classDetails
        val bookingOptions = RegionValue("booking-options")
        val bookingSuccess = RegionValue("booking-success")
        val guestBookingOptions = RegionValue("guest-booking-options")
        val guestName = RegionValue("guest-name")
    }

    object Element {
        val toolbar = AttributeKey("toolbar")
        val classActions = AttributeKey("class-actions")
        val bookingSuccessSheet = AttributeKey("booking-success-sheet")
        val bookingConfirmation = AttributeKey("booking-confirmation")
        val viewBooking = AttributeKey("view-booking")
    }

    object Screen {
        val classDetails = Analytics.Screens.classDetails
    }

    object Action {
        val viewBooking = CartDomainInteractor("view-booking")
    }

    object Category {
        val booking = "Booking"
    }
}

/** A tap on "share" in [element] of the class screen. */
fun trackShareClicked(region: String, element: AttributeKey) =
    trackInteraction(Analytics.EventName.shareVisit, element.key, region, AnalyticsKeys.Screen.classDetails.screen, Analytics.ActionName.tap)

/** A tap on "add to calendar" in [element] of the class screen. */
fun trackAddToCalendarClicked(region: String, element: AttributeKey) =
    trackInteraction(Analytics.EventName.addToCalendar, element.key, region, AnalyticsKeys.Screen.classDetails.screen, Analytics.ActionName.tap)
