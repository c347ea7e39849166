/*
 * Turns checkout input into view data for the checkout screen. The default buildCheckoutItem makes
 * the header from the appointment or class in CheckoutValues, which gives its start date, time
 * range, length, location and staff. It falls back to a blank header when the matching object is
 * null or the checkout type is neither. Implementers supply the other build methods, which turn a
 * CheckoutEvent or PaymentItem into the remaining sections, and the private helpers format the
 * header's dates and times.
 */
package app.cart

import android.content.Context
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutViewData
import app.credentials.CredentialsManager
import app.date.DateFormatUtil.formatDateTimeRange
import app.date.DateFormatUtil.formatLocalDateTimeDate
import app.date.DateFormatUtil.formatZonedRange
import app.date.DateFormatUtil.formatZonedDateWith
import app.date.DateFormats.weekdayMonthDayFormat
import com.weldaza.fma.Application
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.fullName
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.yogasenses.R
import com.galrelor.domain.ClassTypeObject

interface CheckoutItemMapper {
    fun setPromoCode(promoCode: String?)

    fun buildCheckoutItem(initialValues: CheckoutValues, context: Context): CheckoutViewData.HeaderViewData {
        return when (initialValues.checkoutType) {
            CheckoutType.APPOINTMENT -> {
                // A null appointment gives the blank header from emptyItem rather than null.
                initialValues.appointment?.let { appointment ->
                    CheckoutViewData.HeaderViewData(
                        CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType,
                        formatAppointmentStart(appointment),
                        formatAppointmentTime(appointment, context),
                        appointment.sessionType?.defaultTimeLength,
                        appointment.location?.name ?: "",
                        appointment.staff?.fullName(),
                    )
                } ?: emptyItem()
            }

            CheckoutType.CLASS -> {
                initialValues.classTypeObject?.let { cto ->
                    CheckoutViewData.HeaderViewData(
                        CheckoutViewData.HeaderViewData.HeaderType.NamedHeaderType(cto.name),
                        formatClassStart(cto),
                        formatClassTime(cto, context),
                        locationName = cto.location.studioName,
                        staffName = cto.staff?.name,

                        )
                } ?: emptyItem()
            }

            else -> {
                // Any other checkout type, or a null one, also gives the blank header.
                emptyItem()
            }
        }
    }

    fun buildCartItem(
        checkoutType: CheckoutType?,
        cartResponseType: CheckoutEvent
    ): CheckoutViewData.ServicesViewData

    fun buildCartSummary(cartResponseType: CheckoutEvent): CheckoutViewData.GiftCardsViewData

    fun buildTaxSummary(cartResponseType: CheckoutEvent, taxIncluded: Boolean): CheckoutViewData.TotalDueViewData

    /**
     * Implementers may return null for this section.
     */
    fun buildCartTotals(cartResponseType: CheckoutEvent): CheckoutViewData.PromoCodeViewData?


    fun buildCartDetails(cartResponseType: CheckoutEvent): CheckoutViewData.ContractViewData

    fun buildCartHeader(cartResponseType: CheckoutEvent): CheckoutViewData.AccountCreditViewData?
    fun buildPaymentItem(cartPaymentItem: PaymentItem): CheckoutViewData.PaymentMethodViewData
    /**
     * The event may be null here, unlike the other section builders.
     */
    fun buildCartDelivery(
        cartResponseType: CheckoutEvent?
    ): CheckoutViewData.PaymentDisclaimerViewData

    fun getServiceType() : CartServiceType

    private fun formatAppointmentStart(appointment: Appointment): String? {
        return formatLocalDateTimeDate(appointment.localStartDateTime, weekdayMonthDayFormat)
    }

    private fun formatAppointmentTime(appointment: Appointment, context: Context): String? {
        // The time zone comes from the CredentialsManager for this context, while the hide-length
        // setting comes from the application's credentials manager.
        val timeZone = CredentialsManager.getInstance(context).timeZone
        val settings = Application.requireApplication().credentialsManager.gymInfo?.settings
        // A missing gym info or settings object counts as not hidden, so the end time is passed.
        val hideLength = settings?.hideAppointmentLength ?: false

        return formatDateTimeRange(
            appointment.localStartDateTime,
            if (hideLength) null else appointment.localEndDateTime,
            timeZone.id
        )
    }

    private fun formatClassTime(
        cto: ClassTypeObject,
        context: Context
    ): String? {
        // Classes whose time is TBD show the localized placeholder instead of a formatted range.
        if (cto.isClassTimeTBD) {
            return context.getString(R.string.enrollment_time_tbd)
        }
        return formatZonedRange(cto.startDateTime, cto.endDateTime)
    }

    private fun formatClassStart(cto: ClassTypeObject): String? {
        return formatZonedDateWith(cto.startDateTime, weekdayMonthDayFormat)
    }

    /**
     * Every text field is empty and the length is left at the constructor's default.
     */
    private fun emptyItem() =
        CheckoutViewData.HeaderViewData(CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType, "", "", locationName = "", staffName = "")
}
