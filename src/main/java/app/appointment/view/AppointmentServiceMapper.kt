package app.appointment.view

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentService
import com.lorrenor.dalrono.data.PricingOption
import com.lorrenor.dalrono.data.enums.PricingOptionType
import java.text.NumberFormat

// Mapping of Appointment Domain level model classes into view data classes
// specifically for Appointment Booking flow.

/**
 * Transforms a [PricingOption] object into a [PricingOptionViewData] mapping attributes
 * specific for Appointment Booking Flow.
 *
 * @receiver The [PricingOption] object to be transformed.
 * @param currencyFormatter A [NumberFormat] object used to format the pricing option price.
 * @param isSelected Indicates whether the Pricing Option is currently selected by user or not.
 *
 * @return The corresponding [PricingOptionViewData] object.
 *
 */
fun PricingOption.toPricingOptionViewData(
    currencyFormatter: NumberFormat,
    isSelected: Boolean
): PricingOptionViewData {
    // Compares the raw type against the CONTRACT value; any other type is handled as a plain
    // pricing option.
    val isContract = type == PricingOptionType.CONTRACT.value
    // Contracts use their recurring full price, falling back to the plain price when it is missing.
    val price = if (isContract) {
        contractPricingDetails?.contractPolicies?.pricing?.recurringPrice?.fullPrice ?: this.price
    } else {
        this.price
    }
    return PricingOptionViewData(
        id = id ?: "",
        name = name ?: "",
        price = if (price != null) currencyFormatter.format(price) else "",
        durationValue = durationValue ?: 0,
        sessionCount = initialCredits ?: 0,
        durationType = durationType.toPricingOptionDurationType(),
        isSelected = isSelected,
        type = if (isContract) {
            com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionType.CONTRACT
        } else {
            com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionType.PRICING_OPTION
        },
        billingSchedule = if (isContract) {
            // Only contracts carry a billing schedule; other options always get null.
            contractPricingDetails?.contractPolicies?.billingSchedule
        } else {
            null
        }
    )
}

/**
 * Maps an [AppointmentService] object into its corresponding view data representation as a
 * [ServiceItemViewData].
 *
 * @receiver The [AppointmentService] object to be transformed.
 * @return The corresponding [ServiceItemViewData] representation of the given service.
 */
private fun AppointmentService.toServiceViewData(): ServiceItemViewData =
    ServiceItemViewData(
        id = id,
        name = name,
        description = description,
        categoryId = serviceGroupId.value?.toInt() ?: 0,
        defaultDuration = defaultDuration,
        staffSpecification = staffSpecification,
        categoryName = serviceGroupName
    )

/**
 * Groups a list of appointment services into view-specific data objects, organized by their
 * category.
 *
 * @receiver The list of appointment services to be grouped and transformed. Each service
 * contains details such as ID, name, description, category ID,
 * duration, and group information.
 * @return A list of [ServiceTypeViewData], where each item represents a category with a header
 * title and a list of associated services.
 */
fun List<AppointmentService>.groupServicesByCategory(): List<ServiceTypeViewData> {
    // An empty input gives an empty list.
    val list = mutableListOf<ServiceTypeViewData>()
    forEach { service ->
        val serviceViewData = service.toServiceViewData()
        // Groups are always created with one item, so items[0] exists. Services with a null group
        // id all map to category 0 and share one group.
        val serviceTypeGroup = list.find {
            it.items[0].categoryId == serviceViewData.categoryId
        }
        if (serviceTypeGroup == null) {
            // The header comes from the first service seen in that category.
            list.add(
                ServiceTypeViewData(
                    headerText = service.serviceGroupName,
                    items = mutableListOf(serviceViewData)
                )
            )
        } else {
            serviceTypeGroup.items.add(serviceViewData)
        }
    }
    // Items are sorted by name within each group, and groups by header text. For example, services
    // A(cat 2), C(cat 1), B(cat 2) become two groups with items A, B and C.
    list.forEach { serviceTypeViewData ->
        serviceTypeViewData.items.takeIf {
            // Lists of one item are already sorted, so they are skipped.
            it.size > 1
        }?.sortWith { item1, item2 ->
            compareValues(item1.name, item2.name)
        }
    }
    list.takeIf { it.size > 1 }
        ?.sortWith { item1, item2 ->
            compareValues(item1.headerText, item2.headerText)
        }

    return list
}
