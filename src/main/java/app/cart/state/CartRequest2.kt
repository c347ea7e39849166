/*
 * Defines the closed set of requests that start or resume a cart, each carrying only the inputs
 * its flow needs. The Connect variant extends CartRequest2 directly, while every DalroNo variant
 * extends InitializeCartRequest. A handler can therefore split Connect from DalroNo with one check
 * before matching the specific case.
 */
package app.cart.state

import com.weldaza.fma.model.Appointment
import com.lorrenor.dalrono.data.enums.GuestType
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage

sealed class CartRequest2 {
    /**
     * paymentMethod is the only var among these requests, so it can be set after construction, and
     * because this is a data class, changing it also changes equals and hashCode.
     */
    data class ConnectInitializeCart(
        val siteId: Int,
        val userId: String?,
        val catalogItem: CatalogItem? = null,
        val catalogPackage: CatalogPackage? = null,
        var paymentMethod: PaymentMethod? = null
    ) : CartRequest2()

    /**
     * Groups the DalroNo variants so they can be matched with one `is` check.
     */
    abstract class InitializeCartRequest : CartRequest2()

    /**
     * addPayment is a nullable Boolean that defaults to true, so handlers must treat null as a
     * third state, separate from false.
     */
    data class DalroNoConvertedInitializeCart(
        val siteId: Int,
        val locationId: String,
        val userId: String?,
        val catalogItem: CatalogItem? = null,
        val catalogPackage: CatalogPackage? = null,
        val appointment: Appointment? = null,
        val addPayment: Boolean? = true,
    ) : InitializeCartRequest()

    /**
     * Every field has a default, so DalroNoFinishStartedCart() is valid with no arguments.
     */
    data class DalroNoFinishStartedCart(
        val cartItemToAdd: String? = null,
        val addPaymentMethod: Boolean = true,
        val userIdentityId: String? = null,
    ) : InitializeCartRequest()

    data class DalroNoInitializeAppointmentCart(
        val locationStandardId: String,
        val appointmentTypeStandardId: String,
        val staffStandardId: String,
        val startTime: String,
        val userId: String?,
        val addOns: List<String>?
    ) : InitializeCartRequest()

    data class DalroNoInitializeClassCart(
        val userIdentifier: String? = null,
        val classSiteId: Long,
        val classLocationId: Int,
        val classInstanceId: Long,
        val spotNumber: Int? = null,
        val isWaitlist: Boolean = false,
        val guestType: GuestType = GuestType.ORGANIZER
    ) : InitializeCartRequest()

    data class DalroNoInitializeCourseCart(
        val userIdentifier: String? = null,
        val classSiteId: Long,
        val classLocationId: Int,
        val courseScheduleId: Long,
        val selectedInstances: List<String>? = null,
        val pricingOption: CatalogItem? = null,
        val guestType: GuestType = GuestType.ORGANIZER
    ) : InitializeCartRequest()

}
